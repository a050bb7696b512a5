package com.telbetra.core;

import java.util.LinkedHashMap;

// one row: column name -> value, in the order the columns were put
public class Obj extends LinkedHashMap<String, Object> {

  private static final long serialVersionUID = 1L;

}
