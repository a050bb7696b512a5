-- the desktop icons (sheet DESKTOP_ICON, staged, then moved by ERP_Desktop_Icon_STG-1)
create table ${SCHEMA-NAME}."ERP_Desktop_Icon_STG" (
  "module_name" varchar(140),
  "label" varchar(140),
  "icon" varchar(140)
);
create table ${SCHEMA-NAME}."ERP_Desktop_Icon" (
  "module_name" varchar(140),
  "label" varchar(140),
  "icon" varchar(140)
)
