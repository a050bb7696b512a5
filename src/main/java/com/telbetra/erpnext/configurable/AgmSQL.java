package com.telbetra.erpnext.configurable;

import com.telbetra.db.DbDialect;

// the SQL that differs between the database kinds
public interface AgmSQL {

  DbDialect getDialect();

  // two parameters, schema and name; gives a count
  String checkTableExists();

  String checkViewExists();

  String getFunctionTimestamp();

  String getFunctionCurrentUser();

  String getFunctionNewId();
}
