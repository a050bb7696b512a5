/*
 * Loads the UOM sheet into tabUOM in the same way as the other setup types. doInit registers fixed
 * docstatus, owner and modified_by values, doBefore truncates tabUOM in the schema given by the
 * context, and gotObj returns the base class result unchanged.
 */
package com.telbetra.erp.adm.types.setup;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Type_Setup_UOM extends Erp_Configure_Type {

	private Type_Setup_UOM() {
		super("idStup_UOM", "ERP");
		sheetNames.add("UOM");
	}

	@Override
	public String getTableName(String sheetName) {
		// Matching is exact and case-sensitive, so "uom" yields null.
		if ("UOM".equals(sheetName)) {
			return "tabUOM";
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
		addCustom("UOM", custom);
	}

	@Override
	public boolean gotObj(String sheetName, Obj obj, Obj ctx) {
		return super.gotObj(sheetName, obj, ctx);
	}

	public void doBefore(Obj ctx) throws SQLException {
		String schema = (String) ctx.get("schema");
		setSchemaName(schema);
		String[] sqls = { "truncate table " + schema + ".\"tabUOM\";" };
		for (String sql : sqls) {
			doSQL(Erp_Configure_Vars.conn, sql);
		}
	}

	public void doFinalize(Obj ctx) throws SQLException {

	}

	/**
	 * Created when the class loads, and with the constructor private, callers reach the type only
	 * through this field.
	 */
	public static Type_Setup_UOM Instance = new Type_Setup_UOM();
}
