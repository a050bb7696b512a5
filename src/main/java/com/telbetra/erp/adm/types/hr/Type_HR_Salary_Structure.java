/*
 * Sets up the load of salary structure data from three sheets into ERP tables. getTableName picks
 * the target table for each sheet, and doInit registers fixed column values for two of them.
 * gotObj defaults docstatus on those two sheets' objects. doBefore runs the staging table script
 * and then empties the target tables and their Likes, Seen and Tags tables. doFinalize runs one
 * further script. All of these steps use the schema from ctx and the shared connection in
 * Erp_Configure_Vars.
 */
package com.telbetra.erp.adm.types.hr;

import com.telbetra.core.Obj;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;
import com.telbetra.erpnext.FSQL;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Type_HR_Salary_Structure extends Erp_Configure_Type {
	private Type_HR_Salary_Structure(){
		super("idHR_SalaryStructure", "ERP");
		sheetNames.add("SALARY_STRUCTURE");
		sheetNames.add("SALARY_STRUCTURE_EMPLOYEE");
		sheetNames.add("SALARY_DETAIL");
	}

	/**
	 * The constructor is private, so this field holds the only instance.
	 */
	public static Type_HR_Salary_Structure Instance = new Type_HR_Salary_Structure();	

	@Override
	public String getTableName(String sheetName) {
		// Any sheet name other than these three gives null.
		if ("SALARY_STRUCTURE".equals(sheetName)) return "tabSalary Structure";
		else if ("SALARY_STRUCTURE_EMPLOYEE".equals(sheetName)) return "ERP_SalaryStructureEmployee_STG";
		else if ("SALARY_DETAIL".equals(sheetName)) return "tabSalary Structure_Salary Detail";
		else return null;
	}
	
	public void doInit() {
		// Values are SQL expression text, not data: 'Administrator' carries its own quotes as a
		// literal, and the FSQL entries are function calls. LinkedHashMap keeps columns in the
		// order they are put.
		Map<String, String> custom = new LinkedHashMap<String, String>();
		
		custom.put("owner", "'Administrator'");
		custom.put("creation", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified_by", "'Administrator'");
		addCustom("SALARY_STRUCTURE", custom);
		
		// A new map is built instead of clearing the first one, so the map already passed for
		// SALARY_STRUCTURE stays unchanged. SALARY_DETAIL also gets a name, and
		// SALARY_STRUCTURE_EMPLOYEE gets no fixed values.
		custom = new LinkedHashMap<String, String>();
		custom.put("owner", "'Administrator'");
		custom.put("name", FSQL.Instance.getFunctionNewId());
		custom.put("creation", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified", FSQL.Instance.getFunctionTimestamp());
		custom.put("modified_by", "'Administrator'");
		addCustom("SALARY_DETAIL", custom);		
	}

	public boolean gotObj(String sheetName, Obj obj, Obj ctx) {
		boolean ans = super.gotObj(sheetName, obj, ctx);
		// An object the base check rejects is returned untouched.
		if (!ans) return ans;
		
		// A missing docstatus becomes 0, while an existing value, even 0, is kept. The staging
		// sheet is skipped.
		if (!"SALARY_STRUCTURE_EMPLOYEE".equals(sheetName)) {
			Object value = obj.get("docstatus");			
			if (value == null) obj.put("docstatus", 0);			
		}
		
		return ans;
	}
	
	@Override
	public void doBefore(Obj ctx) throws SQLException {		
		String schema = (String)ctx.get("schema");
		this.setSchemaName(schema);
		
		// The staging table script runs before the truncates below, which include that staging
		// table.
		this.doReadFileReplaceAndExecuteSQL(Erp_Configure_Vars.conn, schema, "ERP_SalaryStructureEmployee_STG", "deploy/ERP_SalaryStructureEmployee_STG.sql");
		
		// Each sheet's table is emptied along with its Likes, Seen and Tags tables. If doSQL
		// throws, the loop stops and later tables are left as they were.
		String[] sqls = new String[] {	
			"truncate table " + schema + ".\"tabSalary Structure\";",
			"truncate table " + schema + ".\"tabSalary Structure_Likes\";",
			"truncate table " + schema + ".\"tabSalary Structure_Seen\";",
			"truncate table " + schema + ".\"tabSalary Structure_Tags\";",
			
			"truncate table " + schema + ".\"ERP_SalaryStructureEmployee_STG\";",
			"truncate table " + schema + ".\"tabSalary Structure_Salary Structure Employee\";",
			"truncate table " + schema + ".\"tabSalary Structure_Salary Structure Employee_Likes\";",
			"truncate table " + schema + ".\"tabSalary Structure_Salary Structure Employee_Seen\";",
			"truncate table " + schema + ".\"tabSalary Structure_Salary Structure Employee_Tags\";",
								
			"truncate table " + schema + ".\"tabSalary Structure_Salary Detail\";",
			"truncate table " + schema + ".\"tabSalary Structure_Salary Detail_Likes\";",		
			"truncate table " + schema + ".\"tabSalary Structure_Salary Detail_Seen\";",
			"truncate table " + schema + ".\"tabSalary Structure_Salary Detail_Tags\";",
		};
		for (String sql: sqls) {
			this.doSQL(Erp_Configure_Vars.conn, sql);
		}
	}
	
	@Override
	public void doFinalize(Obj ctx) throws SQLException {		
		String schema = (String)ctx.get("schema");
		this.setSchemaName(schema);
		
		// Unlike doBefore, this passes null as the table name.
		this.doReadFileReplaceAndExecuteSQL(Erp_Configure_Vars.conn, schema, null, "deploy-do-finalize/SALARY_STRUCTURE_EMPLOYEE-1.sql");
	}
}
