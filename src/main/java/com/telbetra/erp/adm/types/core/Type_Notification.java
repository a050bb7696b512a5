/*
 * Loads three notification sheets, NOTIFICATION_MODULE, NOTIFICATION_DOCTYPE and
 * NOTIFICATION_OTHER, into three ERP_GetNotification tables, one per sheet. Only the DocType and
 * Other sheets use an identity column. doBefore runs a deploy script for each table on every load,
 * then truncates all three only when Erp_Conf.excel_loading_truncate is set. The static Instance
 * is the only object.
 */
package com.telbetra.erp.adm.types.core;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;
import com.telbetra.erpnext.Erp_Conf;

import java.sql.SQLException;

public class Type_Notification extends Erp_Configure_Type {

	private Type_Notification() {
		super("idNotification", "ERP");
		this.sheetNames.add("NOTIFICATION_MODULE");
		this.sheetNames.add("NOTIFICATION_DOCTYPE");
		this.sheetNames.add("NOTIFICATION_OTHER");
	}
	
	@Override
	public String getTableName(String sheetName) {
		// Each sheet maps to exactly one table, and any other name yields null.
		if ("NOTIFICATION_MODULE".equals(sheetName)) {
			return "ERP_GetNotification_Module";
		}
		if ("NOTIFICATION_DOCTYPE".equals(sheetName)) {
			return "ERP_GetNotification_DocType";
		}
		if ("NOTIFICATION_OTHER".equals(sheetName)) {
			return "ERP_GetNotification_Other";
		}
		return null;
	}
	
	@Override
	public Boolean getHasIdentity(String sheetName) {
		// NOTIFICATION_MODULE and any unknown name fall through to false.
		if ("NOTIFICATION_DOCTYPE".equals(sheetName)) {
			return true;
		} else if ("NOTIFICATION_OTHER".equals(sheetName)) {
			return true;
		}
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

		// The three scripts run in the same order as the truncates below, and all of them run
		// before the flag check.
		this.doReadFileReplaceAndExecuteSQL(Erp_Configure_Vars.conn, 
											schema,
											"ERP_GetNotification_Module",
											"deploy/ERP_GetNotification_Module.sql");
        
		this.doReadFileReplaceAndExecuteSQL(Erp_Configure_Vars.conn, 
											schema,
											"ERP_GetNotification_DocType",
											"deploy/ERP_GetNotification_DocType.sql");

		this.doReadFileReplaceAndExecuteSQL(Erp_Configure_Vars.conn, 
											schema,
											"ERP_GetNotification_Other",
											"deploy/ERP_GetNotification_Other.sql");
		
		// When the flag is off, the tables keep their rows and only the scripts have run.
		if (!Erp_Conf.excel_loading_truncate) {
			return;
		}
		
		// The schema is concatenated unquoted, and each table name is double-quoted.
		final String[] sqls = { "truncate table " + schema + ".\"ERP_GetNotification_Module\";",
								"truncate table " + schema + ".\"ERP_GetNotification_DocType\";",
								"truncate table " + schema + ".\"ERP_GetNotification_Other\";"};
        for (String sql : sqls) {
			this.doSQL(Erp_Configure_Vars.conn, sql);
        }
	}
	
	@Override
	public void doFinalize(final Obj ctx) throws SQLException {
	}
	
	public static Type_Notification Instance = new Type_Notification();
	
}
