-- the rows of salary component THR of the submitted slips of bm -> public
insert into public."tabSalary Slip_Salary Detail" ("name", "owner", "modified_by", "parent", "parentfield", "parenttype", "creation", "modified", "docstatus", "idx", "salary_component", "amount")
select d."name", d."owner", d."modified_by", d."parent", d."parentfield", d."parenttype", d."creation", d."modified", d."docstatus", d."idx", d."salary_component", d."amount"
from bm."tabSalary Slip_Salary Detail" d
join bm."tabSalary Slip" s on s."name" = d."parent"
where s."docstatus" = 1 and d."salary_component" = 'THR'
