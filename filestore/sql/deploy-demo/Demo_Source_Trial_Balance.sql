-- the report's demo data (sheet TRIAL_BALANCE)
create table ${SCHEMA-NAME}."Demo_Source_Trial_Balance" (
  "account" varchar(140),
  "credit" numeric(21,6),
  "debit" numeric(21,6),
  "opening_credit" numeric(21,6),
  "closing_credit" numeric(21,6),
  "opening_debit" numeric(21,6),
  "closing_debit" numeric(21,6),
  "from_date" date,
  "to_date" date
)
