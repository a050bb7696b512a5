/*
 * Runs Erp_Load_Main end to end. Each test builds an xlsx workbook in a temporary file, passes it
 * as -xls= with -type= and -sheet= selectors, and checks the rows that land in PostgreSQL. setUp
 * syncs the listed doctypes into public first, and tearDown drops only the public tables that were
 * not there before the class ran. load clears the static type and sheet lists and the truncate
 * flag before every run, so each call starts from empty selections.
 */
package com.telbetra.erp.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telbetra.DbTest;
import com.telbetra.erpnext.Erp_Conf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// the loader works in the schema public (some of its types name it), and drops what it made there
public class ErpLoadMainTest extends DbTest {

  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  static List<String> before;

  @BeforeClass
  public static void setUp() throws Exception {
    // Taken before the sync, so tearDown can tell which public tables this class created.
    before = tables("public");
    Erp_Configure_Main.main(new String[] { "-conf=conf/erp.properties", "-act=sync", "-doctypes=filestore/doctypes.properties" });
  }

  @AfterClass
  public static void tearDown() throws Exception {
    for (String table : tables("public")) {
      if (!before.contains(table)) {
        exec("drop table if exists public.\"" + table + "\"");
      }
    }
  }

  // a workbook of sheets: name, then its rows (the first: the column names)
  static String book(Object... sheets) throws Exception {
    Workbook wb = new XSSFWorkbook();
    CellStyle dateStyle = wb.createCellStyle();
    dateStyle.setDataFormat(wb.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd"));
    // Arguments come in name and rows pairs, so i steps by 2: book("A", rowsA, "B", rowsB) makes
    // two sheets.
    for (int i = 0; i < sheets.length; i += 2) {
      Sheet sheet = wb.createSheet((String) sheets[i]);
      Object[][] rows = (Object[][]) sheets[i + 1];
      for (int r = 0; r < rows.length; r++) {
        Row row = sheet.createRow(r);
        for (int c = 0; c < rows[r].length; c++) {
          Object value = rows[r][c];
          // A string starting with = becomes a formula without the =, so =2*1.25 stores 2*1.25. A
          // value of any other type, null included, creates no cell at all.
          if (value instanceof String && ((String) value).startsWith("=")) {
            row.createCell(c).setCellFormula(((String) value).substring(1));
          } else if (value instanceof String) {
            row.createCell(c).setCellValue((String) value);
          } else if (value instanceof Number) {
            row.createCell(c).setCellValue(((Number) value).doubleValue());
          } else if (value instanceof Boolean) {
            row.createCell(c).setCellValue((Boolean) value);
          } else if (value instanceof Date) {
            row.createCell(c).setCellValue((Date) value);
            // The yyyy-mm-dd style makes the cell a formatted date rather than a bare serial
            // number.
            row.getCell(c).setCellStyle(dateStyle);
          }
        }
      }
    }
    // Formula results are evaluated before saving, so the file carries their cached values for the
    // loader to read.
    wb.getCreationHelper().createFormulaEvaluator().evaluateAll();
    File file = tmp.newFile();
    try (OutputStream out = new FileOutputStream(file)) {
      wb.write(out);
    }
    return "-xls=" + file.getPath();
  }

  /**
   * Varargs helpers, so sheet data reads as rowsOf(row(...), row(...)).
   */
  static Object[][] rowsOf(Object[]... rows) {
    return rows;
  }

  static Object[] row(Object... cells) {
    return cells;
  }

  static String load(String... args) throws Exception {
    Erp_Configure_Vars.types.clear();
    Erp_Configure_Vars.sheetNames.clear();
    Erp_Conf.excel_loading_truncate = false;
    final List<String> all = new ArrayList<String>(Arrays.asList(args));
    // The repository's configuration goes first, so a -conf= among the given args is applied after
    // it.
    all.add(0, "-conf=conf/erp.properties");
    return capture(() -> Erp_Load_Main.main(all.toArray(new String[0])));
  }

  /**
   * Its abbreviation AC reappears as the " - AC" suffix of account names.
   */
  static final Object[][] COMPANY = rowsOf(row("name", "company_name", "abbr", "default_currency"), row("Acme", "Acme", "AC", "IDR"));

  @Test
  public void loadsEachSheetOfEachTypeWithItsCustomColumns() throws Exception {
    String xls = book("ROLE", rowsOf(row("name", "role_name"), row("Clerk", "Clerk"), row("Boss", "Boss")),
        "ITEM", rowsOf(row("name", "item_code"), row("I1", "I1")),
        "ITEM_UOM", rowsOf(row("parent", "uom", "conversion_factor"), row("I1", "Box", 12)),
        "ITEM_PRICE", rowsOf(row("name", "item_code", "price_list_rate"), row("P1", "I1", 2.5)));
    // Two types load four sheets: ROLE for the role type, and ITEM, ITEM_UOM and ITEM_PRICE for
    // the item type.
    load(xls, "-type=idCore_Role", "-type=idStock_Item");

    // System columns are filled in: owner and modified_by become Administrator and docstatus
    // becomes 0. The child row gets parenttype Item, parentfield uoms and a generated name 36
    // characters long.
    assertEquals(Arrays.asList("Boss|Administrator|0", "Clerk|Administrator|0"),
        rows("select name, owner, docstatus from \"tabRole\" order by 1"));
    assertEquals("I1|Administrator", value("select name, modified_by from \"tabItem\""));
    assertEquals("I1|Box|12|Item|uoms|36", value("select parent, uom, conversion_factor, parenttype, parentfield, length(name)"
        + " from \"tabUOM_Conversion_Detail\""));
    assertEquals("2.5", value("select price_list_rate from \"tabItem_Price\""));

    // each load empties the type's tables first
    load(xls, "-type=idCore_Role");
    // A second load of the same two roles still leaves 2 rows rather than 4.
    assertEquals("2", value("select count(*) from \"tabRole\""));
  }

  @Test
  public void accountTakesTheCompanyOfItsSchemaAndKeepsBalances() throws Exception {
    // Accounts take the abbreviation of the company loaded in the same run, so Cash becomes Cash -
    // AC and its parent Assets becomes Assets - AC, while the root keeps an empty parent.
    String xls = book("COMPANY", COMPANY, "ACCOUNT", rowsOf(row("account_name", "parent_account", "freeze_account", "balance"),
        row("Assets"), row("Cash", "Assets", true, 1500.25), row("Bank", "Assets", "FALSE")));
    load(xls, "-type=idSetup_Company", "-type=idAccounts_Account");

    // freeze_account true gives 1, the text FALSE gives 0 and a missing cell stays null. company
    // and account_currency come from the COMPANY row.
    assertEquals(Arrays.asList("Assets - AC||Acme|IDR|null", "Bank - AC|Assets - AC|Acme|IDR|0", "Cash - AC|Assets - AC|Acme|IDR|1"),
        rows("select name, parent_account, company, account_currency, freeze_account from \"tabAccount\" order by 1"));
    // Only Cash has a balance, and it lands in a separate table, shown with six decimals.
    assertEquals(Arrays.asList("Cash - AC|1500.250000"), rows("select * from \"Demo_Account_Balance\""));
  }

  @Test
  public void finalizeScriptsMoveTheStagedRows() throws Exception {
    // STD_ROLE_PERM_LINK repeats the Item to UOM row on purpose.
    String xls = book("STD_ROLE_PERM", rowsOf(row("parent", "role", "permlevel", "read", "write"),
            row("Item", "Stock User", 0, 1, 0), row("UOM", "Stock Manager", 0, 1, 1)),
        "STD_ROLE_PERM_LINK", rowsOf(row("parent", "link_doctype"), row("Item", "UOM"), row("Item", "UOM"), row("Item", "Item Group")),
        "DESKTOP_ICON", rowsOf(row("module_name", "label", "icon"), row("Stock", "Stock", "box")),
        "SALARY_STRUCTURE", rowsOf(row("name"), row("Staff")),
        "SALARY_STRUCTURE_EMPLOYEE", rowsOf(row("parent", "employee", "base"), row("Staff", "E2", 500), row("Staff", "E1", 400)),
        "SALARY_DETAIL", rowsOf(row("parent", "salary_component", "amount"), row("Staff", "Gaji Pokok", 400)));
    load(xls, "-type=idCore_RolePerm", "-type=idDesktop_Icon", "-type=idHR_SalaryStructure", "-truncate=true");

    // The repeated link row is stored once.
    assertEquals(Arrays.asList("Item|Item Group", "Item|UOM"),
        rows("select * from \"ERP_Std_Role_Perms_Linked_DocTypes\" order by 2"));
    assertEquals(Arrays.asList("Stock Manager|UOM|1", "Stock User|Item|0"),
        rows("select role, parent, write from \"ERP_Role_Perms\" order by 1"));
    // Links are paired with the roles that hold a permission on their parent doctype: Stock User
    // on Item gets both links, and Stock Manager on UOM gets none.
    assertEquals(Arrays.asList("Stock User|Item|Item Group", "Stock User|Item|UOM"),
        rows("select * from \"ERP_Role_Perms_Linked_DocTypes\" order by 3"));
    assertEquals("Stock|box", value("select module_name, icon from \"ERP_Desktop_Icon\""));
    // idx follows employee order, E1 then E2, even though E2 comes first in the sheet. Parent,
    // parentfield and parenttype are filled from the structure.
    assertEquals(Arrays.asList("1|Staff|employees|Salary Structure|E1|400", "2|Staff|employees|Salary Structure|E2|500"),
        rows("select idx, parent, parentfield, parenttype, employee, base"
            + " from \"tabSalary Structure_Salary Structure Employee\" order by idx"));

    // a second load keeps the icons it has, and one more icon is added
    load(book("DESKTOP_ICON", rowsOf(row("module_name", "label", "icon"), row("Stock", "Stock", "box"), row("HR", "HR", "users"))),
        "-sheet=DESKTOP_ICON");
    assertEquals(Arrays.asList("HR", "Stock"), rows("select module_name from \"ERP_Desktop_Icon\" order by 1"));
  }

  @Test
  public void truncateEmptiesTheTablesThatWaitForIt() throws Exception {
    Object[][] icons = rowsOf(row("module_name", "label", "icon"), row("Stock", "Stock", "box"));
    // A row that existed before the load remains when -truncate is not given.
    exec("insert into \"ERP_Desktop_Icon\" values ('Old', 'Old', 'x')");
    load(book("DESKTOP_ICON", icons), "-type=idDesktop_Icon");
    assertTrue(rows("select module_name from \"ERP_Desktop_Icon\"").containsAll(Arrays.asList("Old", "Stock")));

    // With -truncate=true both Old and the earlier Stock row are removed first, leaving a single
    // Stock.
    load(book("DESKTOP_ICON", icons), "-type=idDesktop_Icon", "-truncate=true");
    assertEquals(Arrays.asList("Stock"), rows("select module_name from \"ERP_Desktop_Icon\""));
  }

  @Test
  public void reportTypeTurnsMoneyAndDatesIntoTheirColumns() throws Exception {
    // GregorianCalendar counts months from 0, so month 2 lands in March, as the expected row
    // shows. Date cells and yyyy-mm-dd text give the same column type, and amounts come back with
    // six decimals.
    load(book("GENERAL_LEDGER", rowsOf(row("Account", "Debit", "Credit", "Posting Date"),
        row("Cash", 10.5, 0, new GregorianCalendar(2017, 2, 4).getTime()), row("Bank", 0.1, 7, "2017-12-31"),
        row("Fees", "=2*1.25", 0, "2017-12-31"))),
        "-type=idReports_General_Ledger");
    assertEquals(Arrays.asList("Bank|0.100000|7.000000|2017-12-31", "Cash|10.500000|0.000000|2017-03-04",
        "Fees|2.500000|0.000000|2017-12-31"),
        rows("select * from \"Demo_Source_General_Ledger\" order by 1"));
  }

  // -truncate=true empties the tables of the schema given, also when -schema= comes before a -conf= of the default dialect
  @Test
  public void loadsIntoTheSchemaGiven() throws Exception {
    recreateSchema("t_load");
    try {
      // Company and Account tables are made in t_load before anything is loaded there.
      Erp_Configure_Main.main(new String[] { "-conf=conf/erp.properties", "-schema=t_load", "-act=create-table", "-type=Company", "-type=Account" });
      // This first login row must be gone after the truncating load that follows.
      load(book("LOGIN", rowsOf(row("usr", "pwd"), row("old", "x"))), "-schema=t_load", "-type=idLogin");
      load(book("LOGIN", rowsOf(row("usr", "pwd"), row("new", "y")), "NOTIFICATION_MODULE", rowsOf(row("module_name"), row("HR")),
          "NOTIFICATION_DOCTYPE", rowsOf(row("doctype")), "NOTIFICATION_OTHER", rowsOf(row("name")),
          "COMPANY", COMPANY, "ACCOUNT", rowsOf(row("account_name"), row("Cash"))),
          "-schema=t_load", "-type=idLogin", "-type=idNotification", "-type=idSetup_Company", "-type=idAccounts_Account", "-truncate=true");
      // old is gone, so -truncate=true emptied t_load's table.
      assertEquals(Arrays.asList("new"), rows("select usr from t_load.\"ERP_Login\""));
      assertEquals("HR", value("select module_name from t_load.\"ERP_GetNotification_Module\""));
      // The account name takes the abbreviation of the COMPANY sheet loaded in the same run.
      assertEquals("Cash - AC", value("select name from t_load.\"tabAccount\""));

      File conf = tmp.newFile();
      List<String> lines = Files.readAllLines(Paths.get("conf/erp.properties"));
      lines.removeIf(line -> line.startsWith("jdbc.dialect"));
      Files.write(conf.toPath(), lines);
      load(book("LOGIN", rowsOf(row("usr", "pwd"), row("later", "z"))), "-schema=t_load", "-conf=" + conf, "-type=idLogin");
      // later sits beside new: the load still went to t_load, and without -truncate nothing was
      // emptied.
      assertEquals(Arrays.asList("later", "new"), rows("select usr from t_load.\"ERP_Login\" order by 1"));
    } finally {
      exec("drop schema t_load cascade");
    }
  }

  @Test
  public void unknownTypeOrSheetFails() throws Exception {
    String xls = book("ROLE", rowsOf(row("name")));
    for (String arg : new String[] { "-type=idCore_Roles", "-sheet=ROLES" }) {
      try {
        load(xls, arg);
        // fail(arg) throws an AssertionError whose message is the argument itself, and that
        // message does not start with the expected prefix, so a missing failure is still caught.
        fail(arg);
      } catch (AssertionError e) {
        assertTrue(e.getMessage(), e.getMessage().startsWith(arg.startsWith("-type") ? "Unknown Type: " : "Unknown Sheet: "));
      }
    }
  }

  @Test
  public void balanceSheetAndCashFlowLoadTheirOwnSheetsSupplierItsCustomColumns() throws Exception {
    Object[][] report = rowsOf(row("account", "jan_2017"), row("Cash", 1));
    String xls = book("BALANCE_SHEET", report, "CHART_BALANCE_SHEET", rowsOf(row("label", "Jan 2017"), row("Assets", 2)),
        "CASH_FLOW", report, "SUPP", rowsOf(row("name", "supplier_name"), row("S1", "One")));
    // Dropped first, so that its absence afterward shows the balance-sheet type does not create
    // it.
    exec("drop table if exists \"Demo_Source_Cash_Flow\"");
    load(xls, "-type=idReports_Balance_Sheet", "-sheet=SUPP");
    // to_regclass gives null for a missing table, so the null confirms no cash-flow table was
    // made.
    assertEquals("1|1|null", value("select (select count(*) from \"Demo_Source_Balance_Sheet\"),"
        + " (select count(*) from \"Demo_Chart_Balance_Sheet\"), to_regclass('\"Demo_Source_Cash_Flow\"')"));
    // Supplier rows get Administrator as owner and a creation time.
    assertEquals("S1|Administrator|t", value("select name, owner, creation is not null from \"tabSupplier\""));

    load(xls, "-type=idReports_Cash_Flow");
    // The cash-flow type reads CASH_FLOW from the same workbook, and the column keeps the sheet's
    // header name jan_2017.
    assertEquals("Cash|1.000000", value("select account, jan_2017 from \"Demo_Source_Cash_Flow\""));
  }
}
