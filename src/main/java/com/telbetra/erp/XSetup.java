/*
 * Singleton helpers for schema setup. They check whether a table or view exists using
 * dialect-specific queries from FSQL, and they run a DDL statement in one of two ways: one
 * swallows its failure and the other prints it.
 */
package com.telbetra.erp;

import com.telbetra.db.DbHandle;
import com.telbetra.erpnext.FSQL;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class XSetup {
  
  private XSetup() {
    
  }
  
  /**
   * Returns 1 when a table matches. Otherwise it returns the view check's result, so the view
   * query runs only when the table check misses.
   */
  public int doCheckTableOrViewExists(DbHandle handle, String schemaName, String tableName) throws SQLException {

    int ans = doCheckTableExists(handle, schemaName, tableName);
    if (ans == 1) {
      return 1;
    } else {
      return doCheckViewExists(handle, schemaName, tableName);
    }
  }
  
  /**
   * The FSQL query takes the schema and then the table as parameters. It returns the first column
   * of the last row read, or 0 when there is no result set or no row.
   */
  public int doCheckTableExists(DbHandle handle, String schemaName, String tableName) throws SQLException {
    
    String sql = FSQL.Instance.checkTableExists();
    
    PreparedStatement stmt = handle.getConnection().prepareStatement(sql);
    stmt.setObject(1, schemaName);
    stmt.setObject(2, tableName);
    boolean hasResult = stmt.execute();
    
    Integer ans = null;
    
    if (hasResult) {
      ResultSet rs = stmt.getResultSet();
      while(rs.next()) {
        ans = rs.getInt(1);
      }
      rs.close();
    }
    
    stmt.close();

    if (ans == null) {
      return 0;
    }
    
    return ans;
  }

  public int doCheckViewExists(DbHandle handle, String schemaName, String tableName) throws SQLException {
    
    String sql = FSQL.Instance.checkViewExists();
    
    PreparedStatement stmt = handle.getConnection().prepareStatement(sql);
    stmt.setObject(1, schemaName);
    stmt.setObject(2, tableName);
    boolean hasResult = stmt.execute();
    
    Integer ans = null;
    
    if (hasResult) {
      ResultSet rs = stmt.getResultSet();
      while(rs.next()) {
        ans = rs.getInt(1);
      }
      rs.close();
    }
    
    stmt.close();
    
    if (ans == null) {
      return 0;
    }

    
    return ans;
  }  
  
  /**
   * Any exception from the update is discarded; callers here use it for drops before a create. A
   * failure to prepare the statement still throws SQLException.
   */
  public static void doSQL_IgnoreException(DbHandle handle, String sql) throws SQLException {
    
    System.out.println("--- sql => " + sql);
    PreparedStatement stmt = handle.getConnection().prepareStatement(sql);
    try {
      stmt.executeUpdate();
    }
    catch (Exception exc) {
    }
    finally {
      stmt.close();
    }
    
  }
  
  public static void doSQL_DisplayException(DbHandle handle, String sql) throws SQLException {
  
    System.out.println("--- sql => " + sql);
    PreparedStatement stmt = handle.getConnection().prepareStatement(sql);
    try {
      stmt.executeUpdate();
    }
    catch (Exception exc) {
      exc.printStackTrace();
    }
    finally {
      stmt.close();
    }
    
  }
  
  public static XSetup Instance = new XSetup();
  
}
