/*
 * Defines a checked FTLException subtype; each constructor passes its message and cause arguments
 * straight to the matching superclass constructor.
 */
package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

public class FTLResourceUnavailableException extends FTLException
{
    /**
     * Deserializing instances written under another value of this field fails.
     */
    private static final long serialVersionUID = 1L;
    
    public FTLResourceUnavailableException(){
        super();
    }


    public FTLResourceUnavailableException(String message, Throwable cause){
        super(message, cause);
    }


    public FTLResourceUnavailableException(String message){
        super(message);
    }


    public FTLResourceUnavailableException(Throwable cause){
        super(cause);
    }
}
