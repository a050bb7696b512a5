/*
 * Global static holders for JDBC connection settings, a shared connection, and two maps of
 * configure types keyed by name and by sheet name.
 */
package com.telbetra.erp.adm;

import com.telbetra.db.DbConn;
import com.telbetra.erp.Erp_Configure_Type;

import java.util.LinkedHashMap;
import java.util.Map;

public class Erp_Configure_Vars {
	public static String jdbc_jar = null;
	public static String jdbc_url = null;
	public static String jdbc_uid = null;
	public static String jdbc_pwd = null;
	
	public static DbConn conn = null;
	
	/**
	 * LinkedHashMap keeps entries in insertion order when iterated.
	 */
	public static Map<String, Erp_Configure_Type> types = new LinkedHashMap<String, Erp_Configure_Type>();
	public static Map<String, Erp_Configure_Type> sheetNames = new LinkedHashMap<String, Erp_Configure_Type>();

}
