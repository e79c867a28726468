package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

/**
 * {@link Exception} thrown when the client has been shutdown.
 */
public class FTLClientShutdownException extends FTLException {

    /**
     * Stream identifier for Java serialization; a new value breaks deserializing instances written
     * with the old one.
     */
    private static final long serialVersionUID = 2751687327037590132L;


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException()
     */
    public FTLClientShutdownException(){

        // All four constructors just forward message and cause to FTLException; nothing else is
        // stored here.
        super();
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String,
     * java.lang.Throwable)
     */
    public FTLClientShutdownException(String message, Throwable cause){

        super(message, cause);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String)
     */
    public FTLClientShutdownException(String message){

        super(message);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.Throwable)
     */
    public FTLClientShutdownException(Throwable cause){

        super(cause);
    }
}
