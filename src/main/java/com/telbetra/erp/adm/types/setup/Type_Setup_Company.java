/*
 * Describes how the COMPANY sheet is loaded into tabCompany. doInit registers fixed column values,
 * and doBefore empties tabCompany and its Likes, Seen and Tags companions under the schema taken
 * from the context. gotObj hands each row to the base class unchanged. The static Instance is the
 * object callers use.
 */
package com.telbetra.erp.adm.types.setup;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Type_Setup_Company extends Erp_Configure_Type {

	private Type_Setup_Company() {
		super("idSetup_Company", "ERP");
		sheetNames.add("COMPANY");
	}

	@Override
	public String getTableName(String sheetName) {
		if ("COMPANY".equals(sheetName)) {
			return "tabCompany";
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
		addCustom("COMPANY", custom);
	}

	@Override
	public boolean gotObj(String sheetName, Obj obj, Obj ctx) {
		return super.gotObj(sheetName, obj, ctx);
	}

	public void doBefore(Obj ctx) throws SQLException {
		String schema = (String) ctx.get("schema");
		setSchemaName(schema);
		String[] sqls = {
				"truncate table " + schema + ".\"tabCompany\";",
				"truncate table " + schema + ".\"tabCompany_Likes\";",
				"truncate table " + schema + ".\"tabCompany_Seen\";",
				"truncate table " + schema + ".\"tabCompany_Tags\";" };
		// A failing statement throws SQLException out of the loop, so the tables after it in the
		// list are left as they were.
		for (String sql : sqls) {
			doSQL(Erp_Configure_Vars.conn, sql);
		}
	}

	public void doFinalize(Obj ctx) throws SQLException {

	}

	public static Type_Setup_Company Instance = new Type_Setup_Company();
}
