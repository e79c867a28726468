package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

/**
 * {@link Exception} thrown when the type is invalid.
 */
public class FTLInvalidTypeException extends FTLException {

    /**
     * Fixed serialization identifier; changing it breaks deserialization of previously written
     * instances.
     */
    private static final long serialVersionUID = 3537639666935425516L;


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException()
     */
    public FTLInvalidTypeException(){

        // Constructors forward unchanged to FTLException; the offending type is not kept in this
        // class.
        super();
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String, java.lang.Throwable)
     */
    public FTLInvalidTypeException(String message, Throwable cause){

        super(message, cause);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String)
     */
    public FTLInvalidTypeException(String message){

        super(message);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.Throwable)
     */
    public FTLInvalidTypeException(Throwable cause){

        super(cause);
    }
}
