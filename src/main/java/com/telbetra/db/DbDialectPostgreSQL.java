/*
 * PostgreSQL's single dialect Instance; the private constructor permits no other.
 */
package com.telbetra.db;

public class DbDialectPostgreSQL extends DbDialect {

  private DbDialectPostgreSQL() {
  }

  public static DbDialectPostgreSQL Instance = new DbDialectPostgreSQL();
}
