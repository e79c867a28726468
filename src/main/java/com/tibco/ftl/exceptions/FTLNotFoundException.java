package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

/**
 * {@link Exception} thrown when an object is not found.
 */
public class FTLNotFoundException extends FTLException {

    /**
     * Fixed serialization identifier; changing it breaks reading instances serialized before the
     * change.
     */
    private static final long serialVersionUID = -4450938091460356970L;


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException()
     */
    public FTLNotFoundException(){

        // Constructors only forward to FTLException; the missing object's identity is not kept
        // here.
        super();
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String,
     * java.lang.Throwable)
     */
    public FTLNotFoundException(String message, Throwable cause){

        super(message, cause);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String)
     */
    public FTLNotFoundException(String message){

        super(message);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.Throwable)
     */
    public FTLNotFoundException(Throwable cause){

        super(cause);
    }
}
