-- staged employees -> the Employees table of each salary structure
insert into ${SCHEMA-NAME}."tabSalary Structure_Salary Structure Employee"
  ("name", "owner", "creation", "modified", "modified_by", "docstatus", "idx",
   "parent", "parentfield", "parenttype", "employee", "base")
select gen_random_uuid(), 'Administrator', current_timestamp, current_timestamp, 'Administrator', 0,
  row_number() over (partition by "parent" order by "employee"),
  "parent", 'employees', 'Salary Structure', "employee", "base"
from ${SCHEMA-NAME}."ERP_SalaryStructureEmployee_STG"
