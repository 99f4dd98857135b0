// Stand-in for the Titanium SDK's Rhino type converter (the SDK is not served): JS values to Java and
// back. null and undefined become null.
package org.appcelerator.kroll.runtime.rhino;

import java.util.Collection;
import java.util.Map;

import org.appcelerator.kroll.KrollDict;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

public class TypeConverter {
	public static String jsObjectToJavaString(Object value, Scriptable scope) {
		return value == null || value instanceof Undefined ? null : Context.toString(value);
	}

	public static boolean jsObjectToJavaBoolean(Object value, Scriptable scope) {
		return Context.toBoolean(value);
	}

	public static int jsObjectToJavaInt(Object value, Scriptable scope) {
		return (int) Context.toNumber(value);
	}

	public static double jsObjectToJavaDouble(Object value, Scriptable scope) {
		return Context.toNumber(value);
	}

	public static String[] jsArrayToJavaStringArray(Scriptable array, Scriptable scope) {
		if (array == null) {
			return null;
		}
		String[] values = new String[(int) Context.toNumber(array.get("length", array))];
		for (int i = 0; i < values.length; i++) {
			values[i] = jsObjectToJavaString(array.get(i, array), scope);
		}
		return values;
	}

	/** Objects become KrollDicts, arrays Object[], wrapped Java objects themselves. */
	public static Object jsObjectToJava(Object value) {
		if (value == null || value instanceof Undefined) {
			return null;
		}
		if (value instanceof Wrapper) {
			return ((Wrapper) value).unwrap();
		}
		if (value instanceof NativeArray) {
			NativeArray array = (NativeArray) value;
			Object[] values = new Object[(int) array.getLength()];
			for (int i = 0; i < values.length; i++) {
				values[i] = jsObjectToJava(array.get(i, array));
			}
			return values;
		}
		if (value instanceof Scriptable && !(value instanceof Function)) {
			Scriptable object = (Scriptable) value;
			KrollDict dict = new KrollDict();
			for (Object id : object.getIds()) {
				String key = id.toString();
				dict.put(key, jsObjectToJava(object.get(key, object)));
			}
			return dict;
		}
		return value instanceof CharSequence ? value.toString() : value;
	}

	/** Maps become JS objects, arrays and collections JS arrays, nested ones too. */
	public static Object javaToJs(Object value, Scriptable scope) {
		Context cx = Context.getCurrentContext();
		if (value instanceof Map) {
			Scriptable object = cx.newObject(scope);
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				object.put(String.valueOf(entry.getKey()), object, javaToJs(entry.getValue(), scope));
			}
			return object;
		}
		if (value instanceof Collection) {
			value = ((Collection<?>) value).toArray();
		}
		if (value instanceof Object[]) {
			Object[] values = ((Object[]) value).clone();
			for (int i = 0; i < values.length; i++) {
				values[i] = javaToJs(values[i], scope);
			}
			return cx.newArray(scope, values);
		}
		return value instanceof String || value instanceof Number || value instanceof Boolean || value == null
			? value : Context.javaToJS(value, scope);
	}
}
