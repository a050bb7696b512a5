-- the report's demo data (sheet CHART_ACCOUNTS_RECEIVABLE)
create table ${SCHEMA-NAME}."Demo_Chart_Accounts_Receivable" (
  "label" varchar(140),
  "0-30" numeric(21,6),
  "31-60" numeric(21,6),
  "61-90" numeric(21,6),
  "91-Above" numeric(21,6)
)
