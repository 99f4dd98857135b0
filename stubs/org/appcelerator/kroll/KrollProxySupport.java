// Stand-in for the Titanium SDK's proxy contract (the SDK is not served): the Java side of a JS object.
package org.appcelerator.kroll;

import org.mozilla.javascript.Function;

public interface KrollProxySupport {
	void addEventListener(String event, Function listener);
	void removeEventListener(String event, Function listener);
}
