package com.tibco.ftl;

//********************************************************************************
//! This class provides the map iterator interface
public interface TibMapIterator {
     
     
     /**
      * Advances the iterator to next row.
      *
      * @return true if the next() is successful, false otherwise.
      * @throws FTLException
      */
     public boolean next() throws FTLException; 
     
     
    /* currentKey()
     *
     * return current key in a iterator/context
     *
     */
     public String currentKey() throws FTLException; 



    /* currentValue()
     *
     * return current value iterator/context
     *
     */
    public Message currentValue() throws FTLException; 
    
    
                                   
    /* destroy()      
     * 
     * explicit destroy iterator
     *
     */
    public void destroy() throws FTLException; 

}
