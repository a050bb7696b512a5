/*
 * Maps the SALARY_COMPONENT sheet onto the tabSalary Component table. doBefore always truncates
 * that table together with its _Likes, _Seen and _Tags companion tables in the context's schema.
 * doInit supplies fixed owner and timestamp columns, and gotObj sets docstatus to 0 on accepted
 * rows that lack one.
 */
package com.telbetra.erp.adm.types.hr;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;
import com.telbetra.erpnext.FSQL;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Type_HR_Salary_Component extends Erp_Configure_Type {
	private Type_HR_Salary_Component(){
		super("idHR_SalaryComponent", "ERP");

		sheetNames.add("SALARY_COMPONENT");
	}

	@Override
	public String getTableName(String sheetName) {
		if ("SALARY_COMPONENT".equals(sheetName))
			return "tabSalary Component";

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
		addCustom("SALARY_COMPONENT", custom);
	}

	@Override
	public boolean gotObj(String sheetName, Obj obj, Obj ctx) {
		boolean		ans;
		Object		value;

		ans = super.gotObj(sheetName, obj, ctx);
		// Only a true result from the base class lets the docstatus default below apply.
		if (!ans)
			return ans;

		value = obj.get("docstatus");
		if (value == null)
			obj.put("docstatus", 0);

		return ans;
	}

	@Override
	public void doBefore(Obj ctx) throws SQLException {
		String  schema;

		schema = (String) ctx.get("schema");
		setSchemaName(schema);

		// Each companion name adds a suffix to the spaced table name, so all four statements need
		// the double quotes.
		String[] sqls = {
			  "truncate table "+schema+".\"tabSalary Component\";"
			, "truncate table "+schema+".\"tabSalary Component_Likes\";"
			, "truncate table "+schema+".\"tabSalary Component_Seen\";"
			, "truncate table "+schema+".\"tabSalary Component_Tags\";"
			};

		for (String sql : sqls)
			doSQL(Erp_Configure_Vars.conn, sql);
	}

	public static Type_HR_Salary_Component Instance = new Type_HR_Salary_Component();
}
