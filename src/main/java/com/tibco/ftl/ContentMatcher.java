package com.tibco.ftl;

/**
 * Interface to define a message content matcher.
 */
public interface ContentMatcher
{
    /**
     * Destroys this content matcher object,
     * and releases any memory it held.
     */
    public void destroy();
}
