-- staged links -> the standard links
insert into ${SCHEMA-NAME}."ERP_Std_Role_Perms_Linked_DocTypes" ("parent", "link_doctype")
select distinct "parent", "link_doctype" from ${SCHEMA-NAME}."ERP_Std_Role_Perms_Linked_DocTypes_STG"
