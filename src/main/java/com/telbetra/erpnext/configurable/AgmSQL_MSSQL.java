/*
 * SQL Server's SQL: its dialect, plus the function calls for the current time, the login name and
 * a new unique id; the table and view checks come from the interface.
 */
package com.telbetra.erpnext.configurable;

import com.telbetra.db.DbDialect;
import com.telbetra.db.DbDialectMSSQL;

public class AgmSQL_MSSQL implements AgmSQL {

  private AgmSQL_MSSQL() {
  }

  public DbDialect getDialect() {
    return DbDialectMSSQL.Instance;
  }

  public String getFunctionTimestamp() {
    return "getdate()";
  }

  public String getFunctionCurrentUser() {
    return "suser_sname()";
  }

  public String getFunctionNewId() {
    return "newid()";
  }

  public static AgmSQL_MSSQL Instance = new AgmSQL_MSSQL();
}
