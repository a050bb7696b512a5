-- the status of each copied slip, from its docstatus
update public."tabSalary Slip"
set "status" = case "docstatus" when 0 then 'Draft' when 1 then 'Submitted' end
