package com.tibco.ftl;

/**
 * Base class of the checked exceptions that this library's calls throw.
 */
public class FTLException extends Exception {

    private static final long serialVersionUID = 1L;


    public FTLException(){

        super();
    }


    public FTLException(String message, Throwable cause){

        super(message, cause);
    }


    public FTLException(String message){

        super(message);
    }


    public FTLException(Throwable cause){

        super(cause);
    }
}
