/*
 * Gives database tests small helpers that each open their own connection to the local PostgreSQL
 * through DriverManager and close it before returning, so no connection or transaction outlives a
 * call. exec runs its statements in order on one statement object. rows flattens a query into one
 * string per row, and value and tables build on it. capture swaps System.out to record what a job
 * prints.
 */
package com.telbetra;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

// the tests' link to the local PostgreSQL (database test, user postgres)
public abstract class DbTest {

  public interface Job {
    void run() throws Exception;
  }

  protected static Connection db() throws SQLException {
    return DriverManager.getConnection("jdbc:postgresql://localhost:5432/test", "postgres", "");
  }

  protected static void exec(String... sqls) throws SQLException {
    try (Connection db = db(); Statement stmt = db.createStatement()) {
      for (String sql : sqls) {
        stmt.execute(sql);
      }
    }
  }

  // every row, its columns joined with '|'
  protected static List<String> rows(String sql) throws SQLException {
    List<String> ans = new ArrayList<String>();
    try (Connection db = db(); Statement stmt = db.createStatement(); ResultSet rs = stmt.executeQuery(sql)) {
      int n = rs.getMetaData().getColumnCount();
      while (rs.next()) {
        StringBuilder row = new StringBuilder();
        for (int i = 1; i <= n; i++) {
          // A SQL null is appended as the text null, so a row of 5 and NULL gives 5|null.
          row.append(i > 1 ? "|" : "").append(rs.getString(i));
        }
        ans.add(row.toString());
      }
    }
    return ans;
  }

  protected static String value(String sql) throws SQLException {
    List<String> rows = rows(sql);
    // Gives null when there are no rows, and otherwise only the first row.
    return rows.isEmpty() ? null : rows.get(0);
  }

  // the base tables and views of a schema, by name
  protected static List<String> tables(String schema) throws SQLException {
    return rows("select table_name from information_schema.tables where table_schema = '" + schema + "' order by 1");
  }

  protected static void recreateSchema(String schema) throws SQLException {
    exec("drop schema if exists " + schema + " cascade", "create schema " + schema);
  }

  // what the job printed
  protected static String capture(Job job) throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true, "UTF-8"));
    try {
      job.run();
    } finally {
      // Restored in finally, so a job that throws still leaves System.out as it was.
      System.setOut(out);
    }
    String printed = bytes.toString("UTF-8");
    // The captured text is also echoed to the real output, so the test log still shows it.
    out.print(printed);
    return printed;
  }
}
