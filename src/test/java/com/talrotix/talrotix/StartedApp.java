package com.talrotix.talrotix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.robolectric.Robolectric;

/** Test helper: the app as it starts (Robolectric made RRRApplication from the manifest), and its JS. */
public final class StartedApp {
	/** Sets up the launcher activity, as the device does at start. */
	public static RRRActivity start() {
		// Each call builds a new activity; as the last one set up, it becomes the app's current
		// activity.
		return Robolectric.buildActivity(RRRActivity.class).setup().get();
	}

	/** Evaluates a script in the runtime's global scope, then lets the main looper run until idle. */
	public static Object eval(String script) {
		// Idling afterwards makes events the script triggered through the main looper visible to
		// the next eval.
		Object result = RhinoRuntime.evaluateString(script, "test.js");
		idle();
		return result;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
