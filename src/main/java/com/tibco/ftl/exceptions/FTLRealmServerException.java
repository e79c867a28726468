/*
 * Defines a deprecated checked FTLException subtype whose four constructors each forward their
 * arguments unchanged to the same-signature superclass constructor.
 */
package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

/**
 *  @deprecated
 */
@Deprecated
public class FTLRealmServerException extends FTLException {

    /**
     * Fixing the serial version keeps serialized instances compatible across recompiles; altering
     * it makes deserialization of existing instances fail.
     */
    private static final long serialVersionUID = -6430743042659727146L;


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException()
     */
    public FTLRealmServerException(){

        // Marked deprecated at class level, so any code constructing or catching this type gets
        // deprecation warnings from javac.
        super();
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String,
     * java.lang.Throwable)
     */
    public FTLRealmServerException(String message, Throwable cause){

        super(message, cause);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String)
     */
    public FTLRealmServerException(String message){

        super(message);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.Throwable)
     */
    public FTLRealmServerException(Throwable cause){

        super(cause);
    }
}
