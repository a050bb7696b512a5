-- the standard links -> per role, the doctypes linked to the doctypes it has permissions on
insert into ${SCHEMA-NAME}."ERP_Role_Perms_Linked_DocTypes" ("role", "parent", "link_doctype")
select distinct p."role", l."parent", l."link_doctype"
from ${SCHEMA-NAME}."ERP_Std_Role_Perms" p
join ${SCHEMA-NAME}."ERP_Std_Role_Perms_Linked_DocTypes" l on l."parent" = p."parent"
