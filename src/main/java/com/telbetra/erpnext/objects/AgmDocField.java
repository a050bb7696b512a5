package com.telbetra.erpnext.objects;

// a field of a doctype that is a column of its table
public class AgmDocField extends AgmDocBaseField {

  public String dbDatatype;
  public Integer length;
  public boolean nullable = true;
  public String defaultExpr;
  public String label;

}
