package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

/**
 * {@link Exception} thrown when the format is invalid.
 */
public class FTLInvalidFormatException extends FTLException {

    /**
     * Fixed serialization identifier; a change makes instances written before it fail to
     * deserialize.
     */
    private static final long serialVersionUID = -5549348459310851471L;


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException()
     */
    public FTLInvalidFormatException(){

        // All four constructors forward straight to FTLException and add no state of their own.
        super();
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String, java.lang.Throwable)
     */
    public FTLInvalidFormatException(String message, Throwable cause){

        super(message, cause);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String)
     */
    public FTLInvalidFormatException(String message){

        super(message);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.Throwable)
     */
    public FTLInvalidFormatException(Throwable cause){

        super(cause);
    }
}
