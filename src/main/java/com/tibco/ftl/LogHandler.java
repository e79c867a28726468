package com.tibco.ftl;

/**
 * Interface to define an application-defined log handler.  Applications can
 * use this handler to customize the FTL logging mechanism.
 */
public interface LogHandler
{
    /**
     * Log message callback function
     *
     * @param currentTime
     *          current time as determined by the library
     *
     * @param message
     *          the formatted message
     */
    public void log(TibDateTime currentTime, String message);
}
