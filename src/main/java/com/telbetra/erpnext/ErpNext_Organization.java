/*
 * Reads the name, abbreviation and default currency of a schema's tabCompany into a holder with
 * public fields. The statement and result set are closed by try-with-resources.
 */
package com.telbetra.erpnext;

import com.telbetra.db.DbConn;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ErpNext_Organization {

  public String company;
  public String company_abbr;
  public String company_currency;

  // the company of a schema, from its tabCompany; null when it has none
  public static ErpNext_Organization load(DbConn conn, String schemaName) throws SQLException {

    ErpNext_Organization ans = null;
    try (PreparedStatement stmt = conn.getConnection().prepareStatement(
        "select \"name\", \"abbr\", \"default_currency\" from " + schemaName + ".\"tabCompany\"");
        ResultSet rs = stmt.executeQuery()) {
      // Only the first row returned is used, and the query has no order, so with several companies
      // the choice is left to the database.
      if (rs.next()) {
        ans = new ErpNext_Organization();
        ans.company = rs.getString(1);
        ans.company_abbr = rs.getString(2);
        ans.company_currency = rs.getString(3);
      }
    }
    return ans;
  }
}
