/*
 * Checks that each numeric status code turns into its own exception class. Code 0 throws nothing,
 * codes 1 to 21 follow the table's order, and the first code past the table falls back to the base
 * FTLException. The message of that exception carries the code.
 */
package com.tibco.ftl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.tibco.ftl.exceptions.FTLAlreadyExistsException;
import com.tibco.ftl.exceptions.FTLClientShutdownException;
import com.tibco.ftl.exceptions.FTLEndOfBufferException;
import com.tibco.ftl.exceptions.FTLFormatUnavailableException;
import com.tibco.ftl.exceptions.FTLIllegalStateException;
import com.tibco.ftl.exceptions.FTLInvalidArgumentException;
import com.tibco.ftl.exceptions.FTLInvalidConfigException;
import com.tibco.ftl.exceptions.FTLInvalidFormatException;
import com.tibco.ftl.exceptions.FTLInvalidTypeException;
import com.tibco.ftl.exceptions.FTLInvalidValueException;
import com.tibco.ftl.exceptions.FTLLimitReachedException;
import com.tibco.ftl.exceptions.FTLNotFoundException;
import com.tibco.ftl.exceptions.FTLNotInitializedException;
import com.tibco.ftl.exceptions.FTLNotPermittedException;
import com.tibco.ftl.exceptions.FTLNotSupportedException;
import com.tibco.ftl.exceptions.FTLOSException;
import com.tibco.ftl.exceptions.FTLOutOfRangeException;
import com.tibco.ftl.exceptions.FTLRealmServerException;
import com.tibco.ftl.exceptions.FTLResourceUnavailableException;
import com.tibco.ftl.exceptions.FTLTimeoutException;
import com.tibco.ftl.exceptions.FTLVersionMismatchException;
import com.tibco.ftl.jni.NativeFTL;

import org.junit.Test;

/** Status codes as exceptions, by the README's table. */
public class StatusCodeTest {

	/**
	 * Position i holds the exception expected for status code i + 1. Reordering the entries shifts
	 * every expected code, so the order must follow the code numbering.
	 */
	@SuppressWarnings("deprecation")
	private static final Class<?>[] TABLE = {
		FTLAlreadyExistsException.class, FTLClientShutdownException.class, FTLEndOfBufferException.class,
		FTLFormatUnavailableException.class, FTLIllegalStateException.class, FTLInvalidArgumentException.class,
		FTLInvalidConfigException.class, FTLInvalidFormatException.class, FTLInvalidTypeException.class,
		FTLInvalidValueException.class, FTLLimitReachedException.class, FTLNotFoundException.class,
		FTLNotInitializedException.class, FTLNotPermittedException.class, FTLNotSupportedException.class,
		FTLOSException.class, FTLOutOfRangeException.class, FTLRealmServerException.class,
		FTLResourceUnavailableException.class, FTLTimeoutException.class, FTLVersionMismatchException.class};

	@Test
	public void codesGiveTheirExceptions() throws Exception {
		// Code 0 means success and must return without throwing.
		NativeFTL.generateException(0);
		for (int i = 0; i < TABLE.length; i++) {
			// For example, i = 0 gives code 1 and expects FTLAlreadyExistsException, and the last
			// entry, i = 20, gives code 21 and expects FTLVersionMismatchException.
			long code = i + 1;
			// The classes are compared for equality, so a subclass of the expected class fails.
			// The code is put into the failure message.
			assertEquals("code " + code, TABLE[i], assertThrows(Exception.class, () -> NativeFTL.generateException(code)).getClass());
		}
		// With 21 entries, code 22 is unknown. It must produce the base class itself, not a
		// subclass, and its message must contain "22".
		FTLException unknown = assertThrows(FTLException.class, () -> NativeFTL.generateException(TABLE.length + 1));
		assertEquals(FTLException.class, unknown.getClass());
		assertTrue(unknown.getMessage().contains(String.valueOf(TABLE.length + 1)));
	}
}
