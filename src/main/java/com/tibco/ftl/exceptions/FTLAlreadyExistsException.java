package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

/**
 * {@link Exception} thrown when an object already exists.
 */
public class FTLAlreadyExistsException extends FTLException {

    /**
     * Fixed identifier for Java serialization; changing it makes instances serialized before the
     * change fail to deserialize.
     */
    private static final long serialVersionUID = 3060340825431413862L;


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException()
     */
    public FTLAlreadyExistsException(){

        // Each constructor only forwards to the matching FTLException constructor; this class adds
        // no state of its own.
        super();
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String,
     * java.lang.Throwable)
     */
    public FTLAlreadyExistsException(String message, Throwable cause){

        super(message, cause);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String)
     */
    public FTLAlreadyExistsException(String message){

        super(message);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.Throwable)
     */
    public FTLAlreadyExistsException(Throwable cause){

        super(cause);
    }
}
