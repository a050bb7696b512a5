/*
 * Loads COST_CENTER sheet rows into the schema's tabCost_Center table. doBefore sets the schema
 * and empties that table, and then gotObj fills per-row defaults once the base class accepts a
 * row.
 */
package com.telbetra.erp.adm.types.accounts;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;
import com.telbetra.erpnext.FSQL;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Type_Accounts_Cost_Center extends Erp_Configure_Type {

	private Type_Accounts_Cost_Center() {
		super("idAccounts_Cost_Center","ERP");
		this.sheetNames.add("COST_CENTER");
	}

	@Override
	public String getTableName(String sheetName) {
		// Any other sheet name gives null.
		if ("COST_CENTER".equals(sheetName)) {
			return "tabCost_Center";
		} else {
			return null;
		}
	}

	@Override
	public Boolean getHasIdentity(String sheetName) {
		return false;
	}

	@Override
	public void doInit() {
		Map<String, String> custom;
		custom = new LinkedHashMap<String, String>();
		// Each row gets these SQL expressions for the audit columns: a quoted Administrator
		// literal and the database timestamp function.
		custom.put("owner", "'Administrator'");
		custom.put("creation", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified_by", "'Administrator'");
		addCustom("COST_CENTER", custom);
	}

	@Override
	public boolean gotObj(String sheetName, Obj obj, Obj ctx) {
		boolean ans = super.gotObj(sheetName, obj, ctx);
		// A row the base class rejects is returned as is, without defaults.
		if (!ans) return ans;
		Object value;
		value = obj.get("docstatus"); if (value == null) obj.put("docstatus", 0);
		// A missing parent becomes an empty string rather than null.
		value = obj.get("parent_cost_center"); if (value == null) obj.put("parent_cost_center", "");
		return ans;
	}

	@Override
	public void doBefore(Obj ctx) throws SQLException {
		String schema = (String)ctx.get("schema");
		this.setSchemaName(schema);
		String[] sqls = new String[] {
				"truncate table " + schema + ".\"tabCost_Center\";"
		};
		for (String sql: sqls) {
			doSQL(Erp_Configure_Vars.conn, sql);
		}
	}


	public static Type_Accounts_Cost_Center Instance = new Type_Accounts_Cost_Center();
}
