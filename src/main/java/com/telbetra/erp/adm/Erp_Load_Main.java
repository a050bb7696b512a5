/*
 * Loads rows from an Excel workbook into a database through pluggable configure types. main reads
 * command-line options and pulls JDBC settings, the SQL dialect and file-store paths from a
 * properties file into shared static holders. It then registers every known type in
 * Erp_Configure_Vars and opens the connection that Erp_Loader later uses. Each requested type, or
 * the type that owns a requested sheet, gets a fresh context carrying the schema and runs
 * doBefore, doSheet and doFinalize in that order. doSheet maps header names to column indexes, and
 * doSheet_doContent turns each data row into an Obj and passes the rows the type accepts to
 * Erp_Loader.
 */
package com.telbetra.erp.adm;

import com.telbetra.core.Global_Vars;
import com.telbetra.core.Obj;
import com.telbetra.db.DbConn;
import com.telbetra.erp.Erp_Configure_Type;
import com.telbetra.erp.adm.types.accounts.Type_Accounts_Account;
import com.telbetra.erp.adm.types.accounts.Type_Accounts_Cost_Center;
import com.telbetra.erp.adm.types.accounts.Type_Accounts_Fiscal_Year;
import com.telbetra.erp.adm.types.accounts.Type_Accounts_ModeOfPayment;
import com.telbetra.erp.adm.types.buying.Type_Buying_Supplier;
import com.telbetra.erp.adm.types.buying.Type_Buying_SupplierType;
import com.telbetra.erp.adm.types.core.Type_Core_DefaultValue;
import com.telbetra.erp.adm.types.core.Type_Core_DocShare;
import com.telbetra.erp.adm.types.core.Type_Core_DocType;
import com.telbetra.erp.adm.types.core.Type_Core_Language;
import com.telbetra.erp.adm.types.core.Type_Core_Page;
import com.telbetra.erp.adm.types.core.Type_Core_Report;
import com.telbetra.erp.adm.types.core.Type_Core_Role;
import com.telbetra.erp.adm.types.core.Type_Core_Role_Perm;
import com.telbetra.erp.adm.types.core.Type_Core_User;
import com.telbetra.erp.adm.types.core.Type_Desk_Desktop_Icon;
import com.telbetra.erp.adm.types.core.Type_Desk_Std_Desktop_Icon;
import com.telbetra.erp.adm.types.core.Type_Login;
import com.telbetra.erp.adm.types.core.Type_Module;
import com.telbetra.erp.adm.types.core.Type_Notification;
import com.telbetra.erp.adm.types.geo.Type_Geo_Country;
import com.telbetra.erp.adm.types.geo.Type_Geo_Currency;
import com.telbetra.erp.adm.types.hr.Type_HR_Department;
import com.telbetra.erp.adm.types.hr.Type_HR_Designation;
import com.telbetra.erp.adm.types.hr.Type_HR_Employee;
import com.telbetra.erp.adm.types.hr.Type_HR_Employment_Type;
import com.telbetra.erp.adm.types.hr.Type_HR_Expense_Claim_Type;
import com.telbetra.erp.adm.types.hr.Type_HR_Leave_Type;
import com.telbetra.erp.adm.types.hr.Type_HR_Salary_Component;
import com.telbetra.erp.adm.types.hr.Type_HR_Salary_Structure;
import com.telbetra.erp.adm.types.reports.Type_Reports_Accounts_Payable;
import com.telbetra.erp.adm.types.reports.Type_Reports_Accounts_Receivable;
import com.telbetra.erp.adm.types.reports.Type_Reports_Balance_Sheet;
import com.telbetra.erp.adm.types.reports.Type_Reports_Cash_Flow;
import com.telbetra.erp.adm.types.reports.Type_Reports_General_Ledger;
import com.telbetra.erp.adm.types.reports.Type_Reports_Profit_and_Loss_Statement;
import com.telbetra.erp.adm.types.reports.Type_Reports_Trial_Balance;
import com.telbetra.erp.adm.types.selling.Type_Selling_Customer;
import com.telbetra.erp.adm.types.setup.Type_Setup_Company;
import com.telbetra.erp.adm.types.setup.Type_Setup_Customer_Group;
import com.telbetra.erp.adm.types.setup.Type_Setup_Item_Group;
import com.telbetra.erp.adm.types.setup.Type_Setup_Sales_Person;
import com.telbetra.erp.adm.types.setup.Type_Setup_Territory;
import com.telbetra.erp.adm.types.setup.Type_Setup_UOM;
import com.telbetra.erp.adm.types.stock.Type_Stock_Item;
import com.telbetra.erp.adm.types.stock.Type_Stock_Material_Request;
import com.telbetra.erp.adm.types.stock.Type_Stock_Price_List;
import com.telbetra.erp.adm.types.utilities.Type_Utilities_Contact;
import com.telbetra.erp.adm.types.workflow.Type_Workflow_Workflow;
import com.telbetra.erp.adm.types.workflow.Type_Workflow_Workflow_State;
import com.telbetra.erpnext.ErpNext_Vars;
import com.telbetra.erpnext.Erp_Conf;
import com.telbetra.erpnext.FErpDatasource;
import com.telbetra.erpnext.FSQL;
import com.telbetra.erpnext.configurable.AgmErpDatasource_MSSQL;
import com.telbetra.erpnext.configurable.AgmErpDatasource_PostgreSQL;
import com.telbetra.erpnext.configurable.AgmSQL_MSSQL;
import com.telbetra.erpnext.configurable.AgmSQL_PostgreSQL;
import com.telbetra.p.cp.ClassPathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class Erp_Load_Main {

	/**
	 * Returns the text after key when arg starts with it, else null; "-xls=data.xlsx" with key
	 * "-xls=" gives "data.xlsx", while a bare "-xls=" gives an empty string, which still counts as
	 * a match.
	 */
	private static String getArg(String arg, String key) {
		String ans = null;
		if (arg.startsWith(key))
			ans = arg.substring(key.length());
		return ans;
	}

	/**
	 * The driver jar path goes through ClassPathUtils before the DbConn is built, so settings from
	 * -conf must already be applied; the connection lands in Erp_Configure_Vars.conn, where
	 * Erp_Loader reads it.
	 */
	protected static void openDb() throws ClassNotFoundException, SQLException {
		ClassPathUtils.addPath(Erp_Configure_Vars.jdbc_jar);

		Erp_Configure_Vars.conn = new DbConn(
				Erp_Configure_Vars.jdbc_url, Erp_Configure_Vars.jdbc_uid, Erp_Configure_Vars.jdbc_pwd);
	}

	/**
	 * A repeated id silently replaces the earlier entry, but a sheet name already claimed by any
	 * registered type raises AssertionError, so every -sheet= lookup resolves to exactly one type.
	 */
	public static void registerType(Erp_Configure_Type type) {
		Erp_Configure_Vars.types.put(type.getId(), type);
		for (String sheetName : type.getSheetNames()) {
			if (Erp_Configure_Vars.sheetNames.containsKey(sheetName))
				throw new AssertionError("Duplicate sheetName=" + sheetName);
			Erp_Configure_Vars.sheetNames.put(sheetName, type);
		}
	}

	@SuppressWarnings({ "resource" })
	public static void main(String[] args)
		throws	ClassNotFoundException,
			SQLException,
			InvalidFormatException,
			IOException {

		// Used as ordered sets with null values, so requests run in command-line order; repeats
		// are rejected below.
		Map<String, String>	types = new LinkedHashMap<String, String>();
		Map<String, String>	sheets = new LinkedHashMap<String, String>();
		String		xls = null;
		String		schema = null;

		// Options are handled in argument order, and anything matching no prefix is ignored.
		for (String arg : args) {
			String value = null;

			if ((value = getArg(arg, "-conf=")) != null) {
				Properties p = new Properties();
				try (FileReader reader = new FileReader(new File(value))) {
					p.load(reader);
					// value is reused for filestore.sql; ErpNext_Vars.FILESTORE_SQL keeps its
					// prior value when the key is absent.
					value = p.getProperty("filestore.sql");
					if (value != null) ErpNext_Vars.FILESTORE_SQL = value;
		System.out.println("--- FILESTORE_SQL=" + ErpNext_Vars.FILESTORE_SQL);

					String v = p.getProperty("jdbc.dialect");
					// A missing jdbc.dialect means MSSQL, matching ignores case, and any other
					// name stops the run; the choice installs the matching implementations into
					// the FSQL and FErpDatasource singletons, which Erp_Loader consults through
					// FSQL.
					if (v == null) v = "MSSQL";
		
					if ("MSSQL".equalsIgnoreCase(v)) {
						// Applies only if no -schema= came earlier, and a later -schema=
						// overwrites it, so an explicit schema always wins; PostgreSQL leaves the
						// schema to the public default below.
						if (schema == null) schema = "dbo";
						FSQL.Instance.setSQL(AgmSQL_MSSQL.Instance);
						FErpDatasource.Instance.setSQL(AgmErpDatasource_MSSQL.Instance);
					} else
					if ("PostgreSQL".equalsIgnoreCase(v)) {
						FSQL.Instance.setSQL(AgmSQL_PostgreSQL.Instance);
						FErpDatasource.Instance.setSQL(AgmErpDatasource_PostgreSQL.Instance);
					} else {
						throw new AssertionError("Unknown dialect=" + v);
					}
		
					// Each JDBC key overrides its Erp_Configure_Vars value only when present, so a
					// partial file keeps the others.
					v = p.getProperty("jdbc.jar");
					if (v != null) Erp_Configure_Vars.jdbc_jar = v;
		
					v = p.getProperty("jdbc.url");
					if (v != null) Erp_Configure_Vars.jdbc_url = v;
					v = p.getProperty("jdbc.uid");
					if (v != null) Erp_Configure_Vars.jdbc_uid = v;
					v = p.getProperty("jdbc.pwd");
					if (v != null) Erp_Configure_Vars.jdbc_pwd = v;

					v = p.getProperty("filestore.adm");
					if (v != null) Erp_Conf.FILESTORE_ADM = v;
				}
			}
			else
			if ((value = getArg(arg, "-type=")) != null) {
System.out.println("--- type => " + value);
				if (types.containsKey(value))
					throw new AssertionError("*** Duplicate type : " + value);
				types.put(value, null);
			}
			else
			if ((value = getArg(arg, "-sheet=")) != null) {
System.out.println("--- sheet => " + value);
				if (sheets.containsKey(value))
					throw new AssertionError("*** Duplicate sheet : " + value);
				sheets.put(value, null);
			}
			else
			if ((value = getArg(arg, "-xls=")) != null) {
System.out.println("--- xls => " + value);
				xls = value;
			}
			else
			if ((value = getArg(arg, "-act=")) != null) {
// -act= is only echoed and changes nothing here.
System.out.println("--- act => " + value);
			}
			else
			if ((value = getArg(arg, "-truncate=")) != null) {
System.out.println("--- truncate => " + value);
				// Only the text TRUE, in any case, sets the shared flag true; any other value,
				// even an empty one, sets it false.
				Erp_Conf.excel_loading_truncate = value.equalsIgnoreCase("TRUE");
			}
			else
			if ((value = getArg(arg, "-schema=")) != null) {
System.out.println("--- schema => " + value);
				schema = value;
			}
		}
		if (schema == null) schema = "public";

// Every type must be registered before the lookups below, and a sheet-name clash aborts the run
// before the database is opened.
registerType(Type_Login.Instance);
registerType(Type_Notification.Instance);
registerType(Type_Core_DocType.Instance);
registerType(Type_Core_Role_Perm.Instance);
registerType(Type_Core_Role.Instance);
registerType(Type_Core_Page.Instance);
registerType(Type_Core_Report.Instance);
registerType(Type_Core_User.Instance);
registerType(Type_Core_DefaultValue.Instance);
registerType(Type_Core_DocShare.Instance);
registerType(Type_Core_Language.Instance);
registerType(Type_Module.Instance);
registerType(Type_Geo_Currency.Instance);
registerType(Type_Geo_Country.Instance);
registerType(Type_Accounts_Fiscal_Year.Instance);
registerType(Type_Accounts_Account.Instance);
registerType(Type_Accounts_Cost_Center.Instance);
registerType(Type_Accounts_ModeOfPayment.Instance);
registerType(Type_Desk_Std_Desktop_Icon.Instance);
registerType(Type_Desk_Desktop_Icon.Instance);
registerType(Type_Workflow_Workflow_State.Instance);
registerType(Type_Workflow_Workflow.Instance);
registerType(Type_Setup_UOM.Instance);
registerType(Type_Setup_Item_Group.Instance);
registerType(Type_Setup_Company.Instance);
registerType(Type_Setup_Customer_Group.Instance);
registerType(Type_Setup_Sales_Person.Instance);
registerType(Type_Setup_Territory.Instance);
registerType(Type_Buying_SupplierType.Instance);
registerType(Type_Buying_Supplier.Instance);
registerType(Type_Selling_Customer.Instance);
registerType(Type_Stock_Price_List.Instance);
registerType(Type_Stock_Item.Instance);
registerType(Type_Stock_Material_Request.Instance);
registerType(Type_HR_Employee.Instance);
registerType(Type_HR_Employment_Type.Instance);
registerType(Type_HR_Department.Instance);
registerType(Type_HR_Designation.Instance);
registerType(Type_HR_Salary_Component.Instance);
registerType(Type_HR_Salary_Structure.Instance);
registerType(Type_HR_Leave_Type.Instance);
registerType(Type_HR_Expense_Claim_Type.Instance);
registerType(Type_Utilities_Contact.Instance);
registerType(Type_Reports_Trial_Balance.Instance);
registerType(Type_Reports_Balance_Sheet.Instance);
registerType(Type_Reports_Cash_Flow.Instance);
registerType(Type_Reports_Profit_and_Loss_Statement.Instance);
registerType(Type_Reports_General_Ledger.Instance);
registerType(Type_Reports_Accounts_Receivable.Instance);
registerType(Type_Reports_Accounts_Payable.Instance);

		// Comes after option parsing so the jar and URL from -conf are in place, and before any
		// row reaches Erp_Loader.
		openDb();

		// Open & browse the Excel file
		InputStream is = new FileInputStream(xls);
		try {
			// WorkbookFactory picks the format from the stream content, so both .xls and .xlsx
			// files load.
			Workbook wb = WorkbookFactory.create(is);
		
			// All -type= requests run first, in the order given, then all -sheet= requests; an
			// unknown id or sheet name aborts with AssertionError, and types already processed
			// stay loaded.
			for (String type : types.keySet()) {	
				Erp_Configure_Type ctype = Erp_Configure_Vars.types.get(type);
				if (ctype == null)
					throw new AssertionError("Unknown Type: " + type);

				// A fresh context per run keeps whatever doBefore or gotObj store from reaching
				// the next type; schema is the one preset entry.
				Obj ctx = new Obj();
				ctx.put("schema", schema);

				ctype.doBefore(ctx);
				doSheet(wb, ctype, ctx);
				ctype.doFinalize(ctx);
			}

			for (String sheet : sheets.keySet()) {	
				// The sheet name only selects its owning type; doSheet then reads every sheet of
				// that type, not just the named one.
				Erp_Configure_Type ctype = Erp_Configure_Vars.sheetNames.get(sheet);
				if (ctype == null)
					throw new AssertionError("Unknown Sheet: " + sheet);

				Obj ctx = new Obj();
				ctx.put("schema", schema);

				ctype.doBefore(ctx);
				doSheet(wb, ctype, ctx);
				ctype.doFinalize(ctx);
			}

		} finally {
			is.close();
		}
	}

	/**
	 * Row 0 is the header: names are taken left to right, and the first missing or empty cell ends
	 * the list, so "code, name, (empty), rate" yields two columns and rate is never read. The list
	 * index equals the spreadsheet column index used for data cells.
	 */
	private static void doSheet(Workbook wb, Erp_Configure_Type cfgType, Obj ctx) {

		for (String sheetName : cfgType.getSheetNames()) {
			Vector<String> columnNames = new Vector<String>();

System.out.println("--- Reading: " + sheetName);

			Sheet sheet = wb.getSheet(sheetName);
			Row row = sheet.getRow(0);

			int lastCellNum = row.getLastCellNum();
			for (int i = 0; i < lastCellNum; i++) {
				Cell cell = row.getCell(i);
				if (cell == null) break;
				String name = cell.getStringCellValue();
				if (name.length() == 0) break;
				columnNames.add(i, name);
			}
			
			doSheet_doContent(sheet, sheetName, cfgType, ctx, columnNames);
		}
	}

	/**
	 * Each data row becomes a fresh Obj from the type, keyed by header name, and the type's gotObj
	 * then decides whether Erp_Loader inserts it.
	 */
	private static void doSheet_doContent(Sheet        sheet,
					      String       sheetName,
					      Erp_Configure_Type  cfgType,
					      Obj          ctx,
					      Vector<String>     columnNames) {

		Row row = null;

		// Data starts at row 1 and stops at the first row POI has no record for, so a wholly
		// absent row in the middle ends the sheet early.
		for (int rowNo = 1; (row = sheet.getRow(rowNo)) != null; rowNo++) {
			Obj   rowObj = cfgType.createObj();

			for (int i = 0; i < columnNames.size(); i++) {
				String columnName = columnNames.get(i);
				if (columnName == null) throw new AssertionError();

				Cell cell = row.getCell(i);
				// A missing cell stores an explicit null, while a blank cell below stores nothing,
				// so the two differ in whether the key is present.
				if (cell == null) {
					rowObj.put(columnName, null);
					continue;
				}

				int cellType = cell.getCellType();
				// A formula is handled by its cached result type unless that result is text: =A1+1
				// with cached 5 becomes NUMERIC and is stored as Double 5.0, while a text result
				// keeps FORMULA and is read as a string.
				if (cellType == Cell.CELL_TYPE_FORMULA && cell.getCachedFormulaResultType() != Cell.CELL_TYPE_STRING)
					cellType = cell.getCachedFormulaResultType();
				if (cellType == Cell.CELL_TYPE_NUMERIC) {
					// Date-formatted numbers become text via the shared sdf_timestamp formatter;
					// plain numbers stay Double, so 12 arrives as 12.0.
					if (DateUtil.isCellDateFormatted(cell)) {
						Date value = cell.getDateCellValue();
System.out.println("--->>> data=" + value);
						rowObj.put(columnName, Global_Vars.sdf_timestamp.format(value));

					} else {
						Double dValue = cell.getNumericCellValue();
						rowObj.put(columnName, dValue);
					}
				} else
				if (cellType == Cell.CELL_TYPE_STRING) {
					String value = cell.getStringCellValue();
					rowObj.put(columnName, value);
				} else
				if (cellType == Cell.CELL_TYPE_FORMULA) {
					String sValue = cell.getStringCellValue();
					rowObj.put(columnName, sValue);
				} else
				if (cellType == Cell.CELL_TYPE_BLANK) {
				} else
				if (cellType == Cell.CELL_TYPE_BOOLEAN) {
					boolean value = cell.getBooleanCellValue();
					rowObj.put(columnName, value);
				} else
				if (cellType == Cell.CELL_TYPE_ERROR) {
System.out.println("--->>> cellType: " + cellType + "=CELL_TYPE_ERROR.");
					// Error cells are stored as their display text, such as "#DIV/0!".
					String value = FormulaError.forInt(cell.getErrorCellValue()).getString();
					rowObj.put(columnName, value);
				} else
					throw new AssertionError();
			}

			// Accepted rows are inserted at once, one per call, not batched.
			if (cfgType.gotObj(sheetName, rowObj, ctx)) {
				Erp_Loader.Instance.loadObj(sheetName, cfgType, rowObj, ctx);
			}
		}
	}

}
