-- the modules (sheet MODULE)
create table ${SCHEMA-NAME}."ERP_Modules" (
  "module_name" varchar(140),
  "label" varchar(140)
)
