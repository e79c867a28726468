package standin;

import com.tibco.ftl.TibProperties;
import com.tibco.ftl.exceptions.FTLInvalidTypeException;
import com.tibco.ftl.exceptions.FTLNotFoundException;
import com.tibco.ftl.jni.NativeTibProperties;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the native libraries: the contents of a properties object, a map from key to
 * a Boolean, String, Integer, Long, Double or message (Msg) value.
 */
final class Props {

	final Map<String, Object> values = new LinkedHashMap<String, Object>();

	/** The contents behind a properties object; null gives empty properties. */
	static Props of(TibProperties props) {
		return props == null ? new Props() : Handles.get(((NativeTibProperties) props).getPeer(), Props.class, "properties");
	}

	synchronized Props copy() {
		Props copy = new Props();
		for (Map.Entry<String, Object> e : values.entrySet()) {
			copy.values.put(e.getKey(), e.getValue() instanceof Msg ? ((Msg) e.getValue()).copy() : e.getValue());
		}
		return copy;
	}

	synchronized <T> T get(String key, Class<T> type) throws FTLNotFoundException, FTLInvalidTypeException {
		Object value = values.get(key);
		if (value == null) {
			throw new FTLNotFoundException("Property not found: " + key);
		}
		if (!type.isInstance(value)) {
			throw new FTLInvalidTypeException("Property " + key + " is a " + value.getClass().getSimpleName() + ", not a " + type.getSimpleName());
		}
		return type.cast(value);
	}

	/** The value of an optional key, or the fallback when it is not set. */
	synchronized <T> T get(String key, Class<T> type, T fallback) throws FTLInvalidTypeException {
		try {
			return get(key, type);
		} catch (FTLNotFoundException e) {
			return fallback;
		}
	}

	synchronized void set(String key, Object value) {
		values.put(key, value);
	}

	/** Removes a key; answers whether it was there. */
	synchronized boolean remove(String key) {
		return values.remove(key) != null;
	}
}
