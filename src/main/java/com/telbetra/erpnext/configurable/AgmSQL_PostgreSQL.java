/*
 * PostgreSQL's SQL: its dialect, plus current_timestamp, current_user and gen_random_uuid() for
 * the current time, the user and a new id; the table and view checks come from the interface
 * defaults.
 */
package com.telbetra.erpnext.configurable;

import com.telbetra.db.DbDialect;
import com.telbetra.db.DbDialectPostgreSQL;

public class AgmSQL_PostgreSQL implements AgmSQL {

  private AgmSQL_PostgreSQL() {
  }

  public DbDialect getDialect() {
    return DbDialectPostgreSQL.Instance;
  }

  public String getFunctionTimestamp() {
    return "current_timestamp";
  }

  public String getFunctionCurrentUser() {
    return "current_user";
  }

  public String getFunctionNewId() {
    return "gen_random_uuid()";
  }

  public static AgmSQL_PostgreSQL Instance = new AgmSQL_PostgreSQL();
}
