package com.telbetra.db;

// a database kind; each kind has one Instance, compared by identity
public abstract class DbDialect {

}
