-- the standard permissions -> the permissions of the roles
insert into ${SCHEMA-NAME}."ERP_Role_Perms"
  ("name", "owner", "creation", "modified", "modified_by", "docstatus", "parent", "role", "permlevel", "read", "write")
select "name", "owner", "creation", "modified", "modified_by", "docstatus", "parent", "role", "permlevel", "read", "write"
from ${SCHEMA-NAME}."ERP_Std_Role_Perms"
