/*
 * Loads the PAGE sheet into tabPage. doInit gives docstatus and the two user columns as SQL
 * defaults. gotObj keeps the base class decision unchanged. doBefore truncates tabPage and its
 * _Likes, _Seen and _Tags tables in the ctx schema, and doFinalize does nothing.
 */
package com.telbetra.erp.adm.types.core;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Type_Core_Page extends Erp_Configure_Type
{
    /**
     * Only the static Instance calls this, registering PAGE as its sheet.
     */
    private Type_Core_Page()
    {
        super("idCore_Page", "ERP");
        sheetNames.add("PAGE");
    }
    
    /**
     * Any sheet name but PAGE yields null.
     */
    @Override
    public String getTableName(String sheetName)
    {
        String tableName = null;
        if ("PAGE".equals(sheetName))
        {
            tableName = "tabPage";
        }
        return tableName;
    }
    
    @Override
    public Boolean getHasIdentity(String sheetName)
    {
        return false;
    }
    
    /**
     * Owner and modified_by are quoted SQL literals and docstatus is the literal 0. There is no
     * timestamp or name default, so rows must carry those columns.
     */
    @Override
    public void doInit()
    {
        Map<String, String> custom = new LinkedHashMap<String, String>();
        String sheetName = "PAGE";
        custom.put("docstatus", "0");
        custom.put("owner", "'Administrator'");
        custom.put("modified_by", "'Administrator'");
        addCustom(sheetName, custom);
    }
    
    /**
     * Overrides without change; accepting or rejecting is left to the base class.
     */
    @Override
    public boolean gotObj(String sheetName, Obj obj, Obj ctx)
    {
        return super.gotObj(sheetName, obj, ctx);
    }
    
    @Override
    public void doBefore(Obj ctx) throws SQLException
    {
        // A String schema must be in ctx; it is set on the type and used in all four statements.
        String schema = (String)ctx.get("schema");
        setSchemaName(schema);
        String[] sqls = new String[] {
            "truncate table " + schema +".\"tabPage\";",
            "truncate table " + schema +".\"tabPage_Likes\";",
            "truncate table " + schema +".\"tabPage_Seen\";",
            "truncate table " + schema +".\"tabPage_Tags\";"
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
    
    public static Type_Core_Page Instance = new Type_Core_Page();
}
