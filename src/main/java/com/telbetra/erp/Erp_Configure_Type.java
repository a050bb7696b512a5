/*
 * Base for sheet configurations that write rows into a database table. It builds parameterised
 * INSERT statements from a row object, quoting the table and column names, and lets subclasses add
 * raw SQL column expressions for each sheet. The constructor sets the database name key before
 * calling the doInit hook, and doBefore and doFinalize are empty hooks for subclasses. It can also
 * run an SQL script file from the SQL file store, with the schema name filled in.
 */
package com.telbetra.erp;

import com.telbetra.core.Obj;
import com.telbetra.db.DbConn;
import com.telbetra.db.DbHandle;
import com.telbetra.erpnext.ErpNext_Vars;
import com.telbetra.tests.Sheet_Base;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class Erp_Configure_Type extends Sheet_Base {
  
  
  
  protected List<String> sheetNames = new ArrayList<String>();

  
  
  public Erp_Configure_Type(String id, String dbNameKey) {
    super(id, null, null);
    
    this.setDbNameKey(dbNameKey);
    // doInit runs after setDbNameKey, so an override can already rely on the key.
    this.doInit();
  }
  
  
  public List<String> getSheetNames() {
    return sheetNames;
  }

  
  protected Map<String, Map<String, String>> customs = null;
  
  /**
   * The map is created on first use. Adding the same sheet name twice throws AssertionError
   * instead of replacing the earlier map.
   */
  protected void addCustom(String sheetName, Map<String, String> custom) {
  
    if (customs == null) {
      customs = new LinkedHashMap<String, Map<String, String>>();
    }
    if (customs.containsKey(sheetName)) {
      throw new AssertionError("Duplicate key: " + sheetName);
    }
    customs.put(sheetName, custom);
    
  }
  
  /**
   * Returns null both when no customs exist at all and when this sheet has none, and getInsertSQL
   * treats both cases as no extra columns.
   */
  public Map<String, String> getCustomInsertSql(String sheetName) {
    
    if (customs == null) {
      return null;
    }
    
    return customs.get(sheetName);
  }
  
  public void doInit() {
    
  }
  
  public void doBefore(Obj ctx) throws SQLException {
    
    
  }
  
  public void doFinalize(Obj ctx) throws SQLException {
    
  }

  
  /**
   * If getTableName returns Item and the schema is erp, the result is erp."Item". Only the table
   * part is quoted.
   */
  public String getTableFullName(String sheetName) {
    
    String ans;
    if (this.getSchemaName() == null) {
      ans = "\"" + this.getTableName(sheetName) + "\"";
    }
    else {
      ans = this.getSchemaName()
        + ".\""
        + this.getTableName(sheetName)
        + "\"";
    }
    return ans;
  }

  /**
   * Each entry in obj becomes a quoted column and a ? placeholder, and its value is appended to
   * params in the same order. With entries a=1 and b=2, and names unchanged by getTableColumnName,
   * this gives insert into T("a","b") values(?,?) and adds 1 and 2 to params.
   */
  public String getInsertSQL(String sheetName, Obj obj, List<Object> params) {
    
    String sql = "insert into " + getTableFullName(sheetName);
    sql += "(";
    String sql_values = " values(";
    
    boolean addComma = false;
    for(Map.Entry<String, Object> entry: obj.entrySet()) {
      if (addComma) {
        sql += ",";
        sql_values += ",";
      } else {
        addComma = true;
      }
      
      String key = entry.getKey();
      Object value = entry.getValue();
      

      sql += "\"";
      sql += this.getTableColumnName(key);
      sql += "\"";
      
      
      sql_values += "?";
      
      params.add(value);
    }
    
    // custom columns carry raw SQL value expressions instead of bound parameters
    Map<String, String> custom = getCustomInsertSql(sheetName);
    if (custom != null) {
      
      for(Map.Entry<String, String> entry: custom.entrySet()) {

        String key = entry.getKey();
        String value = entry.getValue();
        
        // Custom keys and expressions are added unquoted and unbound after all bound columns, so
        // they add nothing to params.
        sql += "," + key;
        sql_values += "," + value;
      }
      
    }
    
    
    sql += ")";
    sql_values += ")";
    
    return sql + sql_values;
  }


  protected void doSQL(DbConn conn, String sql) throws SQLException {
    
    PreparedStatement stmt = conn.getConnection().prepareStatement(sql);
    try {
      stmt.execute();
    } finally {
      stmt.close();
    }
    
  }


  /**
   * Skips the script when tableName is given and that table or view already exists. A null
   * tableName always runs it. Every ${SCHEMA-NAME} in the file is replaced before it runs, a read
   * failure is rethrown unchecked, and SQL errors are only printed.
   */
  protected void doReadFileReplaceAndExecuteSQL(DbConn conn, String schemaName, String tableName, String fileName) throws SQLException {
    
    DbHandle handle = new DbHandle(0, conn);
    
    boolean okey = true;
    
    if (tableName != null && XSetup.Instance.doCheckTableOrViewExists(handle, schemaName, tableName) == 1) {
      okey = false;
    }
    
    if (okey) {
      String sql = null;
      
      try {
        sql = FileUtils.readFileToString(new File(ErpNext_Vars.FILESTORE_SQL + fileName), StandardCharsets.UTF_8);
        sql = sql.replace("${SCHEMA-NAME}", schemaName);
        
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      
      XSetup.doSQL_DisplayException(handle, sql);    
      
    }
    
  }

}
