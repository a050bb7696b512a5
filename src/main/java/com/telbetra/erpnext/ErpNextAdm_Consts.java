/*
 * Defines string keys for administrative record kinds such as doctypes, roles, users, permissions
 * and desktop icons, and each key's value is spelled exactly like its constant name.
 */
package com.telbetra.erpnext;

public class ErpNextAdm_Consts {

	public static final String DOCTYPE = "DOCTYPE";
	public static final String DESKTOP_ICON = "DESKTOP_ICON";
	public static final String ROLE = "ROLE";
	public static final String USER = "USER";
	public static final String USER_HAS_ROLE = "USER_HAS_ROLE";
	public static final String DEFAULTVALUE = "DEFAULTVALUE";
	public static final String DOCFIELD = "DOCFIELD";
	public static final String LANGUAGE = "LANGUAGE";
	public static final String LOGIN = "LOGIN";
	public static final String MODULE = "MODULE";
	public static final String NOTIFICATION_OTHER = "NOTIFICATION_OTHER";
	public static final String NOTIFICATION_MODULE = "NOTIFICATION_MODULE";
	public static final String NOTIFICATION_DOCTYPE = "NOTIFICATION_DOCTYPE";
	public static final String PAGE = "PAGE";
	public static final String REPORT = "REPORT";
	public static final String DOCSHARE = "DOCSHARE";
	/**
	 * The STD_ keys are distinct strings from DESKTOP_ICON and ROLE, so any comparison on these
	 * values keeps the standard variants apart from the plain kinds.
	 */
	public static final String STD_DESKTOP_ICON = "STD_DESKTOP_ICON";
	public static final String STD_ROLE_PERM = "STD_ROLE_PERM";
	public static final String STD_ROLE_PERM_LINK = "STD_ROLE_PERM_LINK";
}
