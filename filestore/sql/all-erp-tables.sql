select table_name
from information_schema.tables
where table_schema = '${SCHEMA_NAME}' and table_type = 'BASE TABLE' and table_name like 'tab%'
order by table_name
