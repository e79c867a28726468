package com.tibco.ftl.exceptions;

import com.tibco.ftl.FTLException;

/**
 * {@link Exception} thrown when the state is such that the system cannot
 * function.
 */
public class FTLIllegalStateException extends FTLException {

    /**
     * Fixed identifier for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = -2161392905642780001L;


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException()
     */
    public FTLIllegalStateException(){

        // Each constructor forwards unchanged to FTLException; this class keeps no fields beyond
        // serialVersionUID.
        super();
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String,
     * java.lang.Throwable)
     */
    public FTLIllegalStateException(String message, Throwable cause){

        super(message, cause);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.String)
     */
    public FTLIllegalStateException(String message){

        super(message);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.ftl.FTLException#FTLException(java.lang.Throwable)
     */
    public FTLIllegalStateException(Throwable cause){

        super(cause);
    }
}
