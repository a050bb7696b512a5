/*
 * Process-wide settings in public static fields: the port defaults to 8080, directory and JDBC
 * values start null, and there are shared timestamp and date formats.
 */
package com.telbetra.core;

import java.text.SimpleDateFormat;

public class Global_Vars {

  public static int PORT = 8080;

  public static String STATIC_DIR = null;
  public static String FS_DIR = null;

  public static String JDBC_URL = null;
  public static String JDBC_JAR = null;
  public static String JDBC_UID = null;
  public static String JDBC_PWD = null;

  public static SimpleDateFormat sdf_timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  public static SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd");

}
