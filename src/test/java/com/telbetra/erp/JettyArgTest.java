/*
 * Tests JettyArg.processArg, which applies one -name=value argument to static state. -conf chooses
 * the dialect seen through FSQL.Instance and fills Global_Vars and ErpNext_Vars, -pages loads web
 * nodes, -docgroups names the file AgmDocGroupStore reads, and -port sets the port. Bad values
 * fail with an AssertionError carrying the message. The conf test ends on conf/erp.properties and
 * the docgroups test clears filename, so later tests see the usual settings.
 */
package com.telbetra.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telbetra.DbTest;
import com.telbetra.core.Global_Vars;
import com.telbetra.db.DbDialectMSSQL;
import com.telbetra.db.DbDialectPostgreSQL;
import com.telbetra.erpnext.ErpNext_Vars;
import com.telbetra.erpnext.FSQL;
import com.telbetra.erpnext.objects.AgmDocGroupStore;
import com.telbetra.web.WebExample;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JettyArgTest extends DbTest {

  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Writes the text to a fresh UTF-8 file in the class's temporary folder and gives its path, for
   * use as an argument value.
   */
  static String file(String text) throws Exception {
    File file = tmp.newFile();
    FileUtils.writeStringToFile(file, text, StandardCharsets.UTF_8);
    return file.getPath();
  }

  @Test
  public void confChoosesTheDialectAndReadsTheSettings() throws Exception {
    // jdbc.dialect selects the dialect, and FSQL.Instance then gives that dialect's SQL, such as
    // getdate() for the timestamp.
    JettyArg.processArg("-conf=" + file("jdbc.dialect=MSSQL\njdbc.url=jdbc:sqlserver://localhost\n"));
    assertSame(DbDialectMSSQL.Instance, FSQL.Instance.getDialect());
    assertEquals("getdate()", FSQL.Instance.getFunctionTimestamp());
    try {
      JettyArg.processArg("-conf=" + file("jdbc.dialect=Oracle\n"));
      // fail() also throws AssertionError, but its null message would not equal the expected text,
      // so the catch still tells the two cases apart.
      fail();
    } catch (AssertionError e) {
      assertEquals("Unknown dialect=Oracle", e.getMessage());
    }

    // Loading the repository's configuration again restores PostgreSQL. The JDBC_PWD it reads is
    // an empty string, because a null would print as postgres|null.
    JettyArg.processArg("-conf=conf/erp.properties");
    assertSame(DbDialectPostgreSQL.Instance, FSQL.Instance.getDialect());
    assertEquals("jdbc:postgresql://localhost:5432/test?stringtype=unspecified", Global_Vars.JDBC_URL);
    assertEquals("postgres|", Global_Vars.JDBC_UID + "|" + Global_Vars.JDBC_PWD);
    assertEquals("filestore/sql/|filestore/doctypes/", ErpNext_Vars.FILESTORE_SQL + "|" + ErpNext_Vars.DOCTYPES_DIR);
  }

  @Test
  public void pagesLoadsAndCountsTheListedNodes() throws Exception {
    // The count message printed during loading is captured here so it can be checked.
    String printed = capture(() -> JettyArg.processArg("-pages=src/test/resources/web-example-pages.properties"));
    assertTrue(printed, printed.contains("--- 1 node(s) loaded."));
    assertTrue(WebExample.nodes.contains(WebExample.EchoNode.Instance));
  }

  @Test
  public void docgroupsAreReadFromTheGivenFile() throws Exception {
    JettyArg.processArg("-docgroups=" + file("docgroup.count=2\ndocgroup.1=Accounts\ndocgroup.2=HR\n"));
    try {
      // The groups are read by this explicit load() call, in the order the file numbers them.
      AgmDocGroupStore.Instance.load();
      assertEquals(Arrays.asList("Accounts", "HR"), AgmDocGroupStore.Instance.docgroups);
    } finally {
      // Clearing filename makes any later load() a no-op, so other tests keep their own list.
      AgmDocGroupStore.Instance.filename = null;
    }
  }

  @Test
  public void portIsSetAnInvalidArgumentFails() throws Exception {
    JettyArg.processArg("-port=9090");
    assertEquals(9090, Global_Vars.PORT);
    try {
      // A misspelled option is rejected, and the message quotes the whole argument.
      JettyArg.processArg("-prot=9090");
      fail();
    } catch (AssertionError e) {
      assertEquals("Invalid arg: -prot=9090", e.getMessage());
    }
  }
}
