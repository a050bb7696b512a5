/*
 * Loads rows of the GENERAL_LEDGER sheet into the Demo_Source_General_Ledger table. doBefore
 * prepares this table in the schema given by the context and then empties it. Each row then passes
 * through gotObj. On PostgreSQL, gotObj turns the Credit and Debit doubles into BigDecimal, and it
 * parses Posting Date into a java.sql.Date.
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

public class Type_Reports_General_Ledger extends Erp_Configure_Type {
	private Type_Reports_General_Ledger() {
		super("idReports_General_Ledger", "ERP");
		sheetNames.add("GENERAL_LEDGER");
	}

	@Override
	public String getTableName(String sheetName) {
		if ("GENERAL_LEDGER".equals(sheetName)) {
			return "Demo_Source_General_Ledger";
		}
		return null;
	}

	@Override
	public void doInit() {

	}

	@Override
	public boolean gotObj(String sheetName, Obj obj, Obj ctx) {
		// A false result from the base class rejects the row, so it is returned before any field
		// is converted.
		boolean ans = super.gotObj(sheetName, obj, ctx);
		if (!ans) {
			return ans;
		}
		if (FSQL.Instance.getDialect() == DbDialectPostgreSQL.Instance) {
			String[] money_fields = { "Credit", "Debit" };
			for (String money_field : money_fields) {
				Double dValue = (Double)obj.get(money_field);
				if (dValue != null) {
					// new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
					// 0.1000000000000000055511151231257827021181583404541015625 rather than 0.1.
					obj.put(money_field, new BigDecimal(dValue));
				}
			}
		}
		// all date
		String value = (String)obj.get("Posting Date");
		try {
			if (value != null) {
				obj.put("Posting Date", new Date(Global_Vars.sdf_date.parse(value).getTime()));
			}
		} catch (ParseException e) {
			// A date that does not parse stays a string in the row, and the row is still accepted.
			e.printStackTrace();
		}
		return ans;
	}

	@Override
	public void doBefore(Obj ctx) throws SQLException {
		String schema = (String)ctx.get("schema");
		setSchemaName(schema);
		doReadFileReplaceAndExecuteSQL(Erp_Configure_Vars.conn, schema, "Demo_Source_General_Ledger", "deploy-demo/Demo_Source_General_Ledger.sql");
		String[] sqls = {
				"truncate table \"" + schema + "\".\"Demo_Source_General_Ledger\"",
		};
		for (String sql : sqls) {
			doSQL(Erp_Configure_Vars.conn, sql);
		}		
	}

	public static Type_Reports_General_Ledger Instance = new Type_Reports_General_Ledger();

}
