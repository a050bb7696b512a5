/*
 * Loads FISCAL_YEAR sheet rows into the schema's tabFiscal_Year table. doBefore empties that
 * table, and gotObj adds a docstatus default to each row the base class accepts.
 */
package com.telbetra.erp.adm.types.accounts;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;
import com.telbetra.erpnext.FSQL;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Type_Accounts_Fiscal_Year extends Erp_Configure_Type {

	private Type_Accounts_Fiscal_Year() {
		super("idAccounts_Fiscal_Year","ERP");
		this.sheetNames.add("FISCAL_YEAR");
	}

	@Override
	public String getTableName(String sheetName) {
		if ("FISCAL_YEAR".equals(sheetName)) {
			return "tabFiscal_Year";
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
		// These are SQL text, not Java values: a quoted literal for the user and a timestamp
		// function expression that the database evaluates.
		custom.put("owner", "'Administrator'");
		custom.put("creation", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified_by", "'Administrator'");
		addCustom("FISCAL_YEAR", custom);
	}

	@Override
	public boolean gotObj(String sheetName, Obj obj, Obj ctx) {
		boolean ans = super.gotObj(sheetName, obj, ctx);
		// Rejected rows skip the default below.
		if (!ans) return ans;
		Object value;
		// docstatus becomes 0 only when it is absent; a value from the sheet is kept.
		value = obj.get("docstatus"); if (value == null) obj.put("docstatus", 0);
		return ans;
	}

	@Override
	public void doBefore(Obj ctx) throws SQLException {
		// The schema name is read from the context and concatenated straight into the truncate
		// statement.
		String schema = (String)ctx.get("schema");
		this.setSchemaName(schema);
		String[] sqls = new String[] {
				"truncate table " + schema + ".\"tabFiscal_Year\";"
		};
		for (String sql: sqls) {
			doSQL(Erp_Configure_Vars.conn, sql);
		}
	}


	public static Type_Accounts_Fiscal_Year Instance = new Type_Accounts_Fiscal_Year();
}
