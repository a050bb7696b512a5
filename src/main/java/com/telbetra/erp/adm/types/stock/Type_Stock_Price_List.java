/*
 * Maps the PRICE_LIST sheet onto tabPrice_List. doInit gives each row docstatus 0 and
 * 'Administrator' as owner and modified_by. doBefore truncates tabPrice_List and its _Likes, _Seen
 * and _Tags tables in the schema taken from the context, and gotObj defers to the parent. The
 * private constructor leaves the static Instance as the single object.
 */
package com.telbetra.erp.adm.types.stock;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

//------------------------------------------------------------------------------
public class Type_Stock_Price_List extends Erp_Configure_Type {
//------------------------------------------------------------------------------
	private Type_Stock_Price_List() { 
		super("idStock_PriceList", "ERP");  
		sheetNames.add("PRICE_LIST");
	}

	public String getTableName(String sheetName) { 
		if ("PRICE_LIST".equals(sheetName))                  return "tabPrice_List";
		// Any other sheet name, null included, returns null.
		return null;
	}

	public Boolean getHasIdentity(String sheetName) { 
		return false;
	}
	
	public void doInit() { 
		Map<String, String> custom = new LinkedHashMap<String,String>();
		custom.put("docstatus", "0");
		custom.put("owner", "'Administrator'");
		custom.put("modified_by", "'Administrator'");
		addCustom("PRICE_LIST", custom);
	}
	
	public boolean gotObj(String sheetName, Obj obj, Obj ctx) { 
		return super.gotObj(sheetName, obj, ctx);
	}

	public void doBefore(Obj ctx) throws SQLException { 
		// The schema comes from the context as a String and is stored through setSchemaName before
		// any SQL runs; a value of another type would fail the cast.
		String schema = (String) ctx.get("schema");
		setSchemaName(schema);
		String[] sqls = new String[] {
				  "truncate table " + schema + ".\"tabPrice_List\";"
				, "truncate table " + schema + ".\"tabPrice_List_Likes\";"
				, "truncate table " + schema + ".\"tabPrice_List_Seen\";"
				, "truncate table " + schema + ".\"tabPrice_List_Tags\";"
		};
		for (String sql : sqls) {
			doSQL(Erp_Configure_Vars.conn, sql);
		}
	}
	
	public void doFinalize(Obj ctx) throws SQLException { 
	}
	
	public static Type_Stock_Price_List Instance = new Type_Stock_Price_List();

}
