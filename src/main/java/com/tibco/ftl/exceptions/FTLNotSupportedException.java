package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

/**
 * {@link Exception} thrown when the operation is not supported.
 */
public class FTLNotSupportedException extends FTLException {

    /**
     * Fixed identifier for Java serialization; a different value breaks deserializing instances
     * written earlier.
     */
    private static final long serialVersionUID = 6157207619938697888L;


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException()
     */
    public FTLNotSupportedException(){

        // Constructors only forward message and cause to FTLException; no other state exists in
        // this class.
        super();
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String,
     * java.lang.Throwable)
     */
    public FTLNotSupportedException(String message, Throwable cause){

        super(message, cause);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String)
     */
    public FTLNotSupportedException(String message){

        super(message);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.Throwable)
     */
    public FTLNotSupportedException(Throwable cause){

        super(cause);
    }
}
