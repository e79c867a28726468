package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

/**
 * {@link Exception} thrown when a value is invalid.
 */
public class FTLInvalidValueException extends FTLException {

    /**
     * Fixed serialization identifier; changing it makes earlier serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -892930214180464673L;


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException()
     */
    public FTLInvalidValueException(){

        // Constructors forward unchanged to FTLException; the rejected value is not stored here.
        super();
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String,
     * java.lang.Throwable)
     */
    public FTLInvalidValueException(String message, Throwable cause){

        super(message, cause);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String)
     */
    public FTLInvalidValueException(String message){

        super(message);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.Throwable)
     */
    public FTLInvalidValueException(Throwable cause){

        super(cause);
    }
}
