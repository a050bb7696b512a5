-- the employees of the salary structures (sheet SALARY_STRUCTURE_EMPLOYEE, staged,
-- then moved by SALARY_STRUCTURE_EMPLOYEE-1)
create table ${SCHEMA-NAME}."ERP_SalaryStructureEmployee_STG" (
  "parent" varchar(140),
  "employee" varchar(140),
  "base" numeric(21,6)
)
