package com.tibco.ftl;

/**
 * Base class of the unchecked exceptions that this library's calls throw.
 */
public class FTLRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;


    public FTLRuntimeException(){

        super();
    }


    public FTLRuntimeException(String message, Throwable cause){

        super(message, cause);
    }


    public FTLRuntimeException(String message){

        super(message);
    }


    public FTLRuntimeException(Throwable cause){

        super(cause);
    }
}
