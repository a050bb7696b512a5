/*
 * Forwards each call to the AgmSQL given to setSQL, so the SQL text and dialect follow the
 * configured database kind. setSQL must run first; until then, every call throws
 * NullPointerException.
 */
package com.telbetra.erpnext;

import com.telbetra.db.DbDialect;
import com.telbetra.erpnext.configurable.AgmSQL;

// hands on to the SQL of the configured database kind
public class FSQL {

  private AgmSQL sql;

  private FSQL() {
  }

  public void setSQL(AgmSQL sql) {
    this.sql = sql;
  }

  public DbDialect getDialect() {
    return sql.getDialect();
  }

  public String checkTableExists() {
    return sql.checkTableExists();
  }

  public String checkViewExists() {
    return sql.checkViewExists();
  }

  public String getFunctionTimestamp() {
    return sql.getFunctionTimestamp();
  }

  public String getFunctionCurrentUser() {
    return sql.getFunctionCurrentUser();
  }

  public String getFunctionNewId() {
    return sql.getFunctionNewId();
  }

  public static FSQL Instance = new FSQL();
}
