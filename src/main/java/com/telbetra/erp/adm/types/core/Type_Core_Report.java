/*
 * Loads the REPORT sheet into tabReport and then rewrites report_name. doInit sets SQL defaults
 * for timestamps and users but not name. gotObj gives accepted records docstatus 0 and empty
 * report_type and report_name when these are missing. doBefore clears the table and its _Likes,
 * _Seen and _Tags tables. doFinalize copies name into report_name for every row in the ctx schema.
 */
package com.telbetra.erp.adm.types.core;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;
import com.telbetra.erpnext.FSQL;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Type_Core_Report extends Erp_Configure_Type
{
    /**
     * Private; the static Instance registers the single REPORT sheet.
     */
    private Type_Core_Report()
    {
        super("idCore_Report", "ERP");
        sheetNames.add("REPORT");
    }
    
    /**
     * Returns null for any sheet other than REPORT.
     */
    @Override
    public String getTableName(String sheetName)
    {
        String tableName = null;
        if ("REPORT".equals(sheetName))
        {
            tableName = "tabReport";
        }
        return tableName;
    }
    
    @Override
    public Boolean getHasIdentity(String sheetName)
    {
        return false;
    }
    
    /**
     * No name default is added, so each report row must bring its own name; doFinalize later
     * copies it into report_name.
     */
    @Override
    public void doInit()
    {
        Map<String, String> custom = new LinkedHashMap<String, String>();
        String sheetName = "REPORT";
        custom.put("creation", FSQL.Instance.getFunctionTimestamp());
        custom.put("modified", FSQL.Instance.getFunctionTimestamp());
        custom.put("modified_by", "'Administrator'");
        custom.put("owner", "'Administrator'");
        addCustom(sheetName, custom);
    }
    
    @Override
    public boolean gotObj(String sheetName, Obj obj, Obj ctx)
    {
        // A rejected record is returned at once, before any field is filled.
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
        // An absent report_type or report_name becomes an empty string, not null. For a record
        // with only name "Sales" and docstatus set, report_type and report_name both become "".
        value = obj.get("report_type");
        if (value == null)
        {
            obj.put("report_type", "");
        }
        value = obj.get("report_name");
        if (value == null)
        {
            obj.put("report_name", "");
        }
        
        return ans;
    }
    
    @Override
    public void doBefore(Obj ctx) throws SQLException
    {
        // The schema comes from ctx and is set on the type before the four truncates run in order.
        String schema = (String)ctx.get("schema");
        setSchemaName(schema);
        String[] sqls = new String[] {
            "truncate table " + schema +".\"tabReport\";",
            "truncate table " + schema +".\"tabReport_Likes\";",
            "truncate table " + schema +".\"tabReport_Seen\";",
            "truncate table " + schema +".\"tabReport_Tags\";",
        };
        for (String sql : sqls)
        {
            doSQL(Erp_Configure_Vars.conn, sql);
        }
    }
    
    /**
     * The update has no WHERE clause, so every row's report_name, including the empty ones put in
     * by gotObj, is replaced by that row's name.
     */
    @Override
    public void doFinalize(Obj ctx) throws SQLException
    {
        String schema = (String)ctx.get("schema");
        setSchemaName(schema);
        String[] sqls = new String[] {
            "update " + schema + ".\"tabReport\" set \"report_name\"=\"name\""
        };
        for (String sql : sqls)
        {
            doSQL(Erp_Configure_Vars.conn, sql);
        }        
    }
    
    public static Type_Core_Report Instance = new Type_Core_Report();
}
