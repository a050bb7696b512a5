/*
 * Loads MODE_OF_PAYMENT sheet rows into the schema's tabMode_of_Payment table. doBefore sets the
 * schema and truncates the table, and gotObj then defaults docstatus to 0 for each accepted row.
 */
package com.telbetra.erp.adm.types.accounts;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;
import com.telbetra.erpnext.FSQL;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Type_Accounts_ModeOfPayment extends Erp_Configure_Type {

	private Type_Accounts_ModeOfPayment() {
		super("idAccounts_ModeOfPayment","ERP");
		this.sheetNames.add("MODE_OF_PAYMENT");
	}

	@Override
	public String getTableName(String sheetName) {
		if ("MODE_OF_PAYMENT".equals(sheetName)) {
			return "tabMode_of_Payment";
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
		// Audit columns get SQL expressions: the Administrator user as a quoted literal and the
		// database timestamp function for both times.
		custom.put("owner", "'Administrator'");
		custom.put("creation", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified_by", "'Administrator'");
		addCustom("MODE_OF_PAYMENT", custom);
	}

	@Override
	public boolean gotObj(String sheetName, Obj obj, Obj ctx) {
		boolean ans = super.gotObj(sheetName, obj, ctx);
		// A false result from the base class ends processing for the row unchanged.
		if (!ans) return ans;
		Object value;
		// Only an absent docstatus is replaced; sheet values stay as given.
		value = obj.get("docstatus"); if (value == null) obj.put("docstatus", 0);
		return ans;
	}

	@Override
	public void doBefore(Obj ctx) throws SQLException {
		String schema = (String)ctx.get("schema");
		this.setSchemaName(schema);
		// Truncating first means each run replaces the earlier payment modes instead of adding to
		// them.
		String[] sqls = new String[] {
				"truncate table " + schema + ".\"tabMode_of_Payment\";"
		};
		for (String sql: sqls) {
			doSQL(Erp_Configure_Vars.conn, sql);
		}
	}


	public static Type_Accounts_ModeOfPayment Instance = new Type_Accounts_ModeOfPayment();
}
