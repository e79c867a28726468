package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

/**
 * {@link Exception} thrown when the configuration is invalid.
 */
public class FTLInvalidConfigException extends FTLException {

    /**
     * Fixed identifier for Java serialization; altering it breaks reading instances serialized
     * earlier.
     */
    private static final long serialVersionUID = -8195700207590797574L;


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException()
     */
    public FTLInvalidConfigException(){

        // Constructors only forward message and cause to FTLException; no configuration detail is
        // stored here.
        super();
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String, java.lang.Throwable)
     */
    public FTLInvalidConfigException(String message, Throwable cause){

        super(message, cause);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String)
     */
    public FTLInvalidConfigException(String message){

        super(message);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.Throwable)
     */
    public FTLInvalidConfigException(Throwable cause){

        super(cause);
    }
}
