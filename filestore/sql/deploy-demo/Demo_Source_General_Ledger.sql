-- the report's demo data (sheet GENERAL_LEDGER)
create table ${SCHEMA-NAME}."Demo_Source_General_Ledger" (
  "Account" varchar(140),
  "Debit" numeric(21,6),
  "Credit" numeric(21,6),
  "Posting Date" date
)
