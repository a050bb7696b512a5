/*
 * Runs Erp_Scripts_Main against a fresh schema in which the ERP_Login table already exists, then
 * checks the captured output and the resulting tables. The test expects ERP_Login.sql to be the
 * one script that throws, and the later scripts to keep running. The schema is dropped after each
 * test.
 */
package com.telbetra.erp.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telbetra.DbTest;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

public class ErpScriptsMainTest extends DbTest {

  static final String S = "t_scripts";

  @After
  public void tearDown() throws Exception {
    exec("drop schema if exists " + S + " cascade");
  }

  static int count(String printed, String what) {
    // Splitting with limit -1 keeps trailing empty pieces, so the number of occurrences is the
    // number of pieces minus one: "a--- Done.b--- Done." splits into 3 pieces, which gives 2.
    // Pattern.quote is needed because "*** Got exception" contains regex metacharacters.
    return printed.split(Pattern.quote(what), -1).length - 1;
  }

  @Test
  public void runsEveryScriptAFailingOneDoesNotStopTheNext() throws Exception {
    recreateSchema(S);
    exec("create table " + S + ".\"ERP_Login\"(x int)");
    String printed = capture(() -> Erp_Scripts_Main.main(new String[] { "-conf=conf/scripts.properties", "-schema=" + S }));

    assertEquals(11, count(printed, "--- Done."));
    assertEquals(1, count(printed, "*** Got exception"));
    assertTrue(printed, printed.contains("--- Executing: filestore/sql/deploy/ERP_Login.sql\n*** Got exception"));
    List<String> tables = tables(S);
    assertEquals(16, tables.size());
    assertTrue(tables.containsAll(Arrays.asList("AGM_CALENDAR", "ERP_Std_Role_Perms_Linked_DocTypes_STG", "ERP_Std_Role_Perms")));
  }
}
