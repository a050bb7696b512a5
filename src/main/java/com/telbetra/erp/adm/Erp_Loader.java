/*
 * Turns one accepted spreadsheet row into an INSERT through its configure type and runs it on the
 * shared connection, through a single shared instance.
 */
package com.telbetra.erp.adm;

import com.telbetra.core.Obj;
import com.telbetra.db.DbConn;
import com.telbetra.db.DbDialectMSSQL;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erpnext.FSQL;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class Erp_Loader {

	private Erp_Loader() {
	}

	public void loadObj(String sheetName, Erp_Configure_Type cfgType, Obj pObj, Obj ctx) {
		DbConn		conn = Erp_Configure_Vars.conn;
		List<Object>	params = new ArrayList<Object>();

		String sql = cfgType.getInsertSQL(sheetName, pObj, params);
		// A null statement from the type means the row is skipped.
		if (sql == null) return;
	
		// On MSSQL, tables with an identity column get IDENTITY_INSERT switched on in the same
		// batch, so explicit key values from the sheet are accepted.
		if (FSQL.Instance.getDialect() == DbDialectMSSQL.Instance && cfgType.getHasIdentity(sheetName)) {
			String obj   = cfgType.getSchemaName() + ".[" + cfgType.getTableName(sheetName) + "]";
			String i_sql = "set IDENTITY_INSERT " + obj + " ON; ";
			sql = i_sql + sql;
		}
	
		ResultSet[]	resultSets = new ResultSet[1];
		Throwable t = conn.doSQL(sql, params, resultSets);
		// doSQL reports failure by returning a Throwable: the SQL and each non-null parameter
		// (strings with their length) are printed, and the row is dropped without stopping the
		// load.
		if (t != null) {
			System.out.println("--- sql: " + sql);
			int idx = 0;
			for (Object param : params) {
				idx++;
				if (param == null)
					;
				else
				if (param instanceof String)
					System.out.println("--- (" + idx + ") [" + param.toString().length() + "] => " + param);
				else
				if (param instanceof BigDecimal)
					System.out.println("--- (" + idx + ") => " + "BigDecimal(" + param.toString() + ")");
				else
					System.out.println("--- (" + idx + ") => " + param.getClass());
			}
			t.printStackTrace();
			return;
		}
	}
	public static Erp_Loader Instance = new Erp_Loader();

}
