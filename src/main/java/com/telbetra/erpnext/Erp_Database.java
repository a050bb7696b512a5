/*
 * Pools handles to the single database named by the JDBC settings in Global_Vars. start puts the
 * driver jar on the class path and opens the first handle. acquireDb lends a free handle or opens
 * another, and releaseDb frees it again.
 */
package com.telbetra.erpnext;

import com.telbetra.core.Global_Vars;
import com.telbetra.db.DbConn;
import com.telbetra.db.DbHandle;
import com.telbetra.p.cp.ClassPathUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

// the connections to the one configured database, handed out as handles
public class Erp_Database {

  /**
   * Handles are never removed, so the list grows to the peak number in use at once; each idx
   * equals the handle's position in the list.
   */
  private List<DbHandle> handles = new ArrayList<DbHandle>();

  private Erp_Database() {
  }

  public synchronized void start() throws SQLException {
    ClassPathUtils.addPath(Global_Vars.JDBC_JAR);
    openHandle();
  }

  private DbHandle openHandle() throws SQLException {
    DbHandle handle = new DbHandle(handles.size(), new DbConn(Global_Vars.JDBC_URL, Global_Vars.JDBC_UID, Global_Vars.JDBC_PWD));
    handles.add(handle);
    return handle;
  }

  // dbNameKey null: the one configured database
  public synchronized DbHandle acquireDb(String dbNameKey) {
    DbHandle ans = null;
    for (DbHandle handle : handles) {
      if (handle.in_use == 0) {
        ans = handle;
        break;
      }
    }
    if (ans == null) {
      try {
        ans = openHandle();
      } catch (SQLException e) {
        throw new IllegalStateException(e);
      }
    }
    ans.in_use = 1;
    return ans;
  }

  public synchronized void releaseDb(DbHandle handle) {
    // Temp tables are cleared before the handle is marked free, so the next borrower starts
    // without them.
    handle.clearTempTables();
    handle.in_use = 0;
  }

  public static Erp_Database Instance = new Erp_Database();
}
