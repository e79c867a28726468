package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

/**
 * {@link Exception} thrown when an operation times out.
 */
public class FTLTimeoutException extends FTLException {

    /**
     * Fixed serialization identifier; altering it breaks deserializing instances written earlier.
     */
    private static final long serialVersionUID = 7058298644822260L;


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException()
     */
    public FTLTimeoutException(){

        // Constructors forward unchanged to FTLException; the elapsed time is not kept in this
        // class.
        super();
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String,
     * java.lang.Throwable)
     */
    public FTLTimeoutException(String message, Throwable cause){

        super(message, cause);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String)
     */
    public FTLTimeoutException(String message){

        super(message);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.Throwable)
     */
    public FTLTimeoutException(Throwable cause){

        super(cause);
    }
}
