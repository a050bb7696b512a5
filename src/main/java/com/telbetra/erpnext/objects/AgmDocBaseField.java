package com.telbetra.erpnext.objects;

// a field of a doctype that has no column (section break, table, ...)
public class AgmDocBaseField {

}
