/*
 * MSSQL's single dialect Instance; the private constructor permits no other.
 */
package com.telbetra.db;

public class DbDialectMSSQL extends DbDialect {

  private DbDialectMSSQL() {
  }

  public static DbDialectMSSQL Instance = new DbDialectMSSQL();
}
