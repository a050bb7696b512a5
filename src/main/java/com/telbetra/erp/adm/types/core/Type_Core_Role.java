/*
 * Loads the ROLE sheet into tabRole. doInit sets docstatus 0 and the user columns as SQL defaults,
 * and gotObj only defers to the base class. doBefore truncates tabRole and its _Likes, _Seen and
 * _Tags tables in the ctx schema. doFinalize is empty.
 */
package com.telbetra.erp.adm.types.core;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Type_Core_Role extends Erp_Configure_Type
{
    /**
     * Only the static Instance uses this; it registers ROLE as its one sheet.
     */
    private Type_Core_Role()
    {
        super("idCore_Role", "ERP");
        sheetNames.add("ROLE");
    }
    
    /**
     * Any sheet name but ROLE maps to null.
     */
    @Override
    public String getTableName(String sheetName)
    {
        String tableName = null;
        if ("ROLE".equals(sheetName))
        {
            tableName = "tabRole";
        }
        return tableName;
    }
    
    @Override
    public Boolean getHasIdentity(String sheetName)
    {
        return false;
    }
    
    /**
     * docstatus is the SQL literal 0 and the users are quoted literals. Creation, modified and
     * name get no default here.
     */
    @Override
    public void doInit()
    {
        Map<String, String> custom = new LinkedHashMap<String, String>();
        String sheetName = "ROLE";
        custom.put("docstatus", "0");
        custom.put("owner", "'Administrator'");
        custom.put("modified_by", "'Administrator'");
        addCustom(sheetName, custom);
    }
    
    /**
     * The base class result is returned as is.
     */
    @Override
    public boolean gotObj(String sheetName, Obj obj, Obj ctx)
    {
        return super.gotObj(sheetName, obj, ctx);
    }
    
    @Override
    public void doBefore(Obj ctx) throws SQLException
    {
        // ctx must hold a String schema, which is set on the type and used in each truncate.
        String schema = (String)ctx.get("schema");
        setSchemaName(schema);
        String[] sqls = new String[] {
            "truncate table " + schema +".\"tabRole\";",
            "truncate table " + schema +".\"tabRole_Likes\";",
            "truncate table " + schema +".\"tabRole_Seen\";",
            "truncate table " + schema +".\"tabRole_Tags\";",
        };
        for (String sql : sqls)
        {
            doSQL(Erp_Configure_Vars.conn, sql);
        }
	}
    
    @Override
    public void doFinalize(Obj ctx) throws SQLException
    {

    }

    public static Type_Core_Role Instance = new Type_Core_Role();
}
