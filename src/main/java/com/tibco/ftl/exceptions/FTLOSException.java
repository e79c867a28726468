package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLRuntimeException;

/**
 * {@link Exception} thrown when an operating system error occurs.
 */
public class FTLOSException extends FTLRuntimeException {

    /**
     * Fixed serialization identifier; changing it breaks deserialization of earlier instances.
     */
    private static final long serialVersionUID = 4981083629302459735L;


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLRuntimeException#FTLRuntimeException()
     */
    public FTLOSException(){

        // Like FTLInvalidArgumentException, extends FTLRuntimeException, not FTLException, so
        // handlers for FTLException may not cover it.
        super();
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLRuntimeException#FTLRuntimeException(java.lang.String,
     * java.lang.Throwable)
     */
    public FTLOSException(String message, Throwable cause){

        super(message, cause);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLRuntimeException#FTLRuntimeException(java.lang.String)
     */
    public FTLOSException(String message){

        super(message);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLRuntimeException#FTLRuntimeException(java.lang.Throwable)
     */
    public FTLOSException(Throwable cause){

        super(cause);
    }
}
