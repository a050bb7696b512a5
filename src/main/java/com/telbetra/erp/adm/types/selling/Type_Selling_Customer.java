/*
 * Loads CUSTOMER rows into tabCustomer, which has no identity column, and adds owner, creation,
 * modified and modified_by as custom SQL expressions. doBefore empties tabCustomer and three
 * related tables before loading. Row handling is left to the base class.
 */
package com.telbetra.erp.adm.types.selling;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;
import com.telbetra.erpnext.FSQL;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Type_Selling_Customer extends Erp_Configure_Type {
	private Type_Selling_Customer() {
		super("idSelling_Customer", "ERP");
		sheetNames.add("CUSTOMER");
	}
	
	@Override
	public String getTableName(String sheetName) {
		if ("CUSTOMER".equals(sheetName)) {
			return "tabCustomer";
		}
		return null;
	}

	@Override
	public Boolean getHasIdentity(String sheetName) {
		return false;
	}

	@Override
	public void doInit() {
		Map<String, String> custom = new LinkedHashMap<>();
		// Values are SQL text: 'Administrator' keeps its quotes as a string literal, and the
		// timestamps use the dialect's timestamp function expression.
		custom.put("owner", "'Administrator'");
		custom.put("creation", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified_by", "'Administrator'");
		addCustom("CUSTOMER", custom);
	}

	@Override
	public boolean gotObj(String sheetName, Obj obj, Obj ctx) {
		return super.gotObj(sheetName, obj, ctx);
	}

	@Override
	public void doBefore(Obj ctx) throws SQLException {
		String schema = (String)ctx.get("schema");
		setSchemaName(schema);
		String[] sqls = {
				"truncate table " + schema + ".\"tabCustomer\";",
				"truncate table " + schema + ".\"tabCustomer_Likes\";",
				"truncate table " + schema + ".\"tabCustomer_Seen\";",
				"truncate table " + schema + ".\"tabCustomer_Tags\";",
		};
		for (String sql : sqls) {
			doSQL(Erp_Configure_Vars.conn, sql);
		}		
	}

	@Override
	public void doFinalize(Obj ctx) throws SQLException {

	}

	public static Type_Selling_Customer Instance = new Type_Selling_Customer();

}
