/*
 * Loads SUPP sheet rows into the schema's tabSupplier table. doBefore empties tabSupplier and its
 * Likes, Seen and Tags tables, gotObj defaults docstatus to 0, and doFinalize does nothing after
 * the rows.
 */
package com.telbetra.erp.adm.types.buying;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;
import com.telbetra.erpnext.FSQL;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Type_Buying_Supplier extends Erp_Configure_Type {

	private Type_Buying_Supplier() {
		super("idBuying_Supplier","ERP");
		this.sheetNames.add("SUPP");
	}

	@Override
	public String getTableName(String sheetName) {
		if ("SUPP".equals(sheetName)) {
			return "tabSupplier";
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
		// Each row's audit columns get SQL text: a quoted Administrator literal and the database
		// timestamp function.
		custom.put("owner", "'Administrator'");
		custom.put("creation", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified_by", "'Administrator'");
		addCustom("SUPP", custom);
	}

	@Override
	public boolean gotObj(String sheetName, Obj obj, Obj ctx) {
		boolean ans = super.gotObj(sheetName, obj, ctx);
		// Here docstatus is defaulted even when the base class returned false; ans is passed back
		// unchanged.
		Object value;
		value = obj.get("docstatus"); if (value == null) obj.put("docstatus", 0);
		return ans;
	}

	@Override
	public void doBefore(Obj ctx) throws SQLException {
		String schema = (String)ctx.get("schema");
		this.setSchemaName(schema);
		// Four tables are emptied in this order, each through its own doSQL call on the shared
		// connection.
		String[] sqls = new String[] {
				"truncate table " + schema + ".\"tabSupplier\";"
				,"truncate table " + schema + ".\"tabSupplier_Likes\";"
				,"truncate table " + schema + ".\"tabSupplier_Seen\";"
				,"truncate table " + schema + ".\"tabSupplier_Tags\";"
		};
		for (String sql: sqls) {
			doSQL(Erp_Configure_Vars.conn, sql);
		}
	}

	/**
	 * Nothing is collected in the context by this type, so there is nothing to write after the
	 * rows.
	 */
	@Override
	public void doFinalize(Obj ctx) throws SQLException {
	}

	public static Type_Buying_Supplier Instance = new Type_Buying_Supplier();
}
