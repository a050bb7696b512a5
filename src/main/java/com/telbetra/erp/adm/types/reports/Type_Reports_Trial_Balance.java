/*
 * Loads TRIAL_BALANCE rows into Demo_Source_Trial_Balance. doBefore prepares and empties this
 * table in the schema taken from the context. For each row the base class accepts, gotObj converts
 * six credit and debit amounts from Double to BigDecimal on PostgreSQL. It then parses from_date
 * and to_date with the shared date format.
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

public class Type_Reports_Trial_Balance extends Erp_Configure_Type {
	private Type_Reports_Trial_Balance() {
		super("idReports_Trial_Balance", "ERP");
		sheetNames.add("TRIAL_BALANCE");
	}

	@Override
	public String getTableName(String sheetName) {
		if ("TRIAL_BALANCE".equals(sheetName)) {
			return "Demo_Source_Trial_Balance";
		}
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
		if (FSQL.Instance.getDialect() == DbDialectPostgreSQL.Instance) {
			// Missing fields are skipped, and a present field of another type fails the Double
			// cast with ClassCastException.
			String[] money_fields = { "credit", "debit", "opening_credit", "closing_credit", "opening_debit", "closing_debit" };
			for (String money_field : money_fields) {
				Double dValue = (Double)obj.get(money_field);
				if (dValue != null) {
					obj.put(money_field, new BigDecimal(dValue));
				}
			}
		}
		// all date
		String value = (String)obj.get("from_date");
		try {
			if (value != null) {
				obj.put("from_date", new Date(Global_Vars.sdf_date.parse(value).getTime()));
			}
			// Both dates share one try block, so a bad from_date means to_date is never parsed.
			value = (String)obj.get("to_date");
			if (value != null) {
				obj.put("to_date", new Date(Global_Vars.sdf_date.parse(value).getTime()));
			}
		} catch (ParseException e) {
			// On a parse failure the unparsed string stays in the row, and ans is still returned.
			e.printStackTrace();
		}
		return ans;
	}

	@Override
	public void doBefore(Obj ctx) throws SQLException {
		String schema = (String)ctx.get("schema");
		setSchemaName(schema);
		doReadFileReplaceAndExecuteSQL(Erp_Configure_Vars.conn, schema, "Demo_Source_Trial_Balance", "deploy-demo/Demo_Source_Trial_Balance.sql");
		String[] sqls = {
				"truncate table \"" + schema + "\".\"Demo_Source_Trial_Balance\"",
		};
		for (String sql : sqls) {
			doSQL(Erp_Configure_Vars.conn, sql);
		}		
	}

	public static Type_Reports_Trial_Balance Instance = new Type_Reports_Trial_Balance();

}
