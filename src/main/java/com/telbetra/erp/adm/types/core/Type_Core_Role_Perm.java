/*
 * Loads two role permission sheets, STD_ROLE_PERM into ERP_Std_Role_Perms and STD_ROLE_PERM_LINK
 * into a staging table. doInit gives column defaults only for STD_ROLE_PERM. gotObj sets docstatus
 * to 0 only on that sheet's records. doBefore first runs two SQL files against the ctx schema,
 * then truncates five tables. doFinalize runs three more SQL files in a fixed order.
 */
package com.telbetra.erp.adm.types.core;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;
import com.telbetra.erpnext.FSQL;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Type_Core_Role_Perm extends Erp_Configure_Type
{
    /**
     * Both sheets are registered with the base class under the single id given here.
     */
    private Type_Core_Role_Perm()
    {
        super("idCore_RolePerm", "ERP");

        sheetNames.add("STD_ROLE_PERM");
        sheetNames.add("STD_ROLE_PERM_LINK");
    }
    
    /**
     * The link sheet maps to the _STG table, not to ERP_Std_Role_Perms_Linked_DocTypes; unknown
     * sheet names give null.
     */
    @Override
    public String getTableName(String sheetName)
    {
        String ans = null;
        if ("STD_ROLE_PERM".equals(sheetName))
        {
            ans = "ERP_Std_Role_Perms";
        }
        else if ("STD_ROLE_PERM_LINK".equals(sheetName))
        {
            ans = "ERP_Std_Role_Perms_Linked_DocTypes_STG";
        }
        return ans;
    }
    
    @Override
    public Boolean getHasIdentity(String sheetName)
    {
        return false;
    }
    
    /**
     * Only STD_ROLE_PERM gets defaults; STD_ROLE_PERM_LINK has no entry, so its rows get no
     * timestamps, users or generated name from here.
     */
    @Override
    public void doInit()
    {
        Map<String, String> custom = new LinkedHashMap<String, String>();
        String sheetName = "STD_ROLE_PERM";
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
        if (ans == false)
        {
            return ans;
        }
        
        Object value;
        // Link records are left without a docstatus default; any other accepted record that lacks
        // one gets 0.
        if ("STD_ROLE_PERM_LINK".equals(sheetName) == false)
        {
            value = obj.get("docstatus");
            if (value == null)
            {
                obj.put("docstatus", 0);
            }
        }
        
        return ans;
    }
    
    @Override
    public void doBefore(Obj ctx) throws SQLException
    {
        String schema = (String)ctx.get("schema");
        setSchemaName(schema);
        // Each call passes the shared connection, the schema, a table name and a file path; the
        // second runs for ERP_Role_Perms, which no sheet here loads into.
        doReadFileReplaceAndExecuteSQL(Erp_Configure_Vars.conn, schema, "ERP_Std_Role_Perms", "deploy/ERP_Std_Role_Perms.sql");
        doReadFileReplaceAndExecuteSQL(Erp_Configure_Vars.conn, schema, "ERP_Role_Perms",     "deploy/ERP_Role_Perms.sql");
        // Unlike the other core types, the schema is double-quoted as well as the table, and the
        // statements have no trailing semicolon. Both the staging table and the linked table are
        // cleared.
        String[] sqls = new String[] {
                "truncate table \"" + schema + "\".\"ERP_Std_Role_Perms\"",
                "truncate table \"" + schema + "\".\"ERP_Std_Role_Perms_Linked_DocTypes\"",
                "truncate table \"" + schema + "\".\"ERP_Std_Role_Perms_Linked_DocTypes_STG\"",
                "truncate table \"" + schema + "\".\"ERP_Role_Perms\"",
                "truncate table \"" + schema + "\".\"ERP_Role_Perms_Linked_DocTypes\""
        };
        for (String sql : sqls)
        {
            doSQL(Erp_Configure_Vars.conn, sql);
        }
    }
    
    @Override
    public void doFinalize(Obj ctx) throws SQLException
    {
        // setSchemaName is not called here, only the ctx schema is passed on. The three files run
        // in order with a null table name, and an SQLException from one stops the rest.
        String schema = (String)ctx.get("schema");
        doReadFileReplaceAndExecuteSQL(Erp_Configure_Vars.conn, schema, null, "deploy-do-finalize/idRolePerm-1.sql");
        doReadFileReplaceAndExecuteSQL(Erp_Configure_Vars.conn, schema, null, "deploy-do-finalize/idRolePerm-2.sql");
        doReadFileReplaceAndExecuteSQL(Erp_Configure_Vars.conn, schema, null, "deploy-do-finalize/idRolePerm-3.sql");
    }
    
    /**
     * Built when the class loads; the private constructor makes this the only object.
     */
    public static Type_Core_Role_Perm Instance = new Type_Core_Role_Perm();
}
