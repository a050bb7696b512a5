/*
 * Prepares demo Accounts Payable report data from two sheets for two demo tables. gotObj sends
 * each accepted object to a source or chart helper. The helpers turn amounts into BigDecimal under
 * PostgreSQL and, for the source sheet, parse Due Date text into java.sql.Date. doBefore runs both
 * table scripts and then truncates both tables in the quoted schema from ctx.
 */
package com.telbetra.erp.adm.types.reports;

import com.telbetra.core.Global_Vars;
import com.telbetra.core.Obj;
import com.telbetra.db.DbDialectPostgreSQL;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.Erp_Configure_Vars;
import com.telbetra.erpnext.FSQL;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.text.ParseException;

public class Type_Reports_Accounts_Payable extends Erp_Configure_Type {
	private Type_Reports_Accounts_Payable(){
		super("idReports_Accounts_Payable", "ERP");
		sheetNames.add("ACCOUNTS_PAYABLE");
		sheetNames.add("CHART_ACCOUNTS_PAYABLE");
	}

	public static Type_Reports_Accounts_Payable Instance = new Type_Reports_Accounts_Payable();	

	@Override
	public String getTableName(String sheetName) {
		if ("ACCOUNTS_PAYABLE".equals(sheetName)) return "Demo_Source_Accounts_Payable";
		else if ("CHART_ACCOUNTS_PAYABLE".equals(sheetName)) return "Demo_Chart_Accounts_Payable";
		else return null;
	}
	
	/**
	 * Left empty, so this type registers no fixed column values.
	 */
	public void doInit() {
		;
	}
	
	public boolean gotObj(String sheetName, Obj obj, Obj ctx) {
		boolean ans = super.gotObj(sheetName, obj, ctx);
		if (!ans) return ans;

		// format
		if ("ACCOUNTS_PAYABLE".equals(sheetName)) {
			this.gotObj_Source(sheetName, obj, ctx);
		} else if ("CHART_ACCOUNTS_PAYABLE".equals(sheetName)) {
			this.gotObj_Chart(sheetName, obj, ctx);
		}

		// The helpers' results are ignored, and both of them return true on every path anyway.
		return true;
	}
	
	private boolean gotObj_Source(String sheetName, Obj obj, Obj ctx) {
		// format
		if (FSQL.Instance.getDialect() == DbDialectPostgreSQL.Instance) {
			String[] money_fields = new String[] {
				"Invoiced Amount",
				"Paid Amount",
				"Outstanding Amount",
				"0-30",
				"31-60",
				"61-90",
				"91-Above",
			};
			for (String money_field: money_fields) {					
				// The cast throws ClassCastException for any non-Double value. new
				// BigDecimal(double) keeps the exact binary value, so 12.5 stays 12.5 but 0.1
				// becomes 0.1000000000000000055511151231257827021181583404541015625.
				Double dValue = (Double)obj.get(money_field);
				if (dValue != null) {
					obj.put(money_field, new BigDecimal(dValue));
				}
			}
		}	
		
		String[] date_fields = new String[] {
			"Due Date",
		};
		// Dates are converted on every dialect. A ParseException is only printed, and the field
		// keeps its original String.
		try {
			for (String date_field: date_fields) {					
				String value = (String)obj.get(date_field);
				if (value != null) {
					obj.put(date_field, new Date(Global_Vars.sdf_date.parse(value).getTime()));
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return true;
	}

	private boolean gotObj_Chart(String sheetName, Obj obj, Obj ctx) {
		// format
		if (FSQL.Instance.getDialect() == DbDialectPostgreSQL.Instance) {
			String[] money_fields = new String[] {
				"0-30",
				"31-60",
				"61-90",
				"91-Above",
			};
			for (String money_field: money_fields) {					
				Double dValue = (Double)obj.get(money_field);
				if (dValue != null) {
					obj.put(money_field, new BigDecimal(dValue));
				}
			}
			
			return true;
		} else {
			return true;
		}
	}
	
	@Override
	public void doBefore(Obj ctx) throws SQLException {		
		String schema = (String)ctx.get("schema");
		this.setSchemaName(schema);
		
		// Both scripts run first, and the truncates then leave both tables empty before loading.
		this.doReadFileReplaceAndExecuteSQL(Erp_Configure_Vars.conn, schema, "Demo_Source_Accounts_Payable", "deploy-demo/Demo_Source_Accounts_Payable.sql");
		this.doReadFileReplaceAndExecuteSQL(Erp_Configure_Vars.conn, schema, "Demo_Chart_Accounts_Payable", "deploy-demo/Demo_Chart_Accounts_Payable.sql");
		
		String[] sqls = new String[] {			
			"truncate table \"" + schema + "\".\"Demo_Source_Accounts_Payable\"",
			"truncate table \"" + schema + "\".\"Demo_Chart_Accounts_Payable\"",
		};
		for (String sql: sqls) {
			this.doSQL(Erp_Configure_Vars.conn, sql);
		}
	}
}
