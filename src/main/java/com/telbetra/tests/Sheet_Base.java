/*
 * Holds a sheet's id and its target schema and table, with defaults for loading rows. The same
 * table serves every sheet name, column names equal the keys, and there is no identity column.
 * Each row starts as a fresh empty Obj, and gotObj accepts every row.
 */
package com.telbetra.tests;

import com.telbetra.core.Obj;

// a sheet of a workbook that is loaded into one table
public class Sheet_Base {

  private String id;
  private String dbNameKey;
  private String schemaName;
  private String tableName;

  public Sheet_Base(String id, String schemaName, String tableName) {
    this.id = id;
    this.schemaName = schemaName;
    this.tableName = tableName;
  }

  public String getId() {
    return id;
  }

  public void setDbNameKey(String dbNameKey) {
    this.dbNameKey = dbNameKey;
  }

  public String getSchemaName() {
    return schemaName;
  }

  public void setSchemaName(String schemaName) {
    this.schemaName = schemaName;
  }

  /**
   * sheetName is ignored; every sheet maps to the table set last.
   */
  public String getTableName(String sheetName) {
    return tableName;
  }

  public void setTableName(String tableName) {
    this.tableName = tableName;
  }

  public String getTableColumnName(String key) {
    return key;
  }

  public Boolean getHasIdentity(String sheetName) {
    return false;
  }

  public Obj createObj() {
    return new Obj();
  }

  public boolean gotObj(String sheetName, Obj obj, Obj ctx) {
    return true;
  }
}
