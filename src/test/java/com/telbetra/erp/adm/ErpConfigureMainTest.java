/*
 * Runs Erp_Configure_Main end to end against the local PostgreSQL. It uses the repository's
 * configuration plus a second doctypes directory that holds two JSON definitions written here.
 * Most tests recreate the schema t_configure, run an act and then check the catalog: create-table
 * maps field types to columns, sync builds the listed doctypes, the delete acts and the sync-001
 * and sync-002 migrations touch only their targets, and copy-salary-slip copies slips from bm into
 * public. Several acts are run twice to show a repeat changes nothing. tearDown drops both schemas
 * and the tables these acts leave in public.
 */
package com.telbetra.erp.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telbetra.DbTest;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ErpConfigureMainTest extends DbTest {

  static final String S = "t_configure";

  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  static String conf;
  static File dir;

  @BeforeClass
  public static void setUp() throws Exception {
    // conf/erp.properties, with a second doctypes directory holding the test's own definitions
    Properties p = new Properties();
    p.load(new FileReader("conf/erp.properties"));
    dir = tmp.newFolder("doctypes");
    // The copied configuration differs from the repository's only by this extra directory key. Its
    // value ends with a separator.
    p.setProperty("doctypes.dir2", dir.getPath() + "/");
    File file = tmp.newFile("erp.properties");
    try (FileWriter w = new FileWriter(file)) {
      p.store(w, null);
    }
    conf = "-conf=" + file.getPath();
    // Test Gadget covers each mapped field type, plus two fields that get no column: a Section
    // Break, and a Table whose options name the child doctype.
    write(dir, "test_gadget.json", "{'name': 'Test Gadget', 'istable': 0, 'fields': ["
        + "{'fieldname': 'gadget_name', 'fieldtype': 'Data', 'label': 'Gadget Name', 'reqd': 1, 'length': 30},"
        + "{'fieldname': 'qty', 'fieldtype': 'Int', 'default': '5'},"
        + "{'fieldname': 'active', 'fieldtype': 'Check'},"
        + "{'fieldname': 'ratio', 'fieldtype': 'Percent'},"
        + "{'fieldname': 'price', 'fieldtype': 'Currency'},"
        + "{'fieldname': 'made_on', 'fieldtype': 'Date', 'default': 'Today'},"
        + "{'fieldname': 'made_at', 'fieldtype': 'Datetime'},"
        + "{'fieldname': 'notes', 'fieldtype': 'Small Text'},"
        + "{'fieldname': 'kind', 'fieldtype': 'Select', 'default': 'Small'},"
        + "{'fieldname': 'copy_of', 'fieldtype': 'Data', 'default': 'Gadget Name'},"
        + "{'fieldname': 'sb', 'fieldtype': 'Section Break'},"
        + "{'fieldname': 'parts', 'fieldtype': 'Table', 'options': 'Test Gadget Part'}]}");
    // The child definition sits in a subdirectory, and the test below still finds its table made,
    // so definitions are picked up below the directory too.
    write(new File(dir, "child"), "test_gadget_part.json",
        "{'name': 'Test Gadget Part', 'istable': 1, 'fields': [{'fieldname': 'part', 'fieldtype': 'Data'}]}");
  }

  static void write(File dir, String name, String json) throws IOException {
    // Every single quote becomes a double quote, so these JSON texts cannot contain an apostrophe.
    FileUtils.writeStringToFile(new File(dir, name), json.replace('\'', '"'), StandardCharsets.UTF_8);
  }

  @AfterClass
  public static void tearDown() throws Exception {
    // create-table without -schema and sync leave tables in public. These are dropped by name,
    // each with every side-table suffix.
    exec("drop schema if exists " + S + " cascade", "drop schema if exists bm cascade");
    for (String table : new String[] { "tabUser", "tabUserRole", "tabSalary Slip", "tabSalary Slip_Salary Detail" }) {
      for (String postfix : new String[] { "", "_Likes", "_Seen", "_Tags" }) {
        exec("drop table if exists public.\"" + table + postfix + "\"");
      }
    }
  }

  /**
   * Returns what main printed; an AssertionError thrown by main passes straight through to the
   * test.
   */
  static String configure(final String... args) throws Exception {
    return capture(() -> Erp_Configure_Main.main(args));
  }

  @Test
  public void createTableMakesTheDoctypeItsChildAndTheirSideTables() throws Exception {
    recreateSchema(S);
    configure(conf, "-schema=" + S, "-act=create-table", "-type=Test Gadget");

    // SR_KEY comes first as a not-null bigint, then ten standard columns, then the doctype's
    // fields in definition order. The Section Break and Table fields have no column. gadget_name
    // takes length 30 and reqd as varchar(30) NOT NULL, Check maps to integer, Percent to double
    // precision, Currency to money, Small Text to text, and kind and copy_of to varchar(64).
    assertEquals(Arrays.asList(
        "SR_KEY|bigint|NO|null", "name|character varying|YES|140", "owner|character varying|YES|140",
        "modified_by|character varying|YES|140", "parent|character varying|YES|140",
        "parentfield|character varying|YES|140", "parenttype|character varying|YES|140",
        "creation|timestamp without time zone|YES|null", "modified|timestamp without time zone|YES|null",
        "docstatus|integer|YES|null", "idx|integer|YES|null",
        "gadget_name|character varying|NO|30", "qty|integer|YES|null", "active|integer|YES|null",
        "ratio|double precision|YES|null", "price|money|YES|null", "made_on|date|YES|null",
        "made_at|timestamp without time zone|YES|null", "notes|text|YES|null",
        "kind|character varying|YES|64", "copy_of|character varying|YES|64"),
        rows("select column_name, data_type, is_nullable, character_maximum_length from information_schema.columns"
            + " where table_schema = '" + S + "' and table_name = 'tabTest Gadget' order by ordinal_position"));
    // defaults: a number as is, Today as the current timestamp, text quoted, a field's label none
    exec("insert into " + S + ".\"tabTest Gadget\"(gadget_name) values ('g1')");
    // The PostgreSQL driver returns booleans from getString as t or f, so t confirms made_on
    // defaulted to the current date.
    assertEquals("5|t|Small|null", value("select qty, made_on = current_date, kind, copy_of from " + S + ".\"tabTest Gadget\""));

    // The doctype and its child each get three side tables ending in _Likes, _Seen and _Tags,
    // which makes eight tables in all.
    assertEquals(Arrays.asList("tabTest Gadget", "tabTest Gadget Part", "tabTest Gadget Part_Likes", "tabTest Gadget Part_Seen",
        "tabTest Gadget Part_Tags", "tabTest Gadget_Likes", "tabTest Gadget_Seen", "tabTest Gadget_Tags"),
        tables(S));

    // a second run reports the table and leaves it as it is
    String printed = configure(conf, "-schema=" + S, "-act=create-table", "-type=Test Gadget");
    assertTrue(printed, printed.contains("--- TableOrView( " + S + ".tabTest Gadget ) is exists."));
    // The row inserted earlier is still there, so the second run neither dropped nor recreated the
    // table.
    assertEquals("1", value("select count(*) from " + S + ".\"tabTest Gadget\""));
  }

  @Test
  public void unknownActFails() throws Exception {
    try {
      // The act name is checked even with no -schema given.
      configure(conf, "-act=create-tables");
      fail();
    } catch (AssertionError e) {
      assertEquals("Unknown act=create-tables", e.getMessage());
    }
  }

  @Test
  public void syncCreatesEveryListedDoctypeUserInPublic() throws Exception {
    recreateSchema(S);
    String printed = configure(conf, "-schema=" + S, "-act=sync");
    // Without -doctypes, sync reports the missing parameter instead of throwing, and creates
    // nothing.
    assertTrue(printed, printed.contains("ERROR: Required parameter(=doctypes) is null."));
    assertEquals(0, tables(S).size());

    configure(conf, "-schema=" + S, "-act=sync", "-doctypes=filestore/doctypes.properties");
    Properties listed = new Properties();
    listed.load(new FileReader("filestore/doctypes.properties"));
    int count = Integer.parseInt(listed.getProperty("doctype.count"));
    List<String> made = tables(S);
    // The schema must hold four tables for each listed doctype except two. For example, a list of
    // 10 requires 32 tables. The user doctypes are looked for in public below.
    assertEquals(4 * (count - 2), made.size());
    assertTrue(made.containsAll(Arrays.asList("tabAccount", "tabAccount_Likes", "tabAccount_Seen", "tabAccount_Tags",
        "tabSalary Structure_Salary Detail", "tabHas Role")));
    assertTrue(tables("public").containsAll(Arrays.asList("tabUser", "tabUser_Tags", "tabUserRole", "tabUserRole_Seen")));

    // A row added between runs survives the second sync and the table list stays the same, so
    // existing tables are left alone.
    exec("insert into " + S + ".\"tabRole\"(role_name) values ('Auditor')");
    configure(conf, "-schema=" + S, "-act=sync", "-doctypes=filestore/doctypes.properties");
    assertEquals(made, tables(S));
    assertEquals("Auditor", value("select role_name from " + S + ".\"tabRole\""));

    // a definition that can't be read is reported, and the next doctype is still made
    write(dir, "test_broken.json", "{'name': 'Test Broken', 'fields': [");
    File list = tmp.newFile("broken.properties");
    FileUtils.writeStringToFile(list, "doctype.count=2\ndoctype.1=Test Broken\ndoctype.2=Test Gadget\n", StandardCharsets.UTF_8);
    printed = configure(conf, "-schema=" + S, "-act=sync", "-doctypes=" + list);
    assertTrue(printed, printed.contains("ERROR: doctype=Test Broken : org.json.JSONException"));
    assertTrue(tables(S).contains("tabTest Gadget"));
  }

  @Test
  public void deleteErpTablesLeavesTheOthers() throws Exception {
    recreateSchema(S);
    exec("create table " + S + ".\"tabA\"(x int)", "create table " + S + ".\"tabA_Likes\"(x int)",
        "create table " + S + ".\"ERP_Login\"(x int)");
    configure(conf, "-schema=" + S, "-act=delete-erp-tables");
    assertEquals(Arrays.asList("ERP_Login"), tables(S));
  }

  @Test
  public void deleteTablesDropsAll() throws Exception {
    recreateSchema(S);
    exec("create table " + S + ".\"tabA\"(x int)", "create table " + S + ".\"ERP_Login\"(x int)");
    // Unlike delete-erp-tables, this act drops ERP_Login as well.
    configure(conf, "-schema=" + S, "-act=delete-tables");
    assertEquals(0, tables(S).size());
  }

  @Test
  public void sync001SetsNullDocstatusToZero() throws Exception {
    recreateSchema(S);
    exec("create table " + S + ".\"tabA\"(n int, docstatus int)", "insert into " + S + ".\"tabA\" values (1, null), (2, 1)",
        "create table " + S + ".\"ERP_A\"(docstatus int)", "insert into " + S + ".\"ERP_A\" values (null)");
    for (int run = 0; run < 2; run++) {
      configure(conf, "-act=sync-001");
      assertEquals(Arrays.asList("1|0", "2|1"), rows("select n, docstatus from " + S + ".\"tabA\" order by n"));
      assertEquals("null", value("select docstatus from " + S + ".\"ERP_A\""));
    }
  }

  @Test
  public void sync002IndexesParentKeyOfSideTables() throws Exception {
    recreateSchema(S);
    exec("create table " + S + ".\"tabA_Likes\"(\"PARENT_KEY\" bigint)", "create table " + S + ".\"tabA_Tags\"(\"PARENT_KEY\" bigint)",
        "create table " + S + ".\"tabA_Other\"(\"PARENT_KEY\" bigint)");
    // An indexdef ending in ("PARENT_KEY") means an index on that column alone. The query lists
    // every indexed table, so an unexpected index would show up too.
    String indexes = "select tablename, indexdef like '%(\"PARENT_KEY\")' from pg_indexes where schemaname = '" + S + "' order by 1";
    for (int run = 0; run < 2; run++) {
      configure(conf, "-act=sync-002");
      // Only the _Likes and _Tags tables are indexed while tabA_Other gets none, and the second
      // run adds no duplicate index.
      assertEquals(Arrays.asList("tabA_Likes|t", "tabA_Tags|t"), rows(indexes));
    }
  }

  @Test
  public void copySalarySlipCopiesTheSlipsOfBmIntoPublic() throws Exception {
    recreateSchema("bm");
    configure(conf, "-schema=bm", "-act=create-table", "-type=Salary Slip");
    // Without -schema the Salary Slip tables are made in public, which is where the copy goes.
    configure(conf, "-act=create-table", "-type=Salary Slip");
    // Three slips with docstatus 0, 1 and 2, and detail rows spread over several salary
    // components.
    exec("insert into bm.\"tabSalary Slip\"(name, docstatus, employee) values ('SS-1', 0, 'E1'), ('SS-2', 1, 'E2'), ('SS-3', 2, 'E3')",
        "insert into bm.\"tabSalary Slip_Salary Detail\"(parent, parentfield, salary_component, amount) values"
        + " ('SS-1', 'earnings', 'Gaji Pokok', 100), ('SS-1', 'deductions', 'Gaji Pokok', 10),"
        + " ('SS-1', 'earnings', 'Uang Transport', 20), ('SS-1', 'deductions', 'Uang Transport', 5),"
        + " ('SS-1', 'earnings', 'JKK', 3), ('SS-1', 'earnings', 'Bonus', 50), ('SS-2', 'earnings', 'THR', 200),"
        + " ('SS-2', 'deductions', 'Pajak 5P', 15), ('SS-2', 'earnings', 'Uang Makan', 9), ('SS-3', 'earnings', 'Gaji Pokok', 1)");
    for (int run = 0; run < 2; run++) {
      configure(conf, "-act=copy-salary-slip");
      // Slips with docstatus 0 and 1 arrive as Draft and Submitted, while SS-3 with docstatus 2
      // and its detail row are not copied. Only some components are copied: the Bonus row of SS-1
      // and the Uang Makan row of SS-2 are left out. A second run adds no duplicates.
      assertEquals(Arrays.asList("SS-1|E1|Draft", "SS-2|E2|Submitted"),
          rows("select name, employee, status from public.\"tabSalary Slip\" order by 1"));
      assertEquals(Arrays.asList("SS-1|deductions|Gaji Pokok|10", "SS-1|deductions|Uang Transport|5", "SS-1|earnings|Gaji Pokok|100",
          "SS-1|earnings|JKK|3", "SS-1|earnings|Uang Transport|20", "SS-2|deductions|Pajak 5P|15", "SS-2|earnings|THR|200"),
          rows("select parent, parentfield, salary_component, amount from public.\"tabSalary Slip_Salary Detail\" order by 1, 2, 3"));
    }
  }
}
