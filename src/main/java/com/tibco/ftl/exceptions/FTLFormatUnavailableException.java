/*
 * Defines a checked FTLException subtype; each of its four constructors hands its arguments
 * unchanged to the matching superclass constructor.
 */
package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

public class FTLFormatUnavailableException extends FTLException
{

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    
    public FTLFormatUnavailableException(){
        super();
    }


    public FTLFormatUnavailableException(String message, Throwable cause){
        super(message, cause);
    }


    public FTLFormatUnavailableException(String message){
        super(message);
    }


    public FTLFormatUnavailableException(Throwable cause){
        super(cause);
    }

}
