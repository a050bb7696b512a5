/*
 * Loads two sheets: PROFIT_AND_LOSS rows go to Demo_Source_Profit_and_Loss_Statement, and
 * CHART_PROFIT_AND_LOSS rows go to Demo_Chart_Profit_and_Loss_Statement. doBefore prepares and
 * empties both tables in the given schema. gotObj then routes each accepted row by sheet name to
 * gotObj_Source or gotObj_Chart. On PostgreSQL both helpers convert their monthly and total
 * amounts from Double to BigDecimal, and the source path also parses the fiscal-year dates.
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

public class Type_Reports_Profit_and_Loss_Statement extends Erp_Configure_Type {
	private Type_Reports_Profit_and_Loss_Statement() {
		super("idReports_Profit_and_Loss_Statement", "ERP");
		sheetNames.add("PROFIT_AND_LOSS");
		sheetNames.add("CHART_PROFIT_AND_LOSS");
	}

	@Override
	public String getTableName(String sheetName) {
		if ("PROFIT_AND_LOSS".equals(sheetName)) {
			return "Demo_Source_Profit_and_Loss_Statement";
		} else if ("CHART_PROFIT_AND_LOSS".equals(sheetName)) {
			return "Demo_Chart_Profit_and_Loss_Statement";
		}
		// Any other sheet name has no table and yields null.
		return null;
	}

	@Override
	public void doInit() {

	}

	@Override
	public boolean gotObj(String sheetName, Obj obj, Obj ctx) {
		boolean ans = super.gotObj(sheetName, obj, ctx);
		if (!ans) {
			return ans;
		}
		if ("PROFIT_AND_LOSS".equals(sheetName)) {
			gotObj_Source(sheetName, obj, ctx);
		} else if ("CHART_PROFIT_AND_LOSS".equals(sheetName)) {
			gotObj_Chart(sheetName, obj, ctx);
		}
		// A row of any sheet that the base class accepts returns true, whatever the helper did.
		return true;
	}
	
	public boolean gotObj_Source(String sheetName, Obj obj, Obj ctx) {
		if (FSQL.Instance.getDialect() == DbDialectPostgreSQL.Instance) {
			// Keys here are lower case with underscores, unlike the chart sheet's spaced keys such
			// as "Jan 2017". A field holding a value other than a Double makes the cast throw
			// ClassCastException.
			String[] money_fields = { "jan_2017", "feb_2017", "mar_2017", "apr_2017", "may_2017", "jun_2017", "jul_2017", "aug_2017", "sep_2017", "oct_2017", "nov_2017", "dec_2017", "total", "opening_balance" };
			for (String money_field : money_fields) {
				Double dValue = (Double)obj.get(money_field);
				if (dValue != null) {
					obj.put(money_field, new BigDecimal(dValue));
				}
			}
		}
		// all date
		String[] date_fields = { "year_start_date", "year_end_date" };
		// One try covers both fields, so if year_start_date fails to parse, year_end_date is left
		// unparsed as well.
		try {
			for (String date_field : date_fields) {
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

	public boolean gotObj_Chart(String sheetName, Obj obj, Obj ctx) {
		if (FSQL.Instance.getDialect() == DbDialectPostgreSQL.Instance) {
			String[] money_fields = { "Jan 2017", "Feb 2017", "Mar 2017", "Apr 2017", "May 2017", "Jun 2017", "Jul 2017", "Aug 2017", "Sep 2017", "Oct 2017", "Nov 2017", "Dec 2017", "Total" };
			for (String money_field : money_fields) {
				Double dValue = (Double)obj.get(money_field);
				if (dValue != null) {
					obj.put(money_field, new BigDecimal(dValue));
				}
			}
		}
		return true;
	}

	@Override
	public void doBefore(Obj ctx) throws SQLException {
		String schema = (String)ctx.get("schema");
		setSchemaName(schema);
		doReadFileReplaceAndExecuteSQL(Erp_Configure_Vars.conn, schema, "Demo_Source_Profit_and_Loss_Statement", "deploy-demo/Demo_Source_Profit_and_Loss_Statement.sql");
		doReadFileReplaceAndExecuteSQL(Erp_Configure_Vars.conn, schema, "Demo_Chart_Profit_and_Loss_Statement", "deploy-demo/Demo_Chart_Profit_and_Loss_Statement.sql");
		// Truncation runs after both scripts, so each table starts empty before rows are loaded.
		String[] sqls = {
				"truncate table \"" + schema + "\".\"Demo_Source_Profit_and_Loss_Statement\"",
				"truncate table \"" + schema + "\".\"Demo_Chart_Profit_and_Loss_Statement\"",
		};
		for (String sql : sqls) {
			doSQL(Erp_Configure_Vars.conn, sql);
		}		
	}

	/**
	 * Created once at class load; the private constructor leaves this as the only instance.
	 */
	public static Type_Reports_Profit_and_Loss_Statement Instance = new Type_Reports_Profit_and_Loss_Statement();

}
