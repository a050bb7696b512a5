/*
 * Loads the SALES_PERSON sheet into tabSales_Person. doBefore truncates that one table in the
 * context's schema, and doInit registers fixed docstatus, owner and modified_by values. gotObj
 * lets the base class handle each row, then fills a missing employee with 0.
 */
package com.telbetra.erp.adm.types.setup;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Type_Setup_Sales_Person extends Erp_Configure_Type {

	private Type_Setup_Sales_Person() {
		super("idSetup_Sales_Person", "ERP");
		sheetNames.add("SALES_PERSON");
	}

	@Override
	public String getTableName(String sheetName) {
		if ("SALES_PERSON".equals(sheetName)) {
			return "tabSales_Person";
		}
		return null;
	}

	@Override
	public Boolean getHasIdentity(String sheetName) {
		return false;
	}

	@Override
	public void doInit() {
		Map<String, String> custom = new LinkedHashMap<String, String>();
		custom.put("docstatus", "0");
		custom.put("owner", "'Administrator'");
		custom.put("modified_by", "'Administrator'");
		addCustom("SALES_PERSON", custom);
	}

	@Override
	public boolean gotObj(String sheetName, Obj obj, Obj ctx) {
		boolean ans = super.gotObj(sheetName, obj, ctx);

		// This runs after the base call, so a null employee left by it is replaced. A present
		// value, even an empty string, is kept as it is.
		Object value = obj.get("employee");
		if (value == null) {
			obj.put("employee", 0);
		}

		return ans;
	}

	public void doBefore(Obj ctx) throws SQLException {
		String schema = (String) ctx.get("schema");
		setSchemaName(schema);
		String[] sqls = { "truncate table " + schema + ".\"tabSales_Person\";" };
		for (String sql : sqls) {
			doSQL(Erp_Configure_Vars.conn, sql);
		}
	}

	public void doFinalize(Obj ctx) throws SQLException {

	}

	/**
	 * Built when the class loads, and the private constructor makes this the only instance.
	 */
	public static Type_Setup_Sales_Person Instance = new Type_Setup_Sales_Person();
}
