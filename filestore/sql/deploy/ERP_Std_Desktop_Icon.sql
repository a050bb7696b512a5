-- the standard desktop icons (sheet STD_DESKTOP_ICON)
create table ${SCHEMA-NAME}."ERP_Std_Desktop_Icon" (
  "module_name" varchar(140),
  "label" varchar(140),
  "icon" varchar(140),
  "standard" int,
  "blocked" int,
  "force_show" int
)
