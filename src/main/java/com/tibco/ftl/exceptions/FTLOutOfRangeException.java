package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

/**
 * {@link Exception} thrown when a value is out of range.
 */
public class FTLOutOfRangeException extends FTLException {

    /**
     * Fixed serialization identifier; changing it breaks reading instances serialized before.
     */
    private static final long serialVersionUID = -7044736467950487635L;


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException()
     */
    public FTLOutOfRangeException(){

        // Constructors forward unchanged to FTLException; neither the value nor its bounds are
        // stored.
        super();
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String,
     * java.lang.Throwable)
     */
    public FTLOutOfRangeException(String message, Throwable cause){

        super(message, cause);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String)
     */
    public FTLOutOfRangeException(String message){

        super(message);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.Throwable)
     */
    public FTLOutOfRangeException(Throwable cause){

        super(cause);
    }
}
