/*
 * Maps the ITEM, ITEM_UOM and ITEM_PRICE sheets onto the tabItem, tabUOM_Conversion_Detail and
 * tabItem_Price tables. doInit registers fixed column values for each sheet, and doBefore empties
 * those tables and their _Likes, _Seen and _Tags companions in the schema named by the context.
 * Row handling is left to the parent's gotObj. Because the constructor is private, the static
 * Instance is the only object of this type.
 */
package com.telbetra.erp.adm.types.stock;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;
import com.telbetra.erpnext.FSQL;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

//------------------------------------------------------------------------------
public class Type_Stock_Item extends Erp_Configure_Type {
//------------------------------------------------------------------------------
	private Type_Stock_Item() { 
		// The sheet names added here must match the literals tested in getTableName and used with
		// addCustom in doInit.
		super("idStock_Item", "ERP");  
		sheetNames.add("ITEM");
		sheetNames.add("ITEM_UOM");
		sheetNames.add("ITEM_PRICE");
	}

	public String getTableName(String sheetName) { 
		if ("ITEM".equals(sheetName))              return "tabItem";
		if ("ITEM_UOM".equals(sheetName))          return "tabUOM_Conversion_Detail";
		if ("ITEM_PRICE".equals(sheetName))        return "tabItem_Price";
		// Unknown names, including null, give null; equals is called on the literal, so a null
		// argument does not throw.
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
		addCustom("ITEM", custom);
		
		custom = new LinkedHashMap<String,String>();
		custom.put("docstatus", "0");
		// Child rows are tied to an Item under its uoms field, and their name comes from the FSQL
		// new-id function rather than from the sheet.
		custom.put("parenttype", "'Item'");
		custom.put("parentfield", "'uoms'");
		custom.put("name", FSQL.Instance.getFunctionNewId());
		custom.put("owner", "'Administrator'");
		custom.put("modified_by", "'Administrator'");
		addCustom("ITEM_UOM", custom);
		
		custom = new LinkedHashMap<String,String>();
		custom.put("docstatus", "0");
		custom.put("owner", "'Administrator'");
		custom.put("modified_by", "'Administrator'");
		addCustom("ITEM_PRICE", custom);
	}
	
	public boolean gotObj(String sheetName, Obj obj, Obj ctx) { 
		return super.gotObj(sheetName, obj, ctx);
	}

	public void doBefore(Obj ctx) throws SQLException { 
		String schema = (String) ctx.get("schema");
		setSchemaName(schema);
		// The schema is inserted unquoted while each table name is double-quoted, which in SQL
		// keeps its mixed case.
		String[] sqls = new String[] {
				  "truncate table " + schema + ".\"tabItem\";"
				, "truncate table " + schema + ".\"tabItem_Likes\";"
				, "truncate table " + schema + ".\"tabItem_Seen\";"
				, "truncate table " + schema + ".\"tabItem_Tags\";"
				, "truncate table " + schema + ".\"tabUOM_Conversion_Detail\";"
				, "truncate table " + schema + ".\"tabUOM_Conversion_Detail_Likes\";"
				, "truncate table " + schema + ".\"tabUOM_Conversion_Detail_Seen\";"
				, "truncate table " + schema + ".\"tabUOM_Conversion_Detail_Tags\";"
				, "truncate table " + schema + ".\"tabItem_Price\";"
				, "truncate table " + schema + ".\"tabItem_Price_Likes\";"
				, "truncate table " + schema + ".\"tabItem_Price_Seen\";"
				, "truncate table " + schema + ".\"tabItem_Price_Tags\";"
		};
		// Runs the twelve statements in array order on the shared connection; if doSQL throws, the
		// loop stops and the later tables keep their rows.
		for (String sql : sqls) {
			doSQL(Erp_Configure_Vars.conn, sql);
		}
	}
	
	public void doFinalize(Obj ctx) throws SQLException { 
	}
	
	public static Type_Stock_Item Instance = new Type_Stock_Item();

}
