package com.telbetra.erpnext.configurable;

// the data source of a database kind, kept by FErpDatasource
public interface AgmErpDatasource {

}
