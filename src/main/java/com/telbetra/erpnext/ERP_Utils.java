/*
 * Builds and runs one parameterized insert from a map. Columns come from keySet and placeholders
 * are bound from values in a second pass, so the i-th placeholder gets the i-th value in the map's
 * iteration order.
 */
package com.telbetra.erpnext;

import com.telbetra.db.DbHandle;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

public class ERP_Utils {

  // inserts the map as one row: key = column, value = bound parameter
  public static void saveMap(DbHandle handle, String table, Map<?, ?> map) throws SQLException {

    StringBuilder columns = new StringBuilder();
    StringBuilder values = new StringBuilder();
    for (Object key : map.keySet()) {
      // The comma goes only between items, so {a=1, b=2} gives ("a","b") values(?,?).
      if (columns.length() > 0) {
        columns.append(",");
        values.append(",");
      }
      columns.append("\"").append(key).append("\"");
      values.append("?");
    }

    try (PreparedStatement stmt = handle.getConnection().prepareStatement(
        "insert into \"" + table + "\"(" + columns + ") values(" + values + ")")) {
      int idx = 0;
      for (Object value : map.values()) {
        stmt.setObject(++idx, value);
      }
      stmt.executeUpdate();
    }
  }
}
