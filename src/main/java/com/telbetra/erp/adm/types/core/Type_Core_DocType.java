/*
 * Loads two sheets, DOCTYPE and its child DOCFIELD, into tabDocType and tabDocField. doInit gives
 * each sheet its own column defaults, and only DOCFIELD gets a generated name. gotObj sets a
 * missing docstatus to 0 for records from either sheet. doBefore clears both tables and their
 * _Likes, _Seen and _Tags tables in the ctx schema. doFinalize does nothing.
 */
package com.telbetra.erp.adm.types.core;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;
import com.telbetra.erpnext.FSQL;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Type_Core_DocType extends Erp_Configure_Type
{
    /**
     * Both sheet names are registered with the base class, so one Instance serves parent and child
     * rows.
     */
    private Type_Core_DocType()
    {
        super("idCore_DocType", "ERP");
        sheetNames.add("DOCTYPE");
        sheetNames.add("DOCFIELD");
    }
    
    /**
     * DOCTYPE and DOCFIELD each map to their own table; any other name gives null.
     */
    @Override
    public String getTableName(String sheetName)
    {
        String tableName = null;
        if ("DOCTYPE".equals(sheetName))
        {
            tableName = "tabDocType";
        }
        else if ("DOCFIELD".equals(sheetName))
        {
            tableName = "tabDocField";
        }
        return tableName;
    }
    
    @Override
    public Boolean getHasIdentity(String sheetName)
    {
        return false;
    }
    
    /**
     * The two maps are separate objects, so DOCFIELD's defaults never reach DOCTYPE. DOCTYPE rows
     * get no name default and must bring their own name, while DOCFIELD rows get an FSQL new-id
     * expression.
     */
    @Override
    public void doInit()
    {
        Map<String, String> custom = new LinkedHashMap<String, String>();
        String sheetName = "DOCTYPE";
        custom.put("creation", FSQL.Instance.getFunctionTimestamp());
        custom.put("modified", FSQL.Instance.getFunctionTimestamp());
        custom.put("modified_by", "'Administrator'");
        custom.put("owner", "'Administrator'");
        addCustom(sheetName, custom);
        
        // Child
        custom = new LinkedHashMap<String, String>();
        sheetName = "DOCFIELD";
        custom.put("creation", FSQL.Instance.getFunctionTimestamp());
        custom.put("modified", FSQL.Instance.getFunctionTimestamp());
        custom.put("modified_by", "'Administrator'");
        custom.put("owner", "'Administrator'");
        custom.put("name", FSQL.Instance.getFunctionNewId());
        addCustom(sheetName, custom);
    }
    
    @Override
    public boolean gotObj(String sheetName, Obj obj, Obj ctx)
    {
        // The docstatus default is not tied to a sheet, so a DOCTYPE row and a DOCFIELD row
        // lacking it both get 0, but only if the base class accepts them.
        boolean ans = super.gotObj(sheetName, obj, ctx);
        if (ans == false)
        {
            return ans;
        }
        
        Object value;
        value = obj.get("docstatus");
        if (value == null)
        {
            obj.put("docstatus", 0);
        }
        
        return ans;
    }
    
    @Override
    public void doBefore(Obj ctx) throws SQLException
    {
        String schema = (String)ctx.get("schema");
        setSchemaName(schema);
        // Eight statements run one by one on the shared connection in this order. If one fails,
        // the SQLException leaves the later tables as they were.
        String[] sqls = new String[] {
                "truncate table " + schema +".\"tabDocType\";",
                "truncate table " + schema +".\"tabDocType_Likes\";",
                "truncate table " + schema +".\"tabDocType_Seen\";",
                "truncate table " + schema +".\"tabDocType_Tags\";",
                "truncate table " + schema +".\"tabDocField\";",
                "truncate table " + schema +".\"tabDocField_Likes\";",
                "truncate table " + schema +".\"tabDocField_Seen\";",
                "truncate table " + schema +".\"tabDocField_Tags\";"
        };
        for (String sql : sqls)
        {
            doSQL(Erp_Configure_Vars.conn, sql);
        }
    }
    
    /**
     * Left empty, so nothing runs after loading for these two tables.
     */
    @Override
    public void doFinalize(Obj ctx) throws SQLException
    {

    }
    
    public static Type_Core_DocType Instance = new Type_Core_DocType();
}
