/*
 * Opens a JDBC connection through the first driver, found via the thread's context class loader,
 * that accepts the URL, and runs parameterized SQL on it while returning any failure instead of
 * throwing it.
 */
package com.telbetra.db;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;
import java.util.ServiceLoader;

public class DbConn {

  private Connection conn;

  // the driver is looked up through the thread's context class loader,
  // so that a jar added by ClassPathUtils.addPath is found too
  public DbConn(String url, String uid, String pwd) throws SQLException {

    Properties info = new Properties();
    // A null uid or pwd is left out of the properties rather than stored.
    if (uid != null) {
      info.put("user", uid);
    }
    if (pwd != null) {
      info.put("password", pwd);
    }

    // The first driver that accepts the URL is used, and the constructor returns right after
    // connecting.
    for (Driver driver : ServiceLoader.load(Driver.class, Thread.currentThread().getContextClassLoader())) {
      if (driver.acceptsURL(url)) {
        conn = driver.connect(url, info);
        return;
      }
    }
    throw new SQLException("No suitable driver found for " + url);
  }

  public Connection getConnection() {
    return conn;
  }

  /**
   * Returns null on success, or else the Throwable after closing the statement. Parameters bind
   * 1-based in list order. A result set goes into resultSets[0], and its statement stays open so
   * it can be read.
   */
  public Throwable doSQL(String sql, List<Object> params, ResultSet[] resultSets) {

    PreparedStatement stmt = null;
    try {
      stmt = conn.prepareStatement(sql);
      int idx = 0;
      for (Object param : params) {
        stmt.setObject(++idx, param);
      }
      if (stmt.execute()) {
        resultSets[0] = stmt.getResultSet();
      } else {
        stmt.close();
      }
    } catch (Throwable t) {
      if (stmt != null) {
        try {
          stmt.close();
        } catch (SQLException e) {
        }
      }
      return t;
    }
    return null;
  }

}
