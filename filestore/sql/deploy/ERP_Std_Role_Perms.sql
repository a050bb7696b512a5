-- the standard permissions of the roles (sheet STD_ROLE_PERM) and the doctypes linked
-- to each doctype (sheet STD_ROLE_PERM_LINK, staged, then moved by idRolePerm-1)
create table ${SCHEMA-NAME}."ERP_Std_Role_Perms" (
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
create table ${SCHEMA-NAME}."ERP_Std_Role_Perms_Linked_DocTypes" (
  "parent" varchar(140),
  "link_doctype" varchar(140)
);
create table ${SCHEMA-NAME}."ERP_Std_Role_Perms_Linked_DocTypes_STG" (
  "parent" varchar(140),
  "link_doctype" varchar(140)
)
