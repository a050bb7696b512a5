-- the report's demo data (sheet ACCOUNTS_RECEIVABLE)
create table ${SCHEMA-NAME}."Demo_Source_Accounts_Receivable" (
  "Party" varchar(140),
  "Invoiced Amount" numeric(21,6),
  "Paid Amount" numeric(21,6),
  "Outstanding Amount" numeric(21,6),
  "0-30" numeric(21,6),
  "31-60" numeric(21,6),
  "61-90" numeric(21,6),
  "91-Above" numeric(21,6),
  "Due Date" date
)
