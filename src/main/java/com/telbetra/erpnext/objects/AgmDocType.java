/*
 * A doctype as a name and an ordered field map; its table is named "tab" plus the doctype name.
 */
package com.telbetra.erpnext.objects;

import java.util.LinkedHashMap;
import java.util.Map;

public class AgmDocType {

  public String docname;

  // fieldname -> field, in the order of the definition
  public Map<String, AgmDocBaseField> fields = new LinkedHashMap<String, AgmDocBaseField>();

  // ${sn} -> the schema, ${tn} -> the table (tab + docname)
  public String getTableNameFormat(String fmt, String schemaName) {
    return fmt.replace("${sn}", schemaName).replace("${tn}", "tab" + docname);
  }

  public String getTableName(String schemaName) {
    return getTableName(schemaName, "");
  }

  public String getTableName(String schemaName, String postfix) {
    // The quoting keeps case and spaces: schema acme, docname Sales Invoice and postfix _tmp give
    // "acme"."tabSales Invoice_tmp".
    return "\"" + schemaName + "\".\"tab" + docname + postfix + "\"";
  }

  public AgmDocField getFieldByLabel(String label) {
    for (AgmDocBaseField field : fields.values()) {
      // Fields without a column are skipped, and the first match in definition order wins; label
      // must not be null.
      if (field instanceof AgmDocField && label.equals(((AgmDocField) field).label)) {
        return (AgmDocField) field;
      }
    }
    return null;
  }
}
