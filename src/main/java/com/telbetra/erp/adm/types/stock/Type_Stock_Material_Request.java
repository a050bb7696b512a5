/*
 * Maps the MATERIAL_REQUEST sheet onto tabMaterial_Request. doInit sets the owner and modified_by
 * columns to 'Administrator', doBefore empties that one table in the context's schema, and rows go
 * through the parent's gotObj unchanged. The static Instance is the only object, since the
 * constructor is private.
 */
package com.telbetra.erp.adm.types.stock;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

//------------------------------------------------------------------------------
public class Type_Stock_Material_Request extends Erp_Configure_Type {
//------------------------------------------------------------------------------
	private Type_Stock_Material_Request() { 
		super("idStock_MaterialRequest", "ERP");  
		sheetNames.add("MATERIAL_REQUEST");
	}

	public String getTableName(String sheetName) { 
		if ("MATERIAL_REQUEST".equals(sheetName))                  return "tabMaterial_Request";
		return null;
	}

	public Boolean getHasIdentity(String sheetName) { 
		return false;
	}
	
	public void doInit() { 
		// Only owner and modified_by are given; no docstatus value is set for this sheet.
		Map<String, String> custom = new LinkedHashMap<String,String>();
		custom.put("owner", "'Administrator'");
		custom.put("modified_by", "'Administrator'");
		addCustom("MATERIAL_REQUEST", custom);
	}
	
	public boolean gotObj(String sheetName, Obj obj, Obj ctx) { 
		return super.gotObj(sheetName, obj, ctx);
	}

	public void doBefore(Obj ctx) throws SQLException { 
		String schema = (String) ctx.get("schema");
		setSchemaName(schema);
		// Only the main table is truncated; no _Likes, _Seen or _Tags table is listed for this
		// type.
		String[] sqls = new String[] {
				  "truncate table " + schema + ".\"tabMaterial_Request\";"
		};
		for (String sql : sqls) {
			doSQL(Erp_Configure_Vars.conn, sql);
		}
	}
	
	public void doFinalize(Obj ctx) throws SQLException { 
	}
	
	public static Type_Stock_Material_Request Instance = new Type_Stock_Material_Request();

}
