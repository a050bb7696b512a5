/*
 * Loads the DESKTOP_ICON sheet into the staging table ERP_Desktop_Icon_STG. doBefore first passes
 * that table's deploy script to doReadFileReplaceAndExecuteSQL and then empties the staging table.
 * ERP_Desktop_Icon is emptied only when Erp_Conf.excel_loading_truncate is set. After loading,
 * doFinalize runs the script deploy-do-finalize/ERP_Desktop_Icon_STG-1.sql against the same
 * schema.
 */
package com.telbetra.erp.adm.types.core;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;
import com.telbetra.erpnext.Erp_Conf;

import java.sql.SQLException;

public class Type_Desk_Desktop_Icon extends Erp_Configure_Type {
	
	private Type_Desk_Desktop_Icon() {
		super("idDesktop_Icon", "ERP");
		// The base type stores tabDesktop_Icon, while getTableName below returns
		// ERP_Desktop_Icon_STG for the sheet.
		this.setTableName("tabDesktop_Icon");
		this.sheetNames.add("DESKTOP_ICON");
	}
	
	@Override
	public String getTableName(String sheetName) {
		if ("DESKTOP_ICON".equals(sheetName)) {
			return "ERP_Desktop_Icon_STG";
		}
		return null;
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
											"ERP_Desktop_Icon_STG",
											"deploy/ERP_Desktop_Icon_STG.sql");
		
		// The staging table is truncated on every run, whatever the flag says, so rows from an
		// earlier load are not carried into this one.
		final String[] sqls = { "truncate table \"" + schema + "\".\"ERP_Desktop_Icon_STG\";"};
        for (String sql : sqls) {
			this.doSQL(Erp_Configure_Vars.conn, sql);
        }
        
		// Only here does the flag matter: it decides whether ERP_Desktop_Icon is emptied too.
		if (Erp_Conf.excel_loading_truncate) {

			final String[] sqls2 = { "truncate table \"" + schema + "\".\"ERP_Desktop_Icon\";"};
	        for (String sql : sqls2) {
				this.doSQL(Erp_Configure_Vars.conn, sql);
	        }
		}
	}
				
	@Override
	public void doFinalize(final Obj ctx) throws SQLException {
		final String schema = (String) ctx.get("schema");
		this.setSchemaName(schema);
		
		// Here null is passed where doBefore passes a table name.
		this.doReadFileReplaceAndExecuteSQL(Erp_Configure_Vars.conn, 
											schema,
											null,
											"deploy-do-finalize/ERP_Desktop_Icon_STG-1.sql");
		
	}

	public static Type_Desk_Desktop_Icon Instance = new Type_Desk_Desktop_Icon();

}
