/*
 * Process-wide ERPNext settings in public static fields: the SQL texts and directory paths start
 * null until assigned, and every debug switch starts off.
 */
package com.telbetra.erpnext;

import java.util.HashMap;
import java.util.Map;

public class ErpNext_Vars {

  public static String FILESTORE_SQL = null;
  public static String FILESTORE_SQL_SEARCH_LINK = null;
  public static String FILESTORE_SQL_TREE = null;

  public static String PROD_DIR = null;
  public static String BOOT_DIR = null;
  /**
   * ErpNext_Doctypes searches this directory first, and DOCTYPES_DIR2 only when this one lacks the
   * file.
   */
  public static String DOCTYPES_DIR = null;
  public static String DOCTYPES_DIR2 = null;
  public static String DOCS_DIR = null;
  public static String PAGES_DIR = null;
  public static String REPORTS_DIR = null;
  public static String REPORTS_DIR2 = null;

  public static boolean debug_handle = false;
  public static boolean debug_doc_operation = false;
  public static boolean debug_docgroup = false;
  public static boolean debug_docgroup_sql = false;
  public static boolean debug_doctype = false;
  public static boolean debug_doctype_sql = false;
  public static boolean debug_reportView_sql = false;
  public static boolean debug_tree_sql = false;
  public static boolean debug_page = false;

  // schema name -> the organization (company) of that schema
  public static Map<String, ErpNext_Organization> companies = new HashMap<String, ErpNext_Organization>();

}
