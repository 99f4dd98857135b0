// Stand-in for the Titanium SDK's KrollRuntime (the SDK is not served): the runtime the app starts.
// JavaScript runs on Rhino here (RhinoRuntime), which plays V8's part.
package org.appcelerator.kroll;

import android.content.Context;

import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;

public abstract class KrollRuntime {
	private static KrollRuntime instance;

	/** Starts the runtime afresh: a new global scope, no modules required yet. */
	public static void init(Context context, KrollRuntime runtime) {
		RhinoRuntime.reset();
		instance = runtime;
	}

	public static KrollRuntime getInstance() {
		return instance;
	}
}
