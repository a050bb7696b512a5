/*
 * Builds DDL text for a document type's main table and for its _Seen, _Likes and _Tags side
 * tables, plus the matching DROP TABLE statements, and returns them as strings for a caller to
 * run. Each create method writes lines into an IndentToString and picks one of two key forms: on
 * PostgreSQL, SR_KEY takes its value from a sequence that is created before the table and attached
 * to it afterward; on any other dialect it is an IDENTITY column. The main table gets one column
 * per AgmDocField, with type, length, nullability and default taken from that field's settings,
 * while the side tables have fixed columns. No state is kept between calls, so the shared Instance
 * can serve any number of doc types.
 */
package com.telbetra.erp;

import com.telbetra.db.DbDialect;
import com.telbetra.db.DbDialectPostgreSQL;
import com.telbetra.erpnext.FSQL;
import com.telbetra.erpnext.objects.AgmDocBaseField;
import com.telbetra.erpnext.objects.AgmDocField;
import com.telbetra.erpnext.objects.AgmDocType;
import com.telbetra.p.indent.IndentToString;

import java.util.Map;

public class XSetup_DocType_Table_Base {

	/**
	 * Private, so the only instance is the static Instance declared at the end of the class.
	 */
	private XSetup_DocType_Table_Base() {
	}

	public String getSQL_drop_Table_DocType(String schemaName, AgmDocType docType) {
		return "DROP TABLE " + docType.getTableName(schemaName);
	}

	public String getSQL_create_Table_DocType(DbDialect dialect, String schemaName, AgmDocType docType) {
		// Delegates to the four-argument version with a null group name.
		return getSQL_create_Table_DocType(dialect, schemaName, docType, null);
	}
	
	public String getSQL_create_Table_DocType(DbDialect dialect, String schemaName, AgmDocType docType, String docgroupName) {
		// --- gen a text
		IndentToString its = new IndentToString();
		its.setUsingLn(true);
		its.setUsingSpace(true);
		// --- build the ddl
		if (dialect == DbDialectPostgreSQL.Instance) {
			// The sequence must exist before CREATE TABLE because the SR_KEY default below calls
			// nextval on it; the same "${sn}"/"${tn}_seq" pattern is used at all three places so
			// the names match.
			its.print("CREATE SEQUENCE " + docType.getTableNameFormat("\"${sn}\".\"${tn}_seq\"", schemaName) + ";");
		}
		// --- build the ddl
		its.print("CREATE TABLE " + docType.getTableNameFormat("\"${sn}\".\"${tn}\"", schemaName) + "(", 1);
		// --- the primary key, using predefined postgresql sequence
		if (dialect == DbDialectPostgreSQL.Instance) {
			// There is no trailing comma here because each generated column line below starts with
			// its own comma, so the list stays valid even when the doc type has no columns.
			its.print("\"SR_KEY\" bigint NOT NULL DEFAULT nextval('" + docType.getTableNameFormat("\"${sn}\".\"${tn}_seq\"", schemaName) + "')");
		} else {
			its.print("\"SR_KEY\" bigint IDENTITY(1,1) NOT NULL");
		}
		// --- gen all the columns..
		for (Map.Entry<String, AgmDocBaseField> entry : docType.fields.entrySet()) {
			String key = entry.getKey();
			AgmDocBaseField baseValue = entry.getValue();
			if (baseValue instanceof AgmDocField) {
				AgmDocField value = (AgmDocField) baseValue;
				StringBuffer sb = new StringBuffer(",\"" + key + "\" ");
				// --- choose the type.
				if ((value.dbDatatype == null) || "string".equals(value.dbDatatype)) {
					sb.append("varchar");
				} else {
					if ("nvarchar".equals(value.dbDatatype) && (dialect == DbDialectPostgreSQL.Instance)) {
						sb.append("varchar");
					} else {
						sb.append(value.dbDatatype);
					}
				}
				// --- panjang. jika char - pakai panjang. jika tidak
				// --- pakai panjang - biasanya untuk spesifik type tidak
				// --- perlu panjang. untuk string dibuat 64 karakter
				if (value.length == null) {
					if ((value.dbDatatype == null) || "string".equals(value.dbDatatype)) {
						sb.append("(64)");
					} else if ("nvarchar".equals(value.dbDatatype)) {
						sb.append("(32)");
					}
				} else {
					if (!"int".equals(value.dbDatatype)) {
						sb.append(" (" + value.length + ")");
					}
				}
				// --- non nullable
				if (!value.nullable) {
					sb.append(" NOT NULL");
				}
				// --- defaults
				if ((value.defaultExpr != null) && (value.defaultExpr.trim().length() > 0)) {
					// "Today" becomes the timestamp function supplied by FSQL, and "__user" adds
					// nothing to the column.
					if ("Today".equals(value.defaultExpr)) {
						sb.append(" default( ");
						sb.append(FSQL.Instance.getFunctionTimestamp());
						sb.append(" )");
					} else if ("__user".equals(value.defaultExpr)) {
						// -- do nothing
					} else {
						// --- coba temukan - mungkin referensi ke field.
						AgmDocField refField = docType.getFieldByLabel(value.defaultExpr);
						if (refField == null) {
							if (value.defaultExpr.startsWith("{")) {
								String expr = value.defaultExpr.substring(1, value.defaultExpr.length() - 1);
								refField = (AgmDocField) docType.fields.get(expr);
							}
						}
						// --- hanya jika tidak ketemu.
						if (refField == null) {
							// --- check apakah expr dari if current timestamp dsb..
							if (FSQL.Instance.getFunctionTimestamp().equalsIgnoreCase(value.defaultExpr)
								|| FSQL.Instance.getFunctionCurrentUser().equalsIgnoreCase(value.defaultExpr)) {
								sb.append(" default( ");
								sb.append(value.defaultExpr);
								sb.append(" )");
							} else if ("int".equals(value.dbDatatype) || "float".equals(value.dbDatatype) || "money".equals(value.dbDatatype)) {
								sb.append(" default( ");
								sb.append(value.defaultExpr);
								sb.append(" )");
							} else {
								sb.append(" default( '");
								sb.append(value.defaultExpr);
								sb.append("' )");
							}
						}
					}
				}

				its.print(sb.toString());
			}
		}
		its.print(");", -1);
		if (dialect == DbDialectPostgreSQL.Instance) {
			// This runs after the table exists; OWNED BY ties the sequence to the SR_KEY column so
			// PostgreSQL drops the sequence together with the table.
			its.print("ALTER SEQUENCE " + docType.getTableNameFormat("\"${sn}\".\"${tn}_seq\"", schemaName) + " OWNED BY " + docType.getTableName(schemaName) + ".\"SR_KEY\";");
		}
		// All statements come back in one string, one per line.
		return its.getString();
	}

	// --- _Seen ------------------------------------
	// ------------------------------------------------

	public String getSQL_drop_Table_DocType_Seen(String schemaName, AgmDocType docType) {
		// The table name is the main table's name with "_Seen" passed as getTableName's suffix
		// argument.
		return "DROP TABLE " + docType.getTableName(schemaName, "_Seen");
	}

	public String getSQL_create_Table_DocType_Seen(DbDialect dialect, String schemaName, AgmDocType docType) {
		// --- gen a text
		IndentToString its = new IndentToString();
		its.setUsingLn(true);
		its.setUsingSpace(true);
		// --- build the ddl
		if (dialect == DbDialectPostgreSQL.Instance) {
			its.print("CREATE SEQUENCE " + docType.getTableNameFormat("\"${sn}\".\"${tn}_Seen_seq\"", schemaName) + ";");
		}
		// --- build the ddl
		its.print("CREATE TABLE " + docType.getTableName(schemaName, "_Seen") + "(", 1);
		// --- the primary key, using predefined postgresql sequence
		if (dialect == DbDialectPostgreSQL.Instance) {
			its.print("\"SR_KEY\" bigint NOT NULL DEFAULT nextval('" + docType.getTableNameFormat("\"${sn}\".\"${tn}_Seen_seq\"", schemaName) + "'),");
		} else {
			its.print("\"SR_KEY\" bigint IDENTITY(1,1) NOT NULL,");
		}
		// ---
		its.print("\"PARENT_KEY\" bigint NOT NULL,");
		its.print("\"seen\" varchar(128) NOT NULL");
		its.print(");", -1);
		if (dialect == DbDialectPostgreSQL.Instance) {
			its.print("ALTER SEQUENCE " + docType.getTableNameFormat("\"${sn}\".\"${tn}_Seen_seq\"", schemaName) + " OWNED BY " + docType.getTableName(schemaName, "_Seen") + ".\"SR_KEY\";");
		}
		return its.getString();
	}

	// --- _Likes ------------------------------------
	// ------------------------------------------------

	public String getSQL_drop_Table_DocType_Likes(String schemaName, AgmDocType docType) {
		// Drops the table built by getSQL_create_Table_DocType_Likes.
		return "DROP TABLE " + docType.getTableName(schemaName, "_Likes");
	}

	public String getSQL_create_Table_DocType_Likes(DbDialect dialect, String schemaName, AgmDocType docType) {
		// --- gen a text
		IndentToString its = new IndentToString();
		its.setUsingLn(true);
		its.setUsingSpace(true);
		// --- build the ddl
		if (dialect == DbDialectPostgreSQL.Instance) {
			its.print("CREATE SEQUENCE " + docType.getTableNameFormat("\"${sn}\".\"${tn}_Likes_seq\"", schemaName) + ";");
		}
		// --- build the ddl
		its.print("CREATE TABLE " + docType.getTableName(schemaName, "_Likes") + "(", 1);
		// --- the primary key, using predefined postgresql sequence
		if (dialect == DbDialectPostgreSQL.Instance) {
			its.print("\"SR_KEY\" bigint NOT NULL DEFAULT nextval('" + docType.getTableNameFormat("\"${sn}\".\"${tn}_Likes_seq\"", schemaName) + "'),");
		} else {
			its.print("\"SR_KEY\" [bigint] IDENTITY(1,1) NOT NULL,");
		}
		// ---
		its.print("\"PARENT_KEY\" bigint NOT NULL,");
		its.print("\"like\" varchar(128) NOT NULL");
		its.print(");", -1);
		if (dialect == DbDialectPostgreSQL.Instance) {
			its.print("ALTER SEQUENCE " + docType.getTableNameFormat("\"${sn}\".\"${tn}_Likes_seq\"", schemaName) + " OWNED BY " + docType.getTableName(schemaName, "_Likes") + ".\"SR_KEY\";");
		}
		return its.getString();
	}

	// --- _Tags ----------------------------------------
	// --------------------------------------------------

	public String getSQL_drop_Table_DocType_Tags(String schemaName, AgmDocType docType) {
		// Drops the table built by getSQL_create_Table_DocType_Tags.
		return "DROP TABLE " + docType.getTableName(schemaName, "_Tags");
	}

	public String getSQL_create_Table_DocType_Tags(DbDialect dialect, String schemaName, AgmDocType docType) {
		// --- gen a text
		IndentToString its = new IndentToString();
		its.setUsingLn(true);
		its.setUsingSpace(true);
		// --- build the ddl
		if (dialect == DbDialectPostgreSQL.Instance) {
			its.print("CREATE SEQUENCE " + docType.getTableNameFormat("\"${sn}\".\"${tn}_Tags_seq\"", schemaName) + ";");
		}
		// --- build the ddl
		its.print("CREATE TABLE " + docType.getTableName(schemaName, "_Tags") + "(", 1);
		// --- the primary key, using predefined postgresql sequence
		if (dialect == DbDialectPostgreSQL.Instance) {
			its.print("\"SR_KEY\" bigint NOT NULL DEFAULT nextval('" + docType.getTableNameFormat("\"${sn}\".\"${tn}_Tags_seq\"", schemaName) + "'),");
		} else {
			its.print("\"SR_KEY\" bigint IDENTITY(1,1) NOT NULL,");
		}
		// ---
		its.print("\"PARENT_KEY\" bigint NOT NULL,");
		its.print("\"tag\" varchar(128) NOT NULL");
		its.print(");", -1);
		if (dialect == DbDialectPostgreSQL.Instance) {
			its.print("ALTER SEQUENCE " + docType.getTableNameFormat("\"${sn}\".\"${tn}_Tags_seq\"", schemaName) + " OWNED BY " + docType.getTableName(schemaName, "_Tags") + ".\"SR_KEY\";");
		}
		return its.getString();
	}

	// --- finals...

	public static XSetup_DocType_Table_Base Instance = new XSetup_DocType_Table_Base();

}
