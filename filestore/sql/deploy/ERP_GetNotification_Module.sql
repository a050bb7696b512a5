-- the notification counts per module (sheet NOTIFICATION_MODULE)
create table ${SCHEMA-NAME}."ERP_GetNotification_Module" (
  "module_name" varchar(140),
  "method" varchar(255)
)
