/*
 * Holds, in one shared instance, the datasource for the configured database kind, set through
 * setSQL.
 */
package com.telbetra.erpnext;

import com.telbetra.erpnext.configurable.AgmErpDatasource;

public class FErpDatasource {

  private AgmErpDatasource sql;

  private FErpDatasource() {
  }

  public void setSQL(AgmErpDatasource sql) {
    this.sql = sql;
  }

  public static FErpDatasource Instance = new FErpDatasource();
}
