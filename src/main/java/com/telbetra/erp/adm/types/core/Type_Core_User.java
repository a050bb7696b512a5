/*
 * Maps the spreadsheet sheets USER and USER_HAS_ROLE onto the tables tabUser and tabHas Role, adds
 * fixed column values for each sheet, and fills a docstatus default into each row the base type
 * accepts. Before loading, and only when Erp_Conf.excel_loading_truncate is set, it empties both
 * tables and their _Likes, _Seen and _Tags companions. The constructor is private, so the static
 * Instance is the only object of this type.
 */
package com.telbetra.erp.adm.types.core;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;
import com.telbetra.erpnext.Erp_Conf;
import com.telbetra.erpnext.FSQL;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Type_Core_User extends Erp_Configure_Type {

	/**
	 * The id column name and "ERP" go to the base type, and the two sheet names registered here
	 * are the only ones getTableName answers for.
	 */
	private Type_Core_User() {
		super("idUser", "ERP");
		this.sheetNames.add("USER");
		this.sheetNames.add("USER_HAS_ROLE");
	}
	
	@Override
	public String getTableName(String sheetName) {
		if ("USER".equals(sheetName)) {
			return "tabUser";
		} else if ("USER_HAS_ROLE".equals(sheetName)) {
			return "tabHas Role";
		}
		// Any other sheet name, including null, yields null.
		return null;
	}
	
	@Override
	public Boolean getHasIdentity(String sheetName) {
		// Neither sheet uses an identity column, whatever name is passed.
		return false;
	}	

	@Override
	public void doInit() {
		Map<String, String> custom;
		
		// Column values for USER: the timestamps are FSQL function text and the owner names are
		// quoted as SQL string literals. LinkedHashMap keeps the columns in insertion order.
		custom = new LinkedHashMap<String, String>();
		custom.put("creation", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified_by", "'Administrator'");
		custom.put("owner", "'Administrator'");
		this.addCustom("USER", custom);
		
		custom = new LinkedHashMap<String, String>();
		custom.put("creation", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified_by", "'Administrator'");
		// Unlike USER, each role row also gets a generated name from FSQL's new-id function.
		custom.put("name", FSQL.Instance.getFunctionNewId());
		custom.put("owner", "'Administrator'");
		this.addCustom("USER_HAS_ROLE", custom);	
	}

	@Override
	public boolean gotObj(final String sheetName, final Obj obj, final Obj ctx) { 
		final boolean ans = super.gotObj(sheetName, obj, ctx);
		if (!ans) {
			return ans;
		}
		// Only rows the base type accepted reach this point. A missing docstatus becomes 0, while
		// any value already present is kept as it is.
		final Object value = obj.get("docstatus");
		if (value == null) {
			obj.put("docstatus", 0);
		}
		return ans;
	}
	
	@Override
	public void doBefore(final Obj ctx) throws SQLException {
		// Without the truncate flag the method returns before anything runs, so the schema name is
		// not set either.
		if (!Erp_Conf.excel_loading_truncate) {
			return;
		}
		final String schema = (String) ctx.get("schema");
		this.setSchemaName(schema);

		// The schema is concatenated unquoted, and the table names are double-quoted because
		// "tabHas Role" contains a space.
		final String[] sqls = { "truncate table " + schema + ".\"tabUser\";",
								"truncate table " + schema + ".\"tabUser_Likes\";",
								"truncate table " + schema + ".\"tabUser_Seen\";",
								"truncate table " + schema + ".\"tabUser_Tags\";",
								"truncate table " + schema + ".\"tabHas Role\";",
								"truncate table " + schema + ".\"tabHas Role_Likes\";",
								"truncate table " + schema + ".\"tabHas Role_Seen\";",
								"truncate table " + schema + ".\"tabHas Role_Tags\";" };
        for (String sql : sqls) {
			this.doSQL(Erp_Configure_Vars.conn, sql);
        }
	}
	
	@Override
	public void doFinalize(final Obj ctx) throws SQLException {
	}
	
	public static Type_Core_User Instance = new Type_Core_User();
	
}
