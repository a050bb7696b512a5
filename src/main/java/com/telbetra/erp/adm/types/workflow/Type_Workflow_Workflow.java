/*
 * Maps the WORKFLOW sheet and its two child sheets, WORKFLOW_TRANSITION and WORKFLOW_DOC_STATE,
 * onto tabWorkflow, tabWorkflow_Transition and tabWorkflow_Document_State. doInit gives every
 * sheet owner, creation, modified and modified_by values, and child rows also get a new id and a
 * link to their Workflow parent. gotObj adds a docstatus of 0 to rows the parent accepts, and
 * doBefore truncates all three tables and their _Likes, _Tags and _Seen companions. Only the
 * static Instance exists, since the constructor is private.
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
public class Type_Workflow_Workflow extends Erp_Configure_Type {
//------------------------------------------------------------------------------
	private Type_Workflow_Workflow() { 
		super("tabWorkflow", "ERP");
		sheetNames.add("WORKFLOW");
		sheetNames.add("WORKFLOW_TRANSITION");
		sheetNames.add("WORKFLOW_DOC_STATE");
	}

	public void doInit() { 
		Map<String, String> custom = new LinkedHashMap<String,String>();
		custom.put("owner", "'Administrator'");
		// creation and modified take the FSQL timestamp function text, not a sheet value, with a
		// separate call for each.
		custom.put("creation", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified_by", "'Administrator'");
		addCustom("WORKFLOW", custom);
	
		custom = new LinkedHashMap<String,String>();
		custom.put("owner", "'Administrator'");
		custom.put("creation", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified_by", "'Administrator'");
		// Child rows name themselves with the FSQL new-id function and point at a Workflow through
		// parentfield transitions; the doc-state map below differs only in using states.
		custom.put("name", FSQL.Instance.getFunctionNewId());
		custom.put("parenttype", "'Workflow'");
		custom.put("parentfield", "'transitions'");
		addCustom("WORKFLOW_TRANSITION", custom);
	
		custom = new LinkedHashMap<String,String>();
		custom.put("owner", "'Administrator'");
		custom.put("creation", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified_by", "'Administrator'");
		custom.put("name", FSQL.Instance.getFunctionNewId());
		custom.put("parenttype", "'Workflow'");
		custom.put("parentfield", "'states'");
		addCustom("WORKFLOW_DOC_STATE", custom);
	}
	
	public String getTableName(String sheetName) { 
		if ("WORKFLOW".equals(sheetName))                  return "tabWorkflow";
		if ("WORKFLOW_TRANSITION".equals(sheetName))       return "tabWorkflow_Transition";
		if ("WORKFLOW_DOC_STATE".equals(sheetName))        return "tabWorkflow_Document_State";
		// Unknown sheet names, null included, give null.
		return null;
	}
	
	public boolean gotObj(String sheetName, Obj obj, Obj ctx) { 
		boolean ans = super.gotObj(sheetName, obj, ctx);
		// Rows the parent rejects are returned at once, so docstatus is filled only for accepted
		// rows.
		if (!ans) return ans;
		Object value;
		value = obj.get("docstatus");
		// A missing or null docstatus becomes the integer 0; any value already present, including
		// an empty string, is kept.
		if (value == null) obj.put("docstatus", 0);
		
		return ans;
	}
	
	public void doBefore(Obj ctx) throws SQLException { 
		String schema = (String) ctx.get("schema");
		setSchemaName(schema);
		String[] sqls = new String[] {
				  "truncate table " + schema + ".\"tabWorkflow\";"
				, "truncate table " + schema + ".\"tabWorkflow_Likes\";"
				, "truncate table " + schema + ".\"tabWorkflow_Tags\";"
				, "truncate table " + schema + ".\"tabWorkflow_Seen\";"
				, "truncate table " + schema + ".\"tabWorkflow_Transition\";"
				, "truncate table " + schema + ".\"tabWorkflow_Transition_Likes\";"
				, "truncate table " + schema + ".\"tabWorkflow_Transition_Tags\";"
				, "truncate table " + schema + ".\"tabWorkflow_Transition_Seen\";"

				, "truncate table " + schema + ".\"tabWorkflow_Document_State\";"
				, "truncate table " + schema + ".\"tabWorkflow_Document_State_Likes\";"
				, "truncate table " + schema + ".\"tabWorkflow_Document_State_Tags\";"
				, "truncate table " + schema + ".\"tabWorkflow_Document_State_Seen\";"
		};
		// Runs the twelve truncations in array order; if doSQL throws, the loop stops and later
		// tables keep their rows.
		for (String sql : sqls) {
			doSQL(Erp_Configure_Vars.conn, sql);
		}
	}
		
	public static Type_Workflow_Workflow Instance = new Type_Workflow_Workflow();
}
