/*
 * Wraps a DbConn's connection as a pool handle numbered idx.
 */
package com.telbetra.db;

import com.telbetra.core.DbHandleConnection;

public class DbHandle extends DbHandleConnection {

  public DbHandle(int idx, DbConn conn) {
    super(idx, conn.getConnection());
  }

}
