/*
 * Wraps one JDBC connection with an index, an in_use field and a list of temporary table names, so
 * clearTempTables can later drop those tables on that same connection.
 */
package com.telbetra.core;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DbHandleConnection {
  
  public int idx;
  private Connection conn;
  
  public int in_use = 0;
  
  public List<String> temp_tables = new ArrayList<String>();
  
  public DbHandleConnection(int idx, Connection conn) {
      
      this.idx = idx; 
    this.conn = conn;
  }


  public Connection getConnection() {
    return conn;
  }
  
  public void addTempTable(String name) {
    
    temp_tables.add(name);
  }
  
  
  /**
   * Each table is dropped with its own statement. A failed drop is printed and skipped, and the
   * list is then cleared anyway, so a table that failed to drop is not tried again.
   */
  public void clearTempTables() {
    
    if (!temp_tables.isEmpty()) {
      Statement stmt;
      for(String name: temp_tables) {
        
      
        try {
            stmt = this.getConnection().createStatement();
            try {
              stmt.execute("drop table " + name);
            } finally {
              stmt.close();
            }
        } catch (SQLException e) {
          e.printStackTrace();
        }    
        
      }
      temp_tables.clear();
      
    }
  }
}
