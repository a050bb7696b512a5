/*
 * Command-line administration entry point. It parses prefixed arguments, loads the document groups
 * and starts the ERP database, then runs the one action named by -act. The actions are: creating
 * tables for named doctypes, dropping tables listed by an SQL script, syncing the doctypes listed
 * in a properties file, running separate sync or copy jobs, or filling a calendar table. Each
 * helper that takes a database handle releases it in a finally block.
 */
package com.telbetra.erp.adm;

import com.telbetra.db.DbHandle;
import com.telbetra.erp.JettyArg;
import com.telbetra.erp.XSetup_DocType_Table;
import com.telbetra.erpnext.ErpNext_Doctypes;
import com.telbetra.erpnext.ErpNext_Vars;
import com.telbetra.erpnext.Erp_Database;
import com.telbetra.erpnext.objects.AgmDocGroupStore;
import com.telbetra.erpnext.objects.AgmDocType;
import com.telbetra.utilObjects.ForEachDates_DimTime;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;

public class Erp_Configure_Main {

	/**
	 * Returns the text after the prefix, or null when arg lacks it; "-act=sync" with key "-act="
	 * gives "sync", while "-act=" alone gives an empty string rather than null.
	 */
	private static String getArg(String arg, String key) {
		String ans = null;
		if (arg.startsWith(key)) ans = arg.substring(key.length());
		return ans;
	}
	
	public static void do_delete_tables(String schemaName) throws IOException, SQLException {
		do_delete_tables__(schemaName, "all-tables.sql");
	}
	
	public static void do_delete_erp_tables(String schemaName) throws IOException, SQLException {
		do_delete_tables__(schemaName, "all-erp-tables.sql");
	}
	
	/**
	 * Runs the named script from the SQL filestore with ${SCHEMA_NAME} replaced, takes the first
	 * column of every result row as a table name, then drops each one in turn.
	 */
	private static void do_delete_tables__(String schemaName, String scriptFileName) throws IOException, SQLException {
		DbHandle handle = Erp_Database.Instance.acquireDb(null);
		PreparedStatement stmt = null;
		try {
			List<String> table_names = new ArrayList<String>();
			String sql = FileUtils.readFileToString(new File(ErpNext_Vars.FILESTORE_SQL+scriptFileName), "UTF-8");
			sql = sql.replace("${SCHEMA_NAME}", schemaName);
			System.out.println("--- sql => "+sql);
			stmt = handle.getConnection().prepareStatement(sql);
			boolean hasResult = stmt.execute();
			if (hasResult) {
				ResultSet rs = stmt.getResultSet();
				while (rs.next()) {
					String table_name = rs.getString(1);
					table_names.add(table_name);
				}
				rs.close();
			}
			// All names are read into the list and the query statement is closed before any drop
			// statement is prepared.
			stmt.close();
			for (String table_name : table_names) {
				System.out.println("--- dropping table "+table_name);
				// Only the table name is double-quoted, so its case is kept exactly as the script
				// returned it.
				stmt = handle.getConnection().prepareStatement("drop table "+schemaName+".\""+table_name+"\";");
				hasResult = stmt.execute();
				if (hasResult) {
					ResultSet rs = stmt.getResultSet();
					while (rs.next()) {
					}
					rs.close();
				}
				stmt.close();
			}
		} finally {
			// Closes the last statement again if an exception left it open; the handle is released
			// on every path.
			if (stmt != null) stmt.close();
			Erp_Database.Instance.releaseDb(handle);
		}
	}
	
	/**
	 * Reads doctype.count as N and looks up doctype.1 through doctype.N. Absent keys are skipped,
	 * so count=3 without doctype.2 processes only the first and third. A failure on one doctype is
	 * printed and the loop goes on.
	 */
	public static void do_sync(String schemaName, String filename) {
		Properties properties = new Properties();
		try {
			System.out.println("--- Loading doctypes="+filename);
			try (FileReader reader = new FileReader(new File(filename))) {
				properties.load(reader);
			}
			
			String value = properties.getProperty("doctype.count");
			if (value != null) {
				int ivalue = Integer.parseInt(value);
				for (int i = 1; i <= ivalue; i++) {
					value = properties.getProperty("doctype."+i);
					if (value != null) {
						try {
							AgmDocType docType = ErpNext_Doctypes.Instance.getDoctype(value);
							if (docType != null) {
								String docSchema = schemaName;
								// User tables always go to the public schema
								if ("User".equals(docType.docname) || "UserRole".equals(docType.docname)) {
									docSchema = "public";
								}
								// Child tables are set up only when the parent doctype step
								// returns true.
								if (XSetup_DocType_Table.Instance.doDocType(docSchema, docType)) {
									XSetup_DocType_Table.Instance.doDocType_Childs(docSchema, docType);
								}
							}
						} catch (Exception e) {
							System.out.println("ERROR: doctype=" + value + " : " + e);
						}
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void do_create_calendar() throws ParseException {
		DbHandle handle = Erp_Database.Instance.acquireDb(null);
		// The table name is a static field on the shared instance, so it is set before the run.
		ForEachDates_DimTime.tableName = "AGM_CALENDAR";
		ForEachDates_DimTime.Instance.setDbHandle(handle);
		try {
			ForEachDates_DimTime.Instance.doForEach("2016-01-01", "2017-12-31");
		} finally {
			Erp_Database.Instance.releaseDb(handle);
		}
	}
	
	public static void main(String[] args) throws ClassNotFoundException, SQLException, InvalidFormatException, IOException, ParseException {
		List<String> doctypeNames = new ArrayList<String>();
		String doctypes_conf = null;
		String act = null;
		String schema = "public";

		// Arguments matching no prefix are ignored. A repeated option keeps its last value, except
		// -type, which collects every occurrence.
		for (String arg : args) {
			String value = null;
			if ((value = getArg(arg, "-conf=")) != null) {
				JettyArg.processArg("-conf="+value);
			} else if ((value = getArg(arg, "-docgroups=")) != null) {
				JettyArg.processArg("-docgroups="+value);
			} else if ((value = getArg(arg, "-doctypes=")) != null) {
				doctypes_conf = value;
			} else if ((value = getArg(arg, "-type=")) != null) {
				System.out.println("--- type => "+value);
				doctypeNames.add(value);
			} else if ((value = getArg(arg, "-act=")) != null) {
				System.out.println("--- act => "+value);
				act = value;
			} else if ((value = getArg(arg, "-schema=")) != null) {
				System.out.println("--- schema => "+value);
				schema = value;
			}
		}
		
		// Document groups and the database must be ready before any action runs.
		AgmDocGroupStore.Instance.load();
		Erp_Database.Instance.start();

		// Actions are matched case-insensitively. A missing -act leaves act null, which falls
		// through to the AssertionError.
		if ("create-table".equalsIgnoreCase(act)) {
			for (String doctypeName : doctypeNames) {
				// One name may resolve to several doctypes, and each gets its own table and child
				// tables.
				List<AgmDocType> docTypes = ErpNext_Doctypes.Instance.getDoctypes(doctypeName);
				for (AgmDocType docType : docTypes) {
					if (XSetup_DocType_Table.Instance.doDocType(schema, docType)) {
						XSetup_DocType_Table.Instance.doDocType_Childs(schema, docType);
					}
				}
			}
		} else if ("delete-tables".equalsIgnoreCase(act)) {
			do_delete_tables(schema);
		} else if ("delete-erp-tables".equalsIgnoreCase(act)) {
			do_delete_erp_tables(schema);
		} else if ("sync".equalsIgnoreCase(act)) {
			// Sync cannot run without the -doctypes properties file, so it stops here with a
			// message instead.
			if (doctypes_conf == null) {
				System.out.println("ERROR: Required parameter(=doctypes) is null.");
				return;
			}
			do_sync(schema, doctypes_conf);
		} else if ("sync-001".equalsIgnoreCase(act)) {
			Do_Sync_001.doIt();
		} else if ("sync-002".equalsIgnoreCase(act)) {
			Do_Sync_002.doIt();
		} else if ("copy-salary-slip".equalsIgnoreCase(act)) {
			Do_Copy_Salary_Slip.doIt();
		} else if ("create-calendar".equalsIgnoreCase(act)) {
			do_create_calendar();
		} else {
			throw new AssertionError("Unknown act="+act);
		}
	}

}
