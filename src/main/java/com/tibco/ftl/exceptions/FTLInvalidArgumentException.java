package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLRuntimeException;

/**
 * {@link Exception} thrown when a method was called with an invalid argument.
 */
public class FTLInvalidArgumentException extends FTLRuntimeException {

    /**
     * Keep fixed; Java serialization refuses instances written under a different identifier.
     */
    private static final long serialVersionUID = -4547096593637448570L;


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLRuntimeException#FTLRuntimeException()
     */
    public FTLInvalidArgumentException(){

        // Derives from FTLRuntimeException rather than FTLException, unlike most of this package,
        // so check that base before relying on a catch of FTLException.
        super();
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLRuntimeException#FTLRuntimeException(java.lang.String,
     * java.lang.Throwable)
     */
    public FTLInvalidArgumentException(String message, Throwable cause){

        super(message, cause);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLRuntimeException#FTLRuntimeException(java.lang.String)
     */
    public FTLInvalidArgumentException(String message){

        super(message);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLRuntimeException#FTLRuntimeException(java.lang.Throwable)
     */
    public FTLInvalidArgumentException(Throwable cause){

        super(cause);
    }
}
