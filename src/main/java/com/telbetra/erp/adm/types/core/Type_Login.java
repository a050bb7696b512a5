/*
 * Loads the LOGIN sheet into ERP_Login without an identity column. On every load doBefore runs the
 * deploy script for that table, then truncates the table only when Erp_Conf.excel_loading_truncate
 * is set. The static Instance is the only object.
 */
package com.telbetra.erp.adm.types.core;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;
import com.telbetra.erpnext.Erp_Conf;

import java.sql.SQLException;

public class Type_Login extends Erp_Configure_Type {

	private Type_Login() {
		super("idLogin", "ERP");
		this.sheetNames.add("LOGIN");
	}
	
	@Override
	public String getTableName(String sheetName) {
		if ("LOGIN".equals(sheetName)) {
			return "ERP_Login";
		}
		return null;
	}
	
	@Override
	public Boolean getHasIdentity(String sheetName) {
		// The sheet never uses an identity column, whatever name is passed.
		return false;
	}	

	@Override
	public void doInit() {
	}

	@Override
	public boolean gotObj(final String sheetName, final Obj obj, final Obj ctx) { 

		return super.gotObj(sheetName, obj, ctx);
	}
	
	@Override
	public void doBefore(final Obj ctx) throws SQLException {
		final String schema = (String) ctx.get("schema");
		this.setSchemaName(schema);
		
		// This call comes before the flag check, so the script runs even when the table is kept.
		this.doReadFileReplaceAndExecuteSQL(Erp_Configure_Vars.conn, 
											 schema,
											 "ERP_Login",
											 "deploy/ERP_Login.sql");

		if (!Erp_Conf.excel_loading_truncate) {
			return;
		}

		// The schema is concatenated unquoted, and only the table name is double-quoted.
		final String[] sqls = { "truncate table " + schema + ".\"ERP_Login\";"};
					
        for (String sql : sqls) {
			this.doSQL(Erp_Configure_Vars.conn, sql);
        }
	}
	
	@Override
	public void doFinalize(final Obj ctx) throws SQLException {
	}
		
	public static Type_Login Instance = new Type_Login();
	
}
