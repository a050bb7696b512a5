-- empties the salary slips of public and their detail rows
truncate table public."tabSalary Slip";
truncate table public."tabSalary Slip_Salary Detail"
