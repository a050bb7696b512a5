/*
 * Loads the STD_DESKTOP_ICON sheet into ERP_Std_Desktop_Icon and writes 0 into its standard,
 * blocked and force_show columns for each row. doBefore runs the table's deploy script on every
 * load, then truncates the table only when Erp_Conf.excel_loading_truncate is set. The static
 * Instance is the only object, since the constructor is private.
 */
package com.telbetra.erp.adm.types.core;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;
import com.telbetra.erpnext.Erp_Conf;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Type_Desk_Std_Desktop_Icon extends Erp_Configure_Type {
	
	private Type_Desk_Std_Desktop_Icon() {
		super("idStd_Desktop_Icon", "ERP");
		this.sheetNames.add("STD_DESKTOP_ICON");
	}

	@Override
	public String getTableName(String sheetName) {
		if ("STD_DESKTOP_ICON".equals(sheetName)) {
			return "ERP_Std_Desktop_Icon";
		}
		return null;
	}

	@Override
	public void doInit() {
		Map<String, String> custom;
		
		custom = new LinkedHashMap<String, String>();
		// The literal 0 is used for all three columns on every row of the sheet.
		custom.put("standard", "0");
		custom.put("blocked", "0");
		custom.put("force_show", "0");
		this.addCustom("STD_DESKTOP_ICON", custom);
	}

	@Override
	public boolean gotObj(final String sheetName, final Obj obj, final Obj ctx) { 

		return super.gotObj(sheetName, obj, ctx);
	}
	
	@Override
	public void doBefore(final Obj ctx) throws SQLException {
		final String schema = (String) ctx.get("schema");
		this.setSchemaName(schema);
		
		// The script runs before the flag check, so it runs on every load.
		this.doReadFileReplaceAndExecuteSQL(Erp_Configure_Vars.conn, 
											schema,
											"ERP_Std_Desktop_Icon",
											"deploy/ERP_Std_Desktop_Icon.sql");

		if (!Erp_Conf.excel_loading_truncate) {
			return;
		}

		// Schema and table are both double-quoted here, and the statement has no trailing
		// semicolon.
		final String[] sqls = { "truncate table \"" + schema + "\".\"ERP_Std_Desktop_Icon\""};		
		
        for (String sql : sqls) {
			this.doSQL(Erp_Configure_Vars.conn, sql);
        }
	}
				
	public static Type_Desk_Std_Desktop_Icon Instance = new Type_Desk_Std_Desktop_Icon();

}
