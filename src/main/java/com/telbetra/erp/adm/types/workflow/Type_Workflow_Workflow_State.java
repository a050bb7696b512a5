/*
 * Maps the WORKFLOW_STATE and WORKFLOW_ACTION sheets onto tabWorkflow_State and
 * tabWorkflow_Action. doInit gives both sheets the same owner, timestamp and modified_by values.
 * gotObj sets docstatus to 0 on accepted rows that lack one, and doBefore truncates both tables
 * with their _Likes, _Seen and _Tags companions in the context's schema. The static Instance is
 * the only object, as the constructor is private.
 */
package com.telbetra.erp.adm.types.workflow;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;
import com.telbetra.erpnext.FSQL;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

//------------------------------------------------------------------------------
public class Type_Workflow_Workflow_State extends Erp_Configure_Type {
//------------------------------------------------------------------------------
	private Type_Workflow_Workflow_State() { 
		super("tabWorkflow_State", "ERP");
		sheetNames.add("WORKFLOW_STATE");
		sheetNames.add("WORKFLOW_ACTION");
	}

	public String getTableName(String sheetName) { 
		if ("WORKFLOW_STATE".equals(sheetName))	return "tabWorkflow_State";
		if ("WORKFLOW_ACTION".equals(sheetName))	return "tabWorkflow_Action";
		return null;
	}

	public void doInit() { 
		Map<String, String> custom = new LinkedHashMap<String,String>();
		custom.put("owner", "'Administrator'");
		custom.put("creation", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified_by", "'Administrator'");
		addCustom("WORKFLOW_STATE", custom);
		// The same map object is registered for both sheets, so both receive identical defaults.
		addCustom("WORKFLOW_ACTION", custom);
	}

	public boolean gotObj(String sheetName, Obj obj, Obj ctx) { 
		boolean ans = super.gotObj(sheetName, obj, ctx);
		// Only rows the parent accepts get the docstatus default; rejected rows return false
		// untouched.
		if (!ans) return ans;
		Object value;
		value = obj.get("docstatus");
		if (value == null) obj.put("docstatus", 0);
		
		return ans;
	}
	
	public void doBefore(Obj ctx) throws SQLException { 
		String schema = (String) ctx.get("schema");
		// The schema is read from the context and set before the truncations, which insert it
		// unquoted ahead of each double-quoted table name.
		setSchemaName(schema);
		String[] sqls = new String[] {
				  "truncate table " + schema + ".\"tabWorkflow_State\";"
				, "truncate table " + schema + ".\"tabWorkflow_State_Likes\";"
				, "truncate table " + schema + ".\"tabWorkflow_State_Seen\";"
				, "truncate table " + schema + ".\"tabWorkflow_State_Tags\";"
		
				, "truncate table " + schema + ".\"tabWorkflow_Action\";"
				, "truncate table " + schema + ".\"tabWorkflow_Action_Likes\";"
				, "truncate table " + schema + ".\"tabWorkflow_Action_Seen\";"
				, "truncate table " + schema + ".\"tabWorkflow_Action_Tags\";"
		};
		for (String sql : sqls) {
			doSQL(Erp_Configure_Vars.conn, sql);
		}
	}
	
	public static Type_Workflow_Workflow_State Instance = new Type_Workflow_Workflow_State();
}
