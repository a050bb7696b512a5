/*
 * Loads ACCOUNT sheet rows into the schema's tabAccount table. doBefore must run first: it stores
 * the schema's organization in ErpNext_Vars.companies, runs the Demo_Account_Balance deploy script
 * and empties the account tables. gotObj then fills each row's defaults from that organization and
 * moves any balance into a list kept in the context. doFinalize writes that list to
 * Demo_Account_Balance.
 */
package com.telbetra.erp.adm.types.accounts;

import com.telbetra.core.Obj;
import com.telbetra.db.DbHandle;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;
import com.telbetra.erpnext.ERP_Utils;
import com.telbetra.erpnext.ErpNext_Organization;
import com.telbetra.erpnext.ErpNext_Vars;
import com.telbetra.erpnext.FSQL;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Type_Accounts_Account extends Erp_Configure_Type {

	private Type_Accounts_Account() {
		super("idAccounts_Account","ERP");
		this.sheetNames.add("ACCOUNT");
	}

	@Override
	public String getTableName(String sheetName) {
		if ("ACCOUNT".equals(sheetName)) {
			return "tabAccount";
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
		// Values are SQL text, so the user name carries its own quotes and both timestamps are a
		// database function expression rather than a Java time.
		custom.put("owner", "'Administrator'");
		custom.put("creation", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified_by", "'Administrator'");
		addCustom("ACCOUNT", custom);
	}

	@Override
	public boolean gotObj(String sheetName, Obj obj, Obj ctx) {
		boolean ans = super.gotObj(sheetName, obj, ctx);
		if (!ans) return ans;
		String schema = (String)ctx.get("schema");
		// This entry is stored by doBefore; if doBefore has not run for this schema, org is null
		// and the lines below that read it throw.
		ErpNext_Organization org = ErpNext_Vars.companies.get(schema);
		Object value;
		value = obj.get("docstatus"); if (value == null) obj.put("docstatus", 0);
		String objName;
		value = obj.get("name");
		if (value == null) {
			String accountName = (String)obj.get("account_name");
			// Example: account_name Cash with abbreviation TC gives the name Cash - TC.
			// parent_account gets the same suffix below so that it matches names built this way.
			objName = accountName + " - " + org.company_abbr;
			obj.put("name", objName);
		} else {
			objName = (String)value;
		}
		// Collect account balances, saved to Demo_Account_Balance in doFinalize
		value = obj.get("balance");
		if (value != null) {
			@SuppressWarnings("unchecked")
			List<Map> listBalances = (List<Map>)ctx.get("balances");
			if (listBalances == null) {
				listBalances = new ArrayList<Map>();
				ctx.put("balances", listBalances);
			}
			Map balanceItem = new LinkedHashMap();
			balanceItem.put("account_name", objName);
			// Text like 1250.50 becomes an exact decimal; non-numeric text throws
			// NumberFormatException.
			balanceItem.put("balance", new BigDecimal(value.toString()));
			listBalances.add(balanceItem);
		}
		// This runs whether or not a balance was given, so the row carries no balance field
		// onward.
		obj.remove("balance");
		value = obj.get("company");
		if (value == null) obj.put("company", org.company);
		value = obj.get("account_currency");
		if (value == null) obj.put("account_currency", org.company_currency);
		value = obj.get("parent_account");
		if (value == null) {
			obj.put("parent_account", "");
		} else {
			obj.put("parent_account", value + " - " + org.company_abbr);
		}
		// Only TRUE in any letter case gives 1, and any other value gives 0; a missing value is
		// left unset.
		value = obj.get("freeze_account"); if (value != null) obj.put("freeze_account", value.toString().equalsIgnoreCase("TRUE") ? 1 : 0);
		return ans;
	}

	@Override
	public void doBefore(Obj ctx) throws SQLException {
		String schema = (String)ctx.get("schema");
		this.setSchemaName(schema);
		ErpNext_Vars.companies.put(schema, ErpNext_Organization.load(Erp_Configure_Vars.conn, schema));
		doReadFileReplaceAndExecuteSQL(Erp_Configure_Vars.conn, "public", "Demo_Account_Balance", "deploy/Demo_Account_Balance.sql");
		// Demo_Account_Balance is emptied too, so it holds only the balances collected in this
		// run.
		String[] sqls = new String[] {
				"truncate table " + schema + ".\"tabAccount\";"
				,"truncate table " + schema + ".\"tabAccount_Likes\";"
				,"truncate table " + schema + ".\"tabAccount_Seen\";"
				,"truncate table " + schema + ".\"tabAccount_Tags\";"
				,"truncate table public.\"Demo_Account_Balance\";"
		};
		for (String sql: sqls) {
			doSQL(Erp_Configure_Vars.conn, sql);
		}
	}

	@Override
	public void doFinalize(Obj ctx) throws SQLException {
		DbHandle handle = new DbHandle(0, Erp_Configure_Vars.conn);
		@SuppressWarnings("unchecked")
		List<Map> balances = (List<Map>)ctx.get("balances");
		// No row had a balance, so nothing is written.
		if (balances == null) return;
		for (Map balance: balances) {
			System.out.println("--- " + balance);
			ERP_Utils.saveMap(handle, "Demo_Account_Balance", balance);
		}
	}

	public static Type_Accounts_Account Instance = new Type_Accounts_Account();
}
