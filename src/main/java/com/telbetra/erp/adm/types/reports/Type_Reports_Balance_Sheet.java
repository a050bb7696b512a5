/*
 * Prepares demo Balance Sheet data from a source sheet and a chart sheet for two demo tables.
 * gotObj hands each accepted object to a helper. Under PostgreSQL the helper converts monthly
 * amount columns to BigDecimal, and the source helper also parses the year start and end dates.
 * doBefore runs both table scripts and then truncates both tables in the schema named in ctx.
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

public class Type_Reports_Balance_Sheet extends Erp_Configure_Type {
	private Type_Reports_Balance_Sheet(){
		super("idReports_Balance_Sheet", "ERP");
		sheetNames.add("BALANCE_SHEET");
		sheetNames.add("CHART_BALANCE_SHEET");
	}

	public static Type_Reports_Balance_Sheet Instance = new Type_Reports_Balance_Sheet();	

	@Override
	public String getTableName(String sheetName) {
		if ("BALANCE_SHEET".equals(sheetName)) return "Demo_Source_Balance_Sheet";		
		else if ("CHART_BALANCE_SHEET".equals(sheetName)) return "Demo_Chart_Balance_Sheet";
		else return null;
	}
	
	/**
	 * Empty, so no fixed column values are added.
	 */
	public void doInit() {
		;
	}
	
	public boolean gotObj(String sheetName, Obj obj, Obj ctx) {
		boolean ans = super.gotObj(sheetName, obj, ctx);
		if (!ans) return ans;

		// format
		if ("BALANCE_SHEET".equals(sheetName)) {
			// gotObj returns true whatever these helpers return.
			this.gotObj_Source(sheetName, obj, ctx);
		} else if ("CHART_BALANCE_SHEET".equals(sheetName)) {
			this.gotObj_Chart(sheetName, obj, ctx);
		}

		return true;
	}
	
	private boolean gotObj_Source(String sheetName, Obj obj, Obj ctx) {
		// format
		if (FSQL.Instance.getDialect() == DbDialectPostgreSQL.Instance) {
			String[] money_fields = new String[] {
				"jan_2017",
				"feb_2017",
				"mar_2017",
				"apr_2017",
				"may_2017",
				"jun_2017",
				"jul_2017",
				"aug_2017",
				"sep_2017",
				"oct_2017",
				"nov_2017",
				"dec_2017",
				"total",
				"opening_balance",
			};
			for (String money_field: money_fields) {					
				// A non-Double value throws ClassCastException. new BigDecimal(double) is exact,
				// so 1.5 stays 1.5 but 0.1 turns into a 55-digit decimal.
				Double dValue = (Double)obj.get(money_field);
				if (dValue != null) {
					obj.put(money_field, new BigDecimal(dValue));
				}
			}
		}	
		
		String[] date_fields = new String[] {
			"year_start_date",
			"year_end_date",
		};
		// The try wraps the whole loop. If year_start_date fails to parse, year_end_date is
		// skipped and both stay Strings, and the error is only printed.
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
			// Chart keys use a spaced form such as "Jan 2017", unlike the source's "jan_2017". The
			// chart helper also has no total or opening_balance columns.
			String[] money_fields = new String[] {
				"Jan 2017",
				"Feb 2017",
				"Mar 2017",
				"Apr 2017",
				"May 2017",
				"Jun 2017",
				"Jul 2017",
				"Aug 2017",
				"Sep 2017",
				"Oct 2017",
				"Nov 2017",
				"Dec 2017",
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
		
		// Both table scripts run before the two truncates.
		this.doReadFileReplaceAndExecuteSQL(Erp_Configure_Vars.conn, schema, "Demo_Source_Balance_Sheet", "deploy-demo/Demo_Source_Balance_Sheet.sql");
		this.doReadFileReplaceAndExecuteSQL(Erp_Configure_Vars.conn, schema, "Demo_Chart_Balance_Sheet", "deploy-demo/Demo_Chart_Balance_Sheet.sql");
		
		String[] sqls = new String[] {			
			"truncate table \"" + schema + "\".\"Demo_Source_Balance_Sheet\"",
			"truncate table \"" + schema + "\".\"Demo_Chart_Balance_Sheet\"",
		};
		for (String sql: sqls) {
			this.doSQL(Erp_Configure_Vars.conn, sql);
		}
	}
}
