package com.tibco.ftl;

//********************************************************************************
//! This class provides the map interface
public interface TibMap {

    /**
     *  Property to set duration that map set(), get(), and
     *  remove() operations can be retried on persistence failure.
     *
     *  Type:
     *  Double
     *
     */
    public static final String PROPERTY_DOUBLE_PERSISTENCE_RETRY_DURATION = 
            "com.tibco.ftl.client.map.persistence.retry.duration";
    
    
    /**
     *  Property to specify a label to look up map ID
     *
     *  Type:
     *  String
     *
     */
    public static final String PROPERTY_STRING_LABEL = 
            "com.tibco.ftl.client.map.label";


    
    /* close()    
     * 
     * Close the map connection.
     *
     */
    public void close() throws FTLException; 

    
    
    /* set()    
     * 
     * insert key, val pair to the map.
     *
     */
    public void set(String key, Message val) throws FTLException; 

    
    /* set()   
     *
     *  same as above, with a lock on the key.
     *
     */
    public void set(String key, Message val, TibLock lock) throws FTLException; 


    
    /* set()
     *
     * insert several key, val pairs to the map.
     *
     */
    public void set(String[] key, Message[] val) throws FTLException; 


    
    /* set()
     *
     *  same as above, with a lock on the keys.
     *
     */
    public void set(String[] keys, Message[] messages, TibLock lock) 
            throws FTLException; 
    


    /* get()      
     *
     *  get value of a key map
     *
     */
    public Message get(String key) throws FTLException; 




    /* get()     
     *
     * get with a lock
     *
     */
    public Message get(String key, TibLock lock) throws FTLException; 

     
     
     
    /* remove() 
     *
     * remove a key in a map
     *
     */
    public void remove(String key) throws FTLException;


     

    /* remove()        
     *
     *  remove by a lock owner
     *
     */
    public void remove(String key, TibLock lock) throws FTLException;




    /* createIterator()
     *
     * The returned object must be freed by calling TibMapIterator.destroy()
     *
     */
    public TibMapIterator createIterator(TibProperties props) 
            throws FTLException;
    


    /* createIterator()
     *
     * same as above, with a lock.
     *
     * The returned object must be freed by calling TibMapIterator.destroy()
     *
     */
    public TibMapIterator createIterator(TibLock lock, TibProperties props)
            throws FTLException;
}
