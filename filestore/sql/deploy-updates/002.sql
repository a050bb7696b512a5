-- a statement per _Likes, _Seen and _Tags table: an index on its PARENT_KEY
select 'create index if not exists "' || c.table_name || '_PARENT_KEY" on "' || c.table_schema || '"."' || c.table_name || '" ("PARENT_KEY")'
from information_schema.columns c
join information_schema.tables t on t.table_schema = c.table_schema and t.table_name = c.table_name
where t.table_type = 'BASE TABLE' and c.column_name = 'PARENT_KEY'
  and (c.table_name like '%\_Likes' or c.table_name like '%\_Seen' or c.table_name like '%\_Tags')
order by c.table_schema, c.table_name
