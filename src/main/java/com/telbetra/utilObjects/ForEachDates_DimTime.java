/*
 * Inserts one row per calendar day into a calendar dimension table. doDate overrides the
 * ForEachDates hook, formats the date as yyyy-MM-dd and builds one T-SQL insert whose columns are
 * mostly computed on the server with datepart and datename. It runs that insert on the connection
 * from the handle, so the shared Instance needs setDbHandle before any doDate call.
 */
package com.telbetra.utilObjects;

import com.telbetra.core.DbHandleConnection;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ForEachDates_DimTime extends ForEachDates {

	/**
	 * Public and non-final, so reassigning it redirects every later insert.
	 */
	public static String tableName = "dbo.DIM_CALENDAR";

	private ForEachDates_DimTime() {
	}

	private DbHandleConnection handle;

	public void setDbHandle(DbHandleConnection handle) {
		this.handle = handle;
	}

	protected SimpleDateFormat sdf_yyyy = new SimpleDateFormat("yyyy");
	protected SimpleDateFormat sdf_mm = new SimpleDateFormat("yyyy-MM");
	protected SimpleDateFormat sdf_dd = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * EEE and EEEE follow the JVM default locale, so the DW_ID and DWL_ID names depend on it.
	 */
	protected SimpleDateFormat sdf_dw = new SimpleDateFormat("EEE");
	protected SimpleDateFormat sdf_dwl = new SimpleDateFormat("EEEE");

	@Override
	public boolean doDate(Date date) {

		String dd = sdf_dd.format(date);

		String sql = "insert " + tableName + "(CALENDAR_SR_KEY,DATE_ID,YYYY,QQ,MM,WK,ISO8601_WK,DW,DD,DY";
		sql += ",QQ_ID,MM_ID,MM_NAME";
		sql += ",WK_ID,ISO8601_WK_ID,DW_ID,DWL_ID,DD_ID,DY_ID) values(";

		// Style 112 gives the compact yyyymmdd form, so the key is the date's digits without
		// separators.
		sql += "convert(varchar(10),cast('" + dd + "' as date),112)";
		sql += ",'" + dd + "'";
		sql += ",datepart(yyyy,'" + dd + "')";
		sql += ",datepart(qq,'" + dd + "')";
		sql += ",datepart(mm,'" + dd + "')";
		sql += ",datepart(wk,'" + dd + "')";
		sql += ",datepart(iso_week,'" + dd + "')";
		// datepart(dw) counts from the server's DATEFIRST setting, so DW can differ between
		// servers.
		sql += ",datepart(dw,'" + dd + "')";
		sql += ",datepart(dd,'" + dd + "')";
		sql += ",datepart(dy,'" + dd + "')";

		sql += ",'" + sdf_yyyy.format(date) + "-Q' + cast(datepart(qq,'" + dd + "') as varchar(32))";
		sql += ",'" + sdf_mm.format(date) + "'";
		sql += ",left(datename(mm,'" + dd + "'),3) + '-' + datename(yy,'" + dd + "')";
		// Pads the week to two digits, so week 3 gives yyyy-W03 and week 12 gives yyyy-W12.
		sql += ",'" + sdf_yyyy.format(date) + "-W' + case when datepart(wk,'" + dd
				+ "')<10 then '0' else '' end + cast(datepart(wk,'" + dd + "') as varchar(32))";
		// ISO week-year: early January days may belong to the previous year's last week,
		// late December days may belong to week 1 of the next year
		sql += ",case when datepart(mm,'" + dd + "')=1 and datepart(iso_week,'" + dd
				+ "')>50 then cast(datepart(yyyy,'" + dd + "')-1 as varchar(4)) when datepart(mm,'" + dd
				+ "')=12 and datepart(iso_week,'" + dd + "')=1 then cast(datepart(yyyy,'" + dd
				+ "')+1 as varchar(4)) else '" + sdf_yyyy.format(date) + "' end + '-W' + case when datepart(iso_week,'"
				+ dd + "')<10 then '0' else '' end + cast(datepart(iso_week,'" + dd
				+ "') as varchar(32))";
		sql += ",'" + sdf_dw.format(date) + "'";
		sql += ",'" + sdf_dwl.format(date) + "'";
		sql += ",'" + dd + "'";
		// Pads the day of the year to three digits, so day 7 gives yyyy-007 and day 45 gives
		// yyyy-045.
		sql += ",'" + sdf_yyyy.format(date) + "-' + case when datepart(dy,'" + dd + "')<10 then '00' when datepart(dy,'" + dd
				+ "')<100 then '0' else '' end + cast(datepart(dy,'" + dd + "') as varchar(32))";

		sql += ")";

		PreparedStatement stmt = null;
		Throwable thr = null;
		try {
			stmt = handle.getConnection().prepareStatement(sql);
			try {
				stmt.execute();
			} finally {
				stmt.close();
			}
		} catch (SQLException e) {
			thr = e;
		}
		if (thr != null) {
			thr.printStackTrace();
		}

		return thr == null;
	}

	/**
	 * This is the only instance because the constructor is private, and every caller shares its
	 * handle.
	 */
	public static ForEachDates_DimTime Instance = new ForEachDates_DimTime();
}
