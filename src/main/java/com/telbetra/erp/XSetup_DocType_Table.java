/*
 * Creates the database table for a document type, plus its _Likes, _Seen and _Tags child tables,
 * using SQL built by XSetup_DocType_Table_Base for the current FSQL dialect. Each method borrows a
 * handle from Erp_Database and releases it in finally. Before each create it drops the object,
 * ignoring any error, and create errors are printed rather than thrown.
 */
package com.telbetra.erp;

import com.telbetra.db.DbHandle;
import com.telbetra.erpnext.Erp_Database;
import com.telbetra.erpnext.FSQL;
import com.telbetra.erpnext.objects.AgmDocType;

import java.sql.SQLException;

public class XSetup_DocType_Table {
  
  private XSetup_DocType_Table() {
    
  }

  /**
   * Returns false when the table or view already exists or an SQLException occurs. It returns true
   * once the drop and create have been attempted, even if the create failed and was only printed.
   */
  public boolean doDocType(String schemaName, AgmDocType docType) throws SQLException {

    DbHandle handle = Erp_Database.Instance.acquireDb(null);
    boolean ans = true;
    
    try {

      if (docType == null) {
        System.out.println("*** GOT IT ***");
      }

      // The existence check uses the bare table name from the ${tn} pattern and passes the schema
      // separately.
      if (XSetup.Instance.doCheckTableOrViewExists(handle, schemaName, docType.getTableNameFormat("${tn}", "")) == 1) {
        System.out.println("--- TableOrView( " + docType.getTableNameFormat("${sn}.${tn}", schemaName) + " ) is exists.");
        ans = false;
        
      } else {
        
        XSetup.doSQL_IgnoreException(handle, 
            XSetup_DocType_Table_Base.Instance.getSQL_drop_Table_DocType(schemaName, docType));
        XSetup.doSQL_DisplayException(handle, 
            XSetup_DocType_Table_Base.Instance.getSQL_create_Table_DocType(FSQL.Instance.getDialect(), schemaName, docType));
      }
    }
    catch (SQLException exc) {
      exc.printStackTrace();
      ans = false;
    } finally {
      Erp_Database.Instance.releaseDb(handle);
    }
    
    return ans;

  }

  /**
   * Unlike doDocType, an existing child table is left alone without a message, and each child is
   * checked on its own. SQLExceptions reach the caller after the handle is released.
   */
  public void doDocType_Childs(String schemaName, AgmDocType docType) throws SQLException {
    
    DbHandle handle = Erp_Database.Instance.acquireDb(null);
    
    final String likesPostFix = "_Likes";
    final String seenPostFix = "_Seen";
    final String tagsPostFix = "_Tags";
    
    try {
      
      // A doc type whose ${tn} name is Item is checked here as Item_Likes, and the two checks
      // below as Item_Seen and Item_Tags.
      if (XSetup.Instance.doCheckTableOrViewExists(handle, schemaName, docType.getTableNameFormat("${tn}", "") + likesPostFix) == 0) {
        
        XSetup.doSQL_IgnoreException(handle, 
            XSetup_DocType_Table_Base.Instance.getSQL_drop_Table_DocType_Likes(schemaName, docType));
        XSetup.doSQL_DisplayException(handle, 
            XSetup_DocType_Table_Base.Instance.getSQL_create_Table_DocType_Likes(FSQL.Instance.getDialect(), schemaName, docType));
      }
      
      
      if (XSetup.Instance.doCheckTableOrViewExists(handle, schemaName, docType.getTableNameFormat("${tn}", "") + seenPostFix) == 0) {
        
        XSetup.doSQL_IgnoreException(handle, 
            XSetup_DocType_Table_Base.Instance.getSQL_drop_Table_DocType_Seen(schemaName, docType));
        XSetup.doSQL_DisplayException(handle, 
            XSetup_DocType_Table_Base.Instance.getSQL_create_Table_DocType_Seen(FSQL.Instance.getDialect(), schemaName, docType));
      }
      
      
      if (XSetup.Instance.doCheckTableOrViewExists(handle, schemaName, docType.getTableNameFormat("${tn}", "") + tagsPostFix) == 0) {
        
        XSetup.doSQL_IgnoreException(handle, 
            XSetup_DocType_Table_Base.Instance.getSQL_drop_Table_DocType_Tags(schemaName, docType));
        XSetup.doSQL_DisplayException(handle, 
            XSetup_DocType_Table_Base.Instance.getSQL_create_Table_DocType_Tags(FSQL.Instance.getDialect(), schemaName, docType));
      }
      
      
    }
    finally {
      Erp_Database.Instance.releaseDb(handle);
    }
    
  }


  public static XSetup_DocType_Table Instance = new XSetup_DocType_Table();
}
