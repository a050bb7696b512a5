/*
 * Loads the MODULE sheet into ERP_Modules without an identity column. Before each load, doBefore
 * runs the deploy script for that table and then always truncates it. The static Instance is the
 * only object.
 */
package com.telbetra.erp.adm.types.core;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;

import java.sql.SQLException;

public class Type_Module extends Erp_Configure_Type {

	private Type_Module() {
		super("idModule", "ERP");
		this.sheetNames.add("MODULE");
	}
	
	@Override
	public String getTableName(String sheetName) {
		if ("MODULE".equals(sheetName)) {
			return "ERP_Modules";
		}
		return null;
	}
	
	@Override
	public Boolean getHasIdentity(String sheetName) {
		// No identity column is used, whatever name is passed.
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

		this.doReadFileReplaceAndExecuteSQL(Erp_Configure_Vars.conn, 
											 schema,
											 "ERP_Modules",
											 "deploy/ERP_Modules.sql");

        // Unlike the other types here, this truncate does not check
        // Erp_Conf.excel_loading_truncate, so ERP_Modules is emptied on every load.
        final String[] sqls = { "truncate table \"" + schema + "\".\"ERP_Modules\""};
        
        for (String sql : sqls) {
			this.doSQL(Erp_Configure_Vars.conn, sql);
        }
	}
	
	@Override
	public void doFinalize(final Obj ctx) throws SQLException {
	}
		
	public static Type_Module Instance = new Type_Module();
	
}
