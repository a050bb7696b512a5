-- the draft salary slips (docstatus 0) of bm -> public
insert into public."tabSalary Slip" ("name", "owner", "modified_by", "parent", "parentfield", "parenttype", "creation", "modified", "docstatus", "idx", "employee", "status")
select "name", "owner", "modified_by", "parent", "parentfield", "parenttype", "creation", "modified", "docstatus", "idx", "employee", "status"
from bm."tabSalary Slip" where "docstatus" = 0
