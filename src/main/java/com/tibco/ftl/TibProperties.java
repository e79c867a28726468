/*
 * Declares a typed name-value property store: setters overloaded by value type, a getter per type,
 * and removal, existence and destroy operations.
 */
package com.tibco.ftl;

/**
 * Interface for Properties utility.
 *
 */
public interface TibProperties {

    /**
     * Java picks the setter from the argument's static type, so set(name, 5) binds to the int
     * overload and set(name, 5L) to the long one.
     */
    public void set(String name, boolean value) throws FTLException; 

    public void set(String name, String value) throws FTLException; 
    
    public void set(String name, Message value) throws FTLException; 

    public void set(String name, int value) throws FTLException; 

    public void set(String name, long value) throws FTLException; 

    public void set(String name, double value) throws FTLException; 

    public boolean  getBoolean(String name) throws FTLException; 

    public String   getString(String name) throws FTLException; 

    public Message  getMessage(String name) throws FTLException; 

    public int      getInt(String name) throws FTLException; 

    public long     getLong(String name) throws FTLException; 

    public double   getDouble(String name) throws FTLException; 

    /**
     * Both remove and exists report a boolean, but only remove and the setters and getters declare
     * FTLException.
     */
    public boolean remove(String name) throws FTLException; 

    public boolean exists(String name);

    public void destroy();
}
