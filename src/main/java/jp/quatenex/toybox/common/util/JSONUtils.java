/*
 * Reads typed values from a JSONObject, converting numbers through the Number methods and parsing
 * strings, so "42" and 42 both yield 42. The get* methods throw JSONException for a missing key,
 * JSONObject.NULL, or a value that is neither a number nor a parsable string. The opt* methods
 * return the caller's default in those cases instead.
 */
package jp.quatenex.toybox.common.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtils {
	public static double getDouble(final JSONObject jsonObj, final String key) throws JSONException {
		final Object o = jsonObj.opt(key);
		assertExist(key, o);

		if (o instanceof Number) {
			return ((Number) o).doubleValue();
		} else if (o instanceof String) {
			try {
				// Double.parseDouble also accepts forms such as "1e3" and "NaN", so these pass as
				// doubles.
				return Double.parseDouble((String) o);
			} catch (final NumberFormatException e) {
				// ignore
			}
		}
		// Parse failures also end here, so the message shows the raw value, e.g. "abc isn't
		// double.".
		throw new JSONException(o + " isn't double.");
	}

	public static float getFloat(final JSONObject jsonObj, final String key)
			throws JSONException {

		final Object o = jsonObj.opt(key);
		assertExist(key, o);

		if (o instanceof Number) {
			return ((Number) o).floatValue();
		} else if (o instanceof String) {
			try {
				return Float.parseFloat((String) o);
			} catch (final NumberFormatException e) {
				// ignore
			}
		}
		throw new JSONException(o + " isn't float.");
	}

	public static int getInt(final JSONObject jsonObj, final String key) throws JSONException {
		final Object o = jsonObj.opt(key);
		assertExist(key, o);

		// A Number is narrowed, not rounded: 3.9 gives 3 and the long 3000000000 wraps to
		// -1294967296, while the string "3.9" fails parseInt and throws.
		if (o instanceof Number) {
			return ((Number) o).intValue();
		} else if (o instanceof String) {
			try {
				return Integer.parseInt((String) o);
			} catch (final NumberFormatException e) {
				// ignore
			}
		}
		throw new JSONException(o + " isn't int.");
	}

	public static long getLong(final JSONObject jsonObj, final String key) throws JSONException {
		final Object o = jsonObj.opt(key);
		assertExist(key, o);

		if (o instanceof Number) {
			return ((Number) o).longValue();
		} else if (o instanceof String) {
			try {
				return Long.parseLong((String) o);
			} catch (final NumberFormatException e) {
				// ignore
			}
		}
		throw new JSONException(o + " isn't long.");
	}

	public static String getString(final JSONObject jsonObj, final String key) throws JSONException {
		final Object o = jsonObj.opt(key);
		assertExist(key, o);
		// Any non-null value is stringified, so the number 5 becomes "5" and a nested object
		// becomes its JSON text.
		return o.toString();
	}

	public static int optInt(final JSONObject jsonObj, final String key, final int defaultValue) {
		final Object o = jsonObj.opt(key);
		// opt returns Java null for a missing key and JSONObject.NULL for an explicit null; both
		// yield the default.
		if ((o != null) && (o != JSONObject.NULL)) {
			if (o instanceof Number) {
				return ((Number) o).intValue();

			} else if (o instanceof String) {
				try {
					return Integer.parseInt((String) o);
				} catch (final NumberFormatException e) {
					// ignore
				}
			}
		}
		return defaultValue;
	}

	public static long optLong(final JSONObject jsonObj, final String key, final long defaultValue) {
		Object o = jsonObj.opt(key);
		if ((o != null) && (o != JSONObject.NULL)) {
			if (o instanceof Number) {
				return ((Number) o).longValue();

			} else if (o instanceof String) {
				try {
					return Long.parseLong((String) o);
				} catch (final NumberFormatException e) {
					// ignore
				}
			}
		}
		return defaultValue;
	}

	public static String optString(final JSONObject jsonObj, final String key, final String defaultValue) {
		Object o = jsonObj.opt(key);
		if ((o != null) && (o != JSONObject.NULL)) {
			return o.toString();
			
		} else {
			return defaultValue;
		}
	}
	
	/**
	 * objがnullかを判定します.
	 * <p>この場合はnullではなくJSONObject.NULLと判定されます.</p>
	 * 
	 * @param key 対象のkey
	 * @param obj 対象のobject
	 * @throws JSONException obj が null や JSONObject.NULL だった場合
	 */
	private static void assertExist(final String key, final Object obj) throws JSONException {
		// Separate messages tell a missing key apart from an explicit JSON null.
		if (obj == null) {
			throw new JSONException(key + " isn't found.");
		} else if (obj == JSONObject.NULL) {
			throw new JSONException(key + " is null.");
		}
	}
}
