/*
 * Maps the CONTACT sheet onto tabContact. doInit gives rows docstatus 0 and modified_by
 * 'Administrator', doBefore truncates tabContact with its _Likes, _Seen and _Tags tables in the
 * context's schema, and gotObj passes rows to the parent. The static Instance is the only object,
 * as the constructor is private.
 */
package com.telbetra.erp.adm.types.utilities;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

//------------------------------------------------------------------------------
public class Type_Utilities_Contact extends Erp_Configure_Type {
//------------------------------------------------------------------------------
	private Type_Utilities_Contact() { 
		super("idUtilities_Contact", "ERP");  
		sheetNames.add("CONTACT");
	}

	public String getTableName(String sheetName) { 
		if ("CONTACT".equals(sheetName))                  return "tabContact";
		return null;
	}

	public Boolean getHasIdentity(String sheetName) { 
		return false;
	}
	
	public void doInit() { 
		Map<String, String> custom = new LinkedHashMap<String,String>();
		// Unlike the stock sheets, no owner value is set here, only docstatus and modified_by.
		custom.put("docstatus", "0");
		custom.put("modified_by", "'Administrator'");
		addCustom("CONTACT", custom);
	}
	
	public boolean gotObj(String sheetName, Obj obj, Obj ctx) { 
		return super.gotObj(sheetName, obj, ctx);
	}

	public void doBefore(Obj ctx) throws SQLException { 
		String schema = (String) ctx.get("schema");
		setSchemaName(schema);
		String[] sqls = new String[] {
				  "truncate table " + schema + ".\"tabContact\";"
				, "truncate table " + schema + ".\"tabContact_Likes\";"
				, "truncate table " + schema + ".\"tabContact_Seen\";"
				, "truncate table " + schema + ".\"tabContact_Tags\";"
		};
		// Statements run one at a time in array order; if doSQL throws, the loop stops and the
		// remaining tables keep their rows.
		for (String sql : sqls) {
			doSQL(Erp_Configure_Vars.conn, sql);
		}
	}
	
	public void doFinalize(Obj ctx) throws SQLException { 
	}
	
	public static Type_Utilities_Contact Instance = new Type_Utilities_Contact();

}
