-- the report's demo data (sheet PROFIT_AND_LOSS)
create table ${SCHEMA-NAME}."Demo_Source_Profit_and_Loss_Statement" (
  "account" varchar(140),
  "jan_2017" numeric(21,6),
  "feb_2017" numeric(21,6),
  "mar_2017" numeric(21,6),
  "apr_2017" numeric(21,6),
  "may_2017" numeric(21,6),
  "jun_2017" numeric(21,6),
  "jul_2017" numeric(21,6),
  "aug_2017" numeric(21,6),
  "sep_2017" numeric(21,6),
  "oct_2017" numeric(21,6),
  "nov_2017" numeric(21,6),
  "dec_2017" numeric(21,6),
  "total" numeric(21,6),
  "opening_balance" numeric(21,6),
  "year_start_date" date,
  "year_end_date" date
)
