/*
 * Defines a checked FTLException subtype; each constructor forwards its message and cause
 * arguments unchanged to the superclass constructor with the same signature.
 */
package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

/**
 * Thrown when client resource limits are reached.
 *
 */
public class FTLLimitReachedException extends FTLException
{
    /**
     * Serialized instances stay readable only while this value is unchanged.
     */
    private static final long serialVersionUID = 1L;
    
    public FTLLimitReachedException(){
        super();
    }


    public FTLLimitReachedException(String message, Throwable cause){
        super(message, cause);
    }


    public FTLLimitReachedException(String message){
        super(message);
    }


    public FTLLimitReachedException(Throwable cause){
        super(cause);
    }
    
}
