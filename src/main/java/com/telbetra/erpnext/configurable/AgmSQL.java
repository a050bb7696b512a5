package com.telbetra.erpnext.configurable;

import com.telbetra.db.DbDialect;

// the SQL that differs between the database kinds
public interface AgmSQL {

  DbDialect getDialect();

  // two parameters, schema and name; gives a count (the same on every kind)
  default String checkTableExists() {
    return "select count(*) from information_schema.tables where table_schema = ? and table_name = ? and table_type = 'BASE TABLE'";
  }

  default String checkViewExists() {
    return "select count(*) from information_schema.views where table_schema = ? and table_name = ?";
  }

  String getFunctionTimestamp();

  String getFunctionCurrentUser();

  String getFunctionNewId();
}
