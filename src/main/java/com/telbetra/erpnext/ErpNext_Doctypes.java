/*
 * Turns ERPNext-style JSON doctype definitions into AgmDocType column lists. A doctype name is
 * mapped to a file name, and that file is looked up in two configured directories. Its fields
 * become typed columns, after a fixed set of standard columns. getDoctypes also loads the doctypes
 * named by Table fields, one level deep. The date-time type follows the dialect of FSQL.Instance,
 * so FSQL must have its SQL set before any conversion.
 */
package com.telbetra.erpnext;

import com.telbetra.db.DbDialectPostgreSQL;
import com.telbetra.erpnext.objects.AgmDocBaseField;
import com.telbetra.erpnext.objects.AgmDocField;
import com.telbetra.erpnext.objects.AgmDocType;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.NameFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.json.JSONArray;
import org.json.JSONObject;

// the doctype definitions: ERPNext-shaped JSON files named after the doctype
public class ErpNext_Doctypes {

  /**
   * These field types become unbounded text rather than a length-bound string.
   */
  private static final List<String> TEXT_TYPES = Arrays.asList("Text", "Small Text", "Long Text", "Text Editor", "Code");
  /**
   * These field types get no column; a bare AgmDocBaseField still keeps their place in the field
   * order.
   */
  private static final List<String> NO_COLUMN_TYPES = Arrays.asList("Section Break", "Column Break", "HTML", "Button", "Table");

  private ErpNext_Doctypes() {
  }

  // null when there is no definition
  public AgmDocType getDoctype(String name) throws IOException {
    JSONObject def = readDefinition(name);
    return def == null ? null : toDocType(def);
  }

  // the doctype and the doctypes of its Table fields; empty when there is no definition
  public List<AgmDocType> getDoctypes(String name) throws IOException {
    List<AgmDocType> ans = new ArrayList<AgmDocType>();
    JSONObject def = readDefinition(name);
    if (def != null) {
      ans.add(toDocType(def));
      // Only the top doctype's Table fields are followed, not a child's own; a child with no
      // definition is silently left out.
      JSONArray fields = def.getJSONArray("fields");
      for (int i = 0; i < fields.length(); i++) {
        JSONObject field = fields.getJSONObject(i);
        if ("Table".equals(field.getString("fieldtype"))) {
          AgmDocType child = getDoctype(field.getString("options"));
          if (child != null) {
            ans.add(child);
          }
        }
      }
    }
    return ans;
  }

  private JSONObject readDefinition(String name) throws IOException {
    // Example: "Sales Invoice" becomes "sales_invoice.json"; only the file name is compared, in
    // any subdirectory.
    String fileName = name.toLowerCase().replace(' ', '_') + ".json";
    // The first directory wins; a null or missing directory is skipped, and null comes back when
    // neither holds the file.
    for (String dir : new String[] { ErpNext_Vars.DOCTYPES_DIR, ErpNext_Vars.DOCTYPES_DIR2 }) {
      if (dir != null && new File(dir).isDirectory()) {
        Collection<File> found = FileUtils.listFiles(new File(dir), new NameFileFilter(fileName), TrueFileFilter.INSTANCE);
        if (!found.isEmpty()) {
          return new JSONObject(FileUtils.readFileToString(found.iterator().next(), StandardCharsets.UTF_8));
        }
      }
    }
    return null;
  }

  private AgmDocType toDocType(JSONObject def) {
    AgmDocType docType = new AgmDocType();
    docType.docname = def.getString("name");
    // ERPNext's standard columns come first
    for (String fieldname : new String[] { "name", "owner", "modified_by", "parent", "parentfield", "parenttype" }) {
      // A definition field with a standard name replaces this value but keeps its early position
      // in the LinkedHashMap.
      docType.fields.put(fieldname, newField("string", 140));
    }
    docType.fields.put("creation", newField(getDatetime(), null));
    docType.fields.put("modified", newField(getDatetime(), null));
    docType.fields.put("docstatus", newField("int", null));
    docType.fields.put("idx", newField("int", null));

    JSONArray fields = def.getJSONArray("fields");
    for (int i = 0; i < fields.length(); i++) {
      JSONObject json = fields.getJSONObject(i);
      String fieldtype = json.getString("fieldtype");
      if (NO_COLUMN_TYPES.contains(fieldtype)) {
        docType.fields.put(json.getString("fieldname"), new AgmDocBaseField());
        continue;
      }
      String dbDatatype = getDbDatatype(fieldtype);
      // Only string fields keep a length: a Data field with length 200 gives string(200), while an
      // Int field's length is dropped.
      AgmDocField field = newField(dbDatatype, "string".equals(dbDatatype) && json.has("length") ? json.getInt("length") : null);
      field.label = json.optString("label", null);
      // reqd 1 makes the column non-nullable; a missing reqd counts as 0.
      field.nullable = json.optInt("reqd", 0) == 0;
      // Any JSON default is kept as text, so a numeric 0 becomes "0".
      field.defaultExpr = json.has("default") ? json.get("default").toString() : null;
      docType.fields.put(json.getString("fieldname"), field);
    }
    return docType;
  }

  private AgmDocField newField(String dbDatatype, Integer length) {
    AgmDocField field = new AgmDocField();
    field.dbDatatype = dbDatatype;
    field.length = length;
    return field;
  }

  private String getDatetime() {
    return FSQL.Instance.getDialect() == DbDialectPostgreSQL.Instance ? "timestamp" : "datetime";
  }

  /**
   * Check is stored as int; Link, Data, Select and every other unlisted type fall through to
   * string.
   */
  private String getDbDatatype(String fieldtype) {
    if ("Int".equals(fieldtype) || "Check".equals(fieldtype)) {
      return "int";
    } else if ("Float".equals(fieldtype) || "Percent".equals(fieldtype)) {
      return "float";
    } else if ("Currency".equals(fieldtype)) {
      return "money";
    } else if ("Date".equals(fieldtype)) {
      return "date";
    } else if ("Datetime".equals(fieldtype)) {
      return getDatetime();
    } else if ("Time".equals(fieldtype)) {
      return "time";
    } else if (TEXT_TYPES.contains(fieldtype)) {
      return "text";
    }
    return "string";
  }

  public static ErpNext_Doctypes Instance = new ErpNext_Doctypes();
}
