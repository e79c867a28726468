package com.tibco.ftl;

/**
 * Indicates the version of the FTL library.
 * 
 */
public class Version {

    /**
     * Major version.
     */
    public static final int TIB_VERSION_MAJOR_NUM = 6;

    /**
     * Minor version.
     */
    public static final int TIB_VERSION_MINOR_NUM = 1;

    /**
     * Update version.
     */
    public static final int TIB_VERSION_UPDATE_NUM = 0;

    /**
     * JNI compatibility version.
     */
    public static final int TIB_VERSION_JNI_COMPAT_NUM = 1;

    /**
     * Major version.
     */
    public static final String TIB_VERSION_MAJOR_STRING = "6";

    /**
     * Minor version.
     */
    public static final String TIB_VERSION_MINOR_STRING = "1";

    /**
     * Update version.
     */
    public static final String TIB_VERSION_UPDATE_STRING = "0";

    /**
     * Compact form, suitable for comparisons.
     */
    public static final String TIB_VERSION_STRING_COMPARE = "6.1.0  ";

    /**
     * Compact form, suitable for showing on-screen.
     */
    public static final String TIB_VERSION_STRING_SHORT = "6.1.0   V5";

    /**
     * Descriptive form, suitable for showing on-screen.
     */
    public static final String TIB_VERSION_STRING_LONG = 
                               "TIBCO FTL Version 6.1.0   V5";

    /**
     * Version banner.
     */
    public static final String TIB_VERSION_BANNER = 
                               "TIBCO FTL Version 6.1.0   V5\n"
                             + "Copyright 2009-2019 TIBCO Software Inc.\n"
                             + "All Rights Reserved. Confidential & Proprietary."
                             + "\n";
}
