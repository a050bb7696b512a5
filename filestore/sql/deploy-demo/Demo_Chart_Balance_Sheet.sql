-- the report's demo data (sheet CHART_BALANCE_SHEET)
create table ${SCHEMA-NAME}."Demo_Chart_Balance_Sheet" (
  "label" varchar(140),
  "Jan 2017" numeric(21,6),
  "Feb 2017" numeric(21,6),
  "Mar 2017" numeric(21,6),
  "Apr 2017" numeric(21,6),
  "May 2017" numeric(21,6),
  "Jun 2017" numeric(21,6),
  "Jul 2017" numeric(21,6),
  "Aug 2017" numeric(21,6),
  "Sep 2017" numeric(21,6),
  "Oct 2017" numeric(21,6),
  "Nov 2017" numeric(21,6),
  "Dec 2017" numeric(21,6)
)
