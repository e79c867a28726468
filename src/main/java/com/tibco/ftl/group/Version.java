package com.tibco.ftl.group;

/**
 * TIBFTL Version. 
 * 
 */
public class Version {

	/**
	 * TIBFTL major version
	 */
	public final static int TIB_VERSION_MAJOR_NUM = 5;

	/**
	 * TIBFTL minor version
	 */
	public final static int TIB_VERSION_MINOR_NUM = 4;

	/**
	 * TIBFTL update number version
	 */
	public final static int TIB_VERSION_UPDATE_NUM = 0;

	/**
	 * TIBFTL major version
	 */
	public static final String TIB_VERSION_MAJOR_STRING = "5";

	/**
	 * TIBFTL minor version
	 */
	public static final String TIB_VERSION_MINOR_STRING = "4";

	/**
	 * TIBFTL update version
	 */
	public static final String TIB_VERSION_UPDATE_STRING = "0";

	/**
	 * TIBFTL comparison string
	 */
	public static final String TIB_VERSION_STRING_COMPARE = "5.4.0  ";

	/**
	 * TIBFTL short version string
	 */
	public static final String TIB_VERSION_STRING_SHORT = "5.4.0   V9";

	/**
	 * TIBFTL long version string
	 */
	public static final String TIB_VERSION_STRING_LONG = "TIBCO FTL Version 5.4.0   V9";

	/**
	 * TIBFTL version banner
	 */
	public static final String TIB_VERSION_BANNER = "TIBCO FTL Version 5.4.0   V9\nCopyright 2009-2018 TIBCO Software Inc.\nAll Rights Reserved. Confidential & Proprietary.\n";
}
