/*
 * Runs the query in deploy-updates/002.sql, takes the first column of each returned row as a SQL
 * command, and then runs those commands in order on the same handle through
 * XSetup.doSQL_DisplayException. A read failure on the file throws before any handle is acquired;
 * the handle is released in the finally block.
 */
package com.telbetra.erp.adm;

import com.telbetra.db.DbHandle;
import com.telbetra.erp.XSetup;
import com.telbetra.erpnext.ErpNext_Vars;
import com.telbetra.erpnext.Erp_Database;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class Do_Sync_002 {
	public static void doIt() throws IOException {
		String sql = FileUtils.readFileToString(new File(ErpNext_Vars.FILESTORE_SQL + "deploy-updates/002.sql"), "UTF-8");
		DbHandle handle = Erp_Database.Instance.acquireDb(null);
		try {
			// All commands are collected, and the result set and statement closed, before any
			// command runs, so the generated statements never execute while the query is still
			// open on the same connection.
			List<String> commands = new ArrayList<>();
			PreparedStatement stmt = handle.getConnection().prepareStatement(sql);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				String command = rs.getString(1);
				commands.add(command);
			}
			rs.close();
			stmt.close();
			for (String command : commands) {
				System.out.println("--- sql => " + command);
				XSetup.doSQL_DisplayException(handle, command);
			}
		} catch (SQLException exc) {
			exc.printStackTrace();
		} finally {
			Erp_Database.Instance.releaseDb(handle);
		}
	}
}
