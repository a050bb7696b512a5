/*
 * Maps the EMPLOYEE sheet onto tabEmployee. doBefore clears tabEmployee and its _Likes, _Seen and
 * _Tags companion tables, but only when Erp_Conf.excel_loading_truncate is set; otherwise rows
 * load on top of the existing data. After the base class accepts a row, gotObj sets docstatus to 0
 * when it is absent and copies the employee value into name when name is missing.
 */
package com.telbetra.erp.adm.types.hr;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;
import com.telbetra.erpnext.Erp_Conf;
import com.telbetra.erpnext.FSQL;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Type_HR_Employee extends Erp_Configure_Type {
	private Type_HR_Employee(){
		super("idHR_Employee", "ERP");

		sheetNames.add("EMPLOYEE");
	}

	@Override
	public String getTableName(String sheetName) {
		if ("EMPLOYEE".equals(sheetName))
			return "tabEmployee";

		return null;
	}

	@Override
	public void doInit() {
		Map<String,String>	custom;

		custom = new LinkedHashMap <String,String>();
		custom.put("owner"      	, "'Administrator'");
		custom.put("creation"      	, FSQL.Instance.getFunctionTimestamp());
		custom.put("modified"      	, FSQL.Instance.getFunctionTimestamp());
		custom.put("modified_by"    , "'Administrator'");
		addCustom("EMPLOYEE", custom);
	}

	@Override
	public boolean gotObj(String sheetName, Obj obj, Obj ctx) {
		boolean		ans;
		Object		value;

		ans = super.gotObj(sheetName, obj, ctx);
		if (!ans)
			return ans;

		value = obj.get("docstatus");
		if (value == null)
			obj.put("docstatus", 0);

		value = obj.get("name");
		// The copy happens only when name is absent. If employee is absent too, name is put as
		// null.
		if (value == null) {
			value = obj.get("employee");
			obj.put("name", value);
		}

		return ans;
	}

	@Override
	public void doBefore(Obj ctx) throws SQLException {
		String  schema;

		// When the flag is off, nothing is truncated and setSchemaName is not called either.
		if (!Erp_Conf.excel_loading_truncate) return;

		schema = (String) ctx.get("schema");
		setSchemaName(schema);

		String[] sqls = {
			  "truncate table "+schema+".\"tabEmployee\""
			, "truncate table "+schema+".\"tabEmployee_Likes\""
			, "truncate table "+schema+".\"tabEmployee_Seen\""
			, "truncate table "+schema+".\"tabEmployee_Tags\""
			};

		for (String sql : sqls)
			doSQL(Erp_Configure_Vars.conn, sql);
	}

	public static Type_HR_Employee Instance = new Type_HR_Employee();
}
