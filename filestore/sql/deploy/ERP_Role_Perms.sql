-- the permissions of the roles and, per role, the doctypes linked to its doctypes
create table ${SCHEMA-NAME}."ERP_Role_Perms" (
  "name" varchar(140),
  "owner" varchar(140),
  "creation" timestamp,
  "modified" timestamp,
  "modified_by" varchar(140),
  "docstatus" int,
  "parent" varchar(140),
  "role" varchar(140),
  "permlevel" int,
  "read" int,
  "write" int
);
create table ${SCHEMA-NAME}."ERP_Role_Perms_Linked_DocTypes" (
  "role" varchar(140),
  "parent" varchar(140),
  "link_doctype" varchar(140)
)
