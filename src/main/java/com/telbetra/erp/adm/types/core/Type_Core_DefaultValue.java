/*
 * Configures how the DEFAULTVALUE sheet is loaded into the tabDefaultValue table through the
 * shared Instance. doInit gives SQL defaults for the audit columns and a new name. gotObj sets
 * docstatus to 0 on each record the base class accepts. doBefore empties the table in the schema
 * named in ctx.
 */
package com.telbetra.erp.adm.types.core;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;
import com.telbetra.erpnext.FSQL;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Type_Core_DefaultValue extends Erp_Configure_Type
{
    /**
     * Private so the static Instance is the only object; the id and the "ERP" tag go to the base
     * class, and the single sheet name is registered there.
     */
    private Type_Core_DefaultValue()
    {
        super("idCore_DefaultValue", "ERP");
        sheetNames.add("DEFAULTVALUE");
    }
    
    /**
     * Returns null for any sheet name other than DEFAULTVALUE.
     */
    @Override
    public String getTableName(String sheetName)
    {
        String tableName = null;
        if ("DEFAULTVALUE".equals(sheetName))
        {
            tableName = "tabDefaultValue";
        }
        return tableName;
    }
    
    @Override
    public Boolean getHasIdentity(String sheetName)
    {
        return false;
    }
    
    /**
     * The values are SQL text, not Java values: the user names are single-quoted literals, while
     * the timestamps and the new name are function expressions built by FSQL.
     */
    @Override
    public void doInit()
    {
        Map<String, String> custom = new LinkedHashMap<String, String>();
        String sheetName = "DEFAULTVALUE";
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
        boolean ans = super.gotObj(sheetName, obj, ctx);
        // A record the base class rejects is returned as rejected, without a docstatus default.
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
        // ctx must hold the schema as a String; it is both stored through setSchemaName and
        // spliced into the truncate statement.
        String schema = (String)ctx.get("schema");
        setSchemaName(schema);
        String[] sqls = new String[] { "truncate table " + schema +".\"tabDefaultValue\";" };
        for (String sql : sqls)
        {
            doSQL(Erp_Configure_Vars.conn, sql);
        }
    }
    
    public static Type_Core_DefaultValue Instance = new Type_Core_DefaultValue();
}
