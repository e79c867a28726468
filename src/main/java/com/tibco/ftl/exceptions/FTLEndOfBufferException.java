package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

/**
 * {@link Exception} thrown when serialization has reached the end of the buffer.
 */
public class FTLEndOfBufferException extends FTLException {

    /**
     * Keep this value fixed: Java serialization rejects instances whose stored identifier differs
     * from the class's.
     */
    private static final long serialVersionUID = -1443461666866399986L;


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException()
     */
    public FTLEndOfBufferException(){

        // Constructors only forward to FTLException; the type alone marks reaching the end of the
        // buffer.
        super();
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String,
     * java.lang.Throwable)
     */
    public FTLEndOfBufferException(String message, Throwable cause){

        super(message, cause);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String)
     */
    public FTLEndOfBufferException(String message){

        super(message);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.Throwable)
     */
    public FTLEndOfBufferException(Throwable cause){

        super(cause);
    }
}
