/*
 * The PostgreSQL datasource, reached through its one shared instance; its constructor is private.
 */
package com.telbetra.erpnext.configurable;

public class AgmErpDatasource_PostgreSQL implements AgmErpDatasource {

  private AgmErpDatasource_PostgreSQL() {
  }

  public static AgmErpDatasource_PostgreSQL Instance = new AgmErpDatasource_PostgreSQL();
}
