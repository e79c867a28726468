/*
 * Declares lock operations that each may throw FTLException, and a property key naming a double
 * acquire-retry duration.
 */
package com.tibco.ftl;

public interface TibLock {
    
    public static final String PROPERTY_DOUBLE_LOCK_ACQUIRE_RETRY_DURATION = 
        "com.tibco.ftl.lock.acquire.retry.duration";
    
    
    /**
     * Unlike the other operations, request returns a boolean result.
     */
    public boolean request() throws FTLException; 
    
    public void steal() throws FTLException; 

    public void returnLock() throws FTLException; 
    
    public void destroy() throws FTLException; 
}
