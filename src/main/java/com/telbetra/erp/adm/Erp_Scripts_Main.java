/*
 * Runs a numbered list of SQL script files against the database. main reads JDBC settings and the
 * script list from the required -conf properties file and opens the shared connection. It then
 * executes script-1 through script-N from script-dir in order, replacing ${SCHEMA-NAME} with the
 * chosen schema, which is dbo unless -schema= is given.
 */
package com.telbetra.erp.adm;

import com.telbetra.db.DbConn;
import com.telbetra.p.cp.ClassPathUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.commons.io.FileUtils;

public class Erp_Scripts_Main {

	private static String getArg(String arg, String key) {
		String ans = null;
		if (arg.startsWith(key))
			ans = arg.substring(key.length());
		return ans;
	}

	protected static void openDb() throws ClassNotFoundException, SQLException {
		ClassPathUtils.addPath(Erp_Configure_Vars.jdbc_jar);
	
		Erp_Configure_Vars.conn = new DbConn(
				Erp_Configure_Vars.jdbc_url, Erp_Configure_Vars.jdbc_uid, Erp_Configure_Vars.jdbc_pwd);
	}

	public static void main(String[] args)
		throws	ClassNotFoundException,
			SQLException,
			IOException {

		Properties	scripts = null;
		String		schema = "dbo";

		// Unlike the loader, any option other than -conf= or -schema= aborts the run.
		for (String arg : args) {
			String value = null;

			if ((value = getArg(arg, "-conf=")) != null) {
				scripts = new Properties();

				try (FileReader reader = new FileReader(new File(value))) {
					scripts.load(reader);
		
					String v = scripts.getProperty("jdbc.jar");
					if (v != null) Erp_Configure_Vars.jdbc_jar = v;
		
					v = scripts.getProperty("jdbc.url");
					if (v != null) Erp_Configure_Vars.jdbc_url = v;
					v = scripts.getProperty("jdbc.uid");
					if (v != null) Erp_Configure_Vars.jdbc_uid = v;
					v = scripts.getProperty("jdbc.pwd");
					if (v != null) Erp_Configure_Vars.jdbc_pwd = v;

				}
			}
			else
			if ((value = getArg(arg, "-schema=")) != null) {
				schema = value;
			}
			else {
				throw new AssertionError("Unknown arg : " + arg);
			}
		}

		if (scripts == null) throw new AssertionError("Required parameter(=conf) is null.");
		openDb();

		String script_dir = scripts.getProperty("script-dir");
		String v;
		int script_count = 0;
		// Without script-count no scripts run; a non-numeric value throws NumberFormatException.
		if ((v = scripts.getProperty("script-count")) != null) {
			script_count = Integer.parseInt(v);
		}

		// Gaps are tolerated: with script-count=3 and no script-2 key, scripts 1 and 3 run, and
		// files that do not exist are skipped without a message.
		for (int i = 1; i <= script_count; i++) {
			String scriptFile = scripts.getProperty("script-" + i);
			if (scriptFile == null) continue;

			String filename = script_dir + "/" + scriptFile;
			File file = new File(filename);

			if (file.exists()) {
				String sql = FileUtils.readFileToString(file, StandardCharsets.UTF_8);
				sql = sql.replace("${SCHEMA-NAME}", schema);
System.out.println(sql);

				try {
					System.out.println("--- Executing: " + filename);
					doSQL(Erp_Configure_Vars.conn, sql);
					System.out.println("--- Done.");
				} catch (SQLException e) {
					System.out.println("*** Got exception: " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Sends the whole file text as one prepared statement and closes it even when execution fails.
	 */
	protected static void doSQL(DbConn conn, String sql)
			throws SQLException {
	
		PreparedStatement	stmt = conn.getConnection().prepareStatement(sql);
		try {
			stmt.execute();
		} finally {
			stmt.close();
		}
	}

}
