-- a statement per tab% table: docstatus 0 where it is null
select 'update "' || c.table_schema || '"."' || c.table_name || '" set "docstatus" = 0 where "docstatus" is null'
from information_schema.columns c
join information_schema.tables t on t.table_schema = c.table_schema and t.table_name = c.table_name
where t.table_type = 'BASE TABLE' and c.table_name like 'tab%' and c.column_name = 'docstatus'
order by c.table_schema, c.table_name
