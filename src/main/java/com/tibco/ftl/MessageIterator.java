package com.tibco.ftl;

import java.util.Iterator;

/**
 * Defines a message field iterator.
 */
public interface MessageIterator extends Iterator<MessageFieldRef> {

	/**
	 * Tests whether or not the iterator has a next field.
	 *
	 * @return true if there is a next field
	 **/
	@Override
	boolean hasNext();

	/**
	 * Returns the next field reference in the iterator.
	 *
	 * @return  The next field reference.
	 **/
	MessageFieldRef next();

    /**
     * Remove operation of this iterator.
     */
	@Override
    void remove();

	/**
	 * Destroys this iterator.
	 */
	void destroy();

}
