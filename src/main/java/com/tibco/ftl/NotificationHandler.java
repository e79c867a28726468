package com.tibco.ftl;

/**
 * NotificationHandler interface.
 */
public interface NotificationHandler
{
    /**
     * Notifications originate from a TibRealm instance, and report back
     * to the client application.
     */

    public static final int CLIENT_DISABLED = 0;

    /**
     * Invoked when a notification is delivered.
     *
     * @param status notification code such as CLIENT_DISABLED.
     * @param message a human readable string describing the notification.
     */
    void onNotification(int status, String message);
}
