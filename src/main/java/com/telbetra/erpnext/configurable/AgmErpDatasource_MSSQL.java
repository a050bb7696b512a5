/*
 * The SQL Server datasource, reached through its one shared instance.
 */
package com.telbetra.erpnext.configurable;

public class AgmErpDatasource_MSSQL implements AgmErpDatasource {

  private AgmErpDatasource_MSSQL() {
  }

  public static AgmErpDatasource_MSSQL Instance = new AgmErpDatasource_MSSQL();
}
