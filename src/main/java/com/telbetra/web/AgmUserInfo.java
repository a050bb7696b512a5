package com.telbetra.web;

// the user a web call runs for
public class AgmUserInfo {

}
