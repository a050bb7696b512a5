-- a row per day, filled by Erp_Configure_Main -act=create-calendar
create table ${SCHEMA-NAME}."AGM_CALENDAR" (
  CALENDAR_SR_KEY int not null primary key,
  DATE_ID date not null,
  YYYY int,
  QQ int,
  MM int,
  WK int,
  ISO8601_WK int,
  DW int,
  DD int,
  DY int,
  QQ_ID varchar(16),
  MM_ID varchar(16),
  MM_NAME varchar(16),
  WK_ID varchar(16),
  ISO8601_WK_ID varchar(16),
  DW_ID varchar(16),
  DWL_ID varchar(16),
  DD_ID varchar(16),
  DY_ID varchar(16)
)
