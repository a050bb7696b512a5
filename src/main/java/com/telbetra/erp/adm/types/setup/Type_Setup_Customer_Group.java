/*
 * Loads the CUSTOMER_GROUP sheet into tabCustomer_Group, with doBefore first emptying that table
 * and its Likes, Seen and Tags companions in the context's schema. doInit supplies fixed
 * docstatus, owner and modified_by values. gotObj converts each row's credit_limit to BigDecimal
 * after the base processing.
 */
package com.telbetra.erp.adm.types.setup;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Type_Setup_Customer_Group extends Erp_Configure_Type {

	private Type_Setup_Customer_Group() {
		super("idSetup_Customer_Group", "ERP");
		sheetNames.add("CUSTOMER_GROUP");
	}

	@Override
	public String getTableName(String sheetName) {
		if ("CUSTOMER_GROUP".equals(sheetName)) {
			return "tabCustomer_Group";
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
		addCustom("CUSTOMER_GROUP", custom);
	}

	@Override
	public boolean gotObj(String sheetName, Obj obj, Obj ctx) {
		// The base result is kept and returned unchanged, and the conversion below only touches
		// the row afterwards.
		boolean ans = super.gotObj(sheetName, obj, ctx);
		Object value = obj.get("credit_limit");
		if (value != null) {
			// The value goes through toString, so a string "1500.50" becomes 1500.50 and a Double
			// 1500.5 becomes 1500.5 as exact decimals. Text that is not a number throws
			// NumberFormatException.
			obj.put("credit_limit", new BigDecimal(value.toString()));
		}

		return ans;
	}

	public void doBefore(Obj ctx) throws SQLException {
		String schema = (String) ctx.get("schema");
		setSchemaName(schema);
		String[] sqls = {
				"truncate table " + schema + ".\"tabCustomer_Group\";",
				"truncate table " + schema + ".\"tabCustomer_Group_Likes\";",
				"truncate table " + schema + ".\"tabCustomer_Group_Seen\";",
				"truncate table " + schema + ".\"tabCustomer_Group_Tags\";" };
		for (String sql : sqls) {
			doSQL(Erp_Configure_Vars.conn, sql);
		}
	}

	public void doFinalize(Obj ctx) throws SQLException {

	}

	public static Type_Setup_Customer_Group Instance = new Type_Setup_Customer_Group();
}
