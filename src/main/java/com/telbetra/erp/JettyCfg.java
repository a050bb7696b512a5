/*
 * Applies a loaded properties file to the application's global static settings: file store paths,
 * SQL dialect, JDBC connection details, data directories and debug switches. Most keys change
 * their setting only when present, but jdbc.url and prod.dir are always assigned and become null
 * when absent. The dialect choice installs matching SQL and datasource implementations into the
 * FSQL and FErpDatasource singletons, which later SQL generation reads.
 */
package com.telbetra.erp;

import com.telbetra.core.Global_Vars;
import com.telbetra.erpnext.ErpNext_Vars;
import com.telbetra.erpnext.FErpDatasource;
import com.telbetra.erpnext.FSQL;
import com.telbetra.erpnext.configurable.AgmErpDatasource_MSSQL;
import com.telbetra.erpnext.configurable.AgmErpDatasource_PostgreSQL;
import com.telbetra.erpnext.configurable.AgmSQL_MSSQL;
import com.telbetra.erpnext.configurable.AgmSQL_PostgreSQL;

import java.util.Properties;

public class JettyCfg {
  
  
  /**
   * Prints the checked reflection exceptions and the listed runtime ones instead of passing them
   * on. An AssertionError for an unknown dialect is an Error, so it still propagates to the
   * caller.
   */
  public static void doProperties(Properties properties) {
    
    try {
      doProperties_throwExc(properties);
    }
    catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    catch (NoSuchFieldException e) {
      e.printStackTrace();
    }
    catch (SecurityException e) {
      e.printStackTrace();
    }
    catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
    catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  
  }
  
  
  public static void doProperties_throwExc(Properties properties) 
      throws ClassNotFoundException, NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {
    
    String value = properties.getProperty("filestore.static");        
    if (value != null){
      Global_Vars.STATIC_DIR = value;
    }
    value = properties.getProperty("filestore.sql");        
    if (value != null){
      ErpNext_Vars.FILESTORE_SQL = value;
    }
    // Printed even when the key is absent, so the log shows the value actually in effect.
    System.out.println("--- FILESTORE_SQL=" + ErpNext_Vars.FILESTORE_SQL);
    
    
    value = properties.getProperty("jdbc.dialect");        
    // MSSQL is the default when the key is missing. The comparisons ignore case, so postgresql
    // also matches PostgreSQL.
    if (value == null) {
      value = "MSSQL"; 
    }
    
    if ("MSSQL".equalsIgnoreCase(value)) {
      
      FSQL.Instance.setSQL(AgmSQL_MSSQL.Instance);
      FErpDatasource.Instance.setSQL(AgmErpDatasource_MSSQL.Instance);
    }
    else if ("PostgreSQL".equalsIgnoreCase(value)) {

      FSQL.Instance.setSQL(AgmSQL_PostgreSQL.Instance);
      FErpDatasource.Instance.setSQL(AgmErpDatasource_PostgreSQL.Instance);
    }
    else {
      // Any other dialect name stops here, so none of the keys below are applied.
      throw new AssertionError("Unknown dialect=" + value);
    }
    
    value = properties.getProperty("jdbc.url");        
    // Assigned unconditionally, so a file without jdbc.url clears any value set earlier.
    Global_Vars.JDBC_URL = value;
    value = properties.getProperty("jdbc.jar");        
    if (value != null) {
      Global_Vars.JDBC_JAR = value;
    }
    value = properties.getProperty("jdbc.uid");        
    if (value != null) {
      Global_Vars.JDBC_UID = value;
    }
    value = properties.getProperty("jdbc.pwd");        
    if (value != null) {
      Global_Vars.JDBC_PWD = value;
    }

    
    value = properties.getProperty("prod.dir");        
    // Also derives BOOT_DIR by plain concatenation: /opt/app/ gives /opt/app/boot/, while /opt/app
    // gives /opt/appboot/.
    ErpNext_Vars.PROD_DIR = value;
    if (value != null) {
      ErpNext_Vars.BOOT_DIR = ErpNext_Vars.PROD_DIR + "boot/";
    }
    
    // Read after prod.dir, so an explicit boot.dir replaces the derived one.
    value = properties.getProperty("boot.dir");        
    if (value != null) {
      ErpNext_Vars.BOOT_DIR = value;
    }
    value = properties.getProperty("doctypes.dir");        
    if (value != null) {
      ErpNext_Vars.DOCTYPES_DIR = value;
    }
    value = properties.getProperty("doctypes.dir2");        
    if (value != null) {
      ErpNext_Vars.DOCTYPES_DIR2 = value;
    }
    value = properties.getProperty("docs.dir");        
    if (value != null) {
      ErpNext_Vars.DOCS_DIR = value;
    }
    value = properties.getProperty("pages.dir");        
    if (value != null) {
      ErpNext_Vars.PAGES_DIR = value;
    }
    value = properties.getProperty("reports.dir");        
    if (value != null) {
      ErpNext_Vars.REPORTS_DIR = value;
    }
    value = properties.getProperty("reports.dir2");        
    if (value != null) {
      ErpNext_Vars.REPORTS_DIR2 = value;
    }
    value = properties.getProperty("fs.dir");        
    if (value != null) {
      Global_Vars.FS_DIR = value;
    }

    
    // The two search paths below are printed after assignment, like FILESTORE_SQL, so the
    // effective values appear in the log.
    value = properties.getProperty("filestore.sql.search.link");  
    if (value != null) {
      ErpNext_Vars.FILESTORE_SQL_SEARCH_LINK = value;
    }
    System.out.println("--- FILESTORE_SQL_SEARCH_LINK=" + ErpNext_Vars.FILESTORE_SQL_SEARCH_LINK);
     
    value = properties.getProperty("filestore.sql.tree");  
    if (value != null) {
      ErpNext_Vars.FILESTORE_SQL_TREE = value;
    }
    System.out.println("--- FILESTORE_SQL_TREE=" + ErpNext_Vars.FILESTORE_SQL_TREE);
     
    
    value = properties.getProperty("debug.handle");        
    if (value != null) {
      // Only the text TRUE, in any case, turns a flag on. Any other value that is present, such as
      // yes or 1, turns it off, and an absent key leaves it unchanged.
      ErpNext_Vars.debug_handle = value.equalsIgnoreCase("TRUE");
    }

    value = properties.getProperty("debug.doc.operation");        
    if (value != null) {
      ErpNext_Vars.debug_doc_operation = value.equalsIgnoreCase("TRUE");
    }
    value = properties.getProperty("debug.docgroup");        
    if (value != null) {
      ErpNext_Vars.debug_docgroup = value.equalsIgnoreCase("TRUE");
    }
    value = properties.getProperty("debug.docgroup.sql");        
    if (value != null) {
      ErpNext_Vars.debug_docgroup_sql = value.equalsIgnoreCase("TRUE");
    }
    value = properties.getProperty("debug.doctype");        
    if (value != null) {
      ErpNext_Vars.debug_doctype = value.equalsIgnoreCase("TRUE");
    }
    value = properties.getProperty("debug.doctype.sql");        
    if (value != null) {
      ErpNext_Vars.debug_doctype_sql = value.equalsIgnoreCase("TRUE");
    }
    
    value = properties.getProperty("debug.reportView.sql");        
    if (value != null) {
      ErpNext_Vars.debug_reportView_sql = value.equalsIgnoreCase("TRUE");
    }
    value = properties.getProperty("debug.tree.sql");        
    if (value != null) {
      ErpNext_Vars.debug_tree_sql = value.equalsIgnoreCase("TRUE");
    }
    value = properties.getProperty("debug.page");        
    if (value != null) {
      ErpNext_Vars.debug_page = value.equalsIgnoreCase("TRUE");
    }
  }

}
