/*
 * Mutable static settings; ErpLoadMainTest resets excel_loading_truncate before each load.
 */
package com.telbetra.erpnext;

public class Erp_Conf {

  public static String FILESTORE_ADM = null;

  public static boolean excel_loading_truncate = false;

}
