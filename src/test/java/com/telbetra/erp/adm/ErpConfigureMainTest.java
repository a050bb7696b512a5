package com.telbetra.erp.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telbetra.DbTest;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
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

  @BeforeClass
  public static void setUp() throws Exception {
    recreateSchema(S);
    // conf/erp.properties, with a second doctypes directory holding the test's own definitions
    Properties p = new Properties();
    p.load(new java.io.FileReader("conf/erp.properties"));
    File dir = tmp.newFolder("doctypes");
    p.setProperty("doctypes.dir2", dir.getPath() + "/");
    File file = tmp.newFile("erp.properties");
    try (FileWriter w = new FileWriter(file)) {
      p.store(w, null);
    }
    conf = "-conf=" + file.getPath();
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
    write(new File(dir, "child"), "test_gadget_part.json",
        "{'name': 'Test Gadget Part', 'istable': 1, 'fields': [{'fieldname': 'part', 'fieldtype': 'Data'}]}");
  }

  static void write(File dir, String name, String json) throws IOException {
    FileUtils.writeStringToFile(new File(dir, name), json.replace('\'', '"'), StandardCharsets.UTF_8);
  }

  @AfterClass
  public static void tearDown() throws Exception {
    exec("drop schema if exists " + S + " cascade");
  }

  static String configure(final String... args) throws Exception {
    return capture(() -> Erp_Configure_Main.main(args));
  }

  @Test
  public void createTableMakesTheDoctypeItsChildAndTheirSideTables() throws Exception {
    configure(conf, "-schema=" + S, "-act=create-table", "-type=Test Gadget");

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
    assertEquals("5|t|Small|null", value("select qty, made_on = current_date, kind, copy_of from " + S + ".\"tabTest Gadget\""));

    assertEquals(Arrays.asList("tabTest Gadget", "tabTest Gadget Part", "tabTest Gadget Part_Likes", "tabTest Gadget Part_Seen",
        "tabTest Gadget Part_Tags", "tabTest Gadget_Likes", "tabTest Gadget_Seen", "tabTest Gadget_Tags"),
        rows("select table_name from information_schema.tables where table_schema = '" + S + "' order by 1"));

    // a second run reports the table and leaves it as it is
    String printed = configure(conf, "-schema=" + S, "-act=create-table", "-type=Test Gadget");
    assertTrue(printed, printed.contains("--- TableOrView( " + S + ".tabTest Gadget ) is exists."));
    assertEquals("1", value("select count(*) from " + S + ".\"tabTest Gadget\""));
  }

  @Test
  public void unknownActFails() throws Exception {
    try {
      configure(conf, "-act=create-tables");
      fail();
    } catch (AssertionError e) {
      assertEquals("Unknown act=create-tables", e.getMessage());
    }
  }
}
