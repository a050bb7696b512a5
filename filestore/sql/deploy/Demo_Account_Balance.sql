-- the balances of the ACCOUNT sheet (Erp_Load_Main -type=idAccounts_Account)
create table ${SCHEMA-NAME}."Demo_Account_Balance" (
  "account_name" varchar(140),
  "balance" numeric(21,6)
)
