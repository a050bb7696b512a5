/*
 * Loads the ITEM_GROUP sheet into tabItem_Group. doInit sets fixed docstatus, owner and
 * modified_by values, doBefore truncates only tabItem_Group in the schema named by the context,
 * and gotObj defers entirely to the base class.
 */
package com.telbetra.erp.adm.types.setup;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Type_Setup_Item_Group extends Erp_Configure_Type {

	private Type_Setup_Item_Group() {
		super("idSetup_Item_Group", "ERP");
		sheetNames.add("ITEM_GROUP");
	}

	@Override
	public String getTableName(String sheetName) {
		if ("ITEM_GROUP".equals(sheetName)) {
			return "tabItem_Group";
		}
		return null;
	}

	@Override
	public Boolean getHasIdentity(String sheetName) {
		// Returns false for every sheet name, not only ITEM_GROUP.
		return false;
	}

	@Override
	public void doInit() {
		Map<String, String> custom = new LinkedHashMap<String, String>();
		custom.put("docstatus", "0");
		// The single quotes are part of the stored strings for owner and modified_by, unlike the
		// bare 0 stored for docstatus.
		custom.put("owner", "'Administrator'");
		custom.put("modified_by", "'Administrator'");
		addCustom("ITEM_GROUP", custom);
	}

	@Override
	public boolean gotObj(String sheetName, Obj obj, Obj ctx) {
		return super.gotObj(sheetName, obj, ctx);
	}

	public void doBefore(Obj ctx) throws SQLException {
		String schema = (String) ctx.get("schema");
		setSchemaName(schema);
		String[] sqls = { "truncate table " + schema + ".\"tabItem_Group\";" };
		for (String sql : sqls) {
			doSQL(Erp_Configure_Vars.conn, sql);
		}
	}

	public void doFinalize(Obj ctx) throws SQLException {

	}

	public static Type_Setup_Item_Group Instance = new Type_Setup_Item_Group();
}
