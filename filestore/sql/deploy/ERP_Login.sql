-- the logins (sheet LOGIN)
create table ${SCHEMA-NAME}."ERP_Login" (
  "usr" varchar(140),
  "pwd" varchar(140)
)
