-- staged desktop icons -> the desktop icons, those of modules it has not yet
insert into ${SCHEMA-NAME}."ERP_Desktop_Icon" ("module_name", "label", "icon")
select s."module_name", s."label", s."icon"
from ${SCHEMA-NAME}."ERP_Desktop_Icon_STG" s
where not exists (select 1 from ${SCHEMA-NAME}."ERP_Desktop_Icon" d where d."module_name" = s."module_name")
