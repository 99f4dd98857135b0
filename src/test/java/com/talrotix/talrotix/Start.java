package com.talrotix.talrotix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.LambdaFunction;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tordelix.PurchaseWrapActivity;

/**
 * The app's start under Robolectric (not part of the test run; it asserts nothing): Robolectric creates
 * RRRApplication from the manifest and sets up RRRActivity; this prints what the start set up, then runs
 * the JS file named by -Dscript=…, doing the device's part for what the script asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		RRRApplication app = (RRRApplication) RuntimeEnvironment.getApplication();
		// The device's Google Play: its billing service, here the stand-in.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
			new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
			new ComponentName("com.android.vending", BillingServiceStandIn.class.getName()),
			Robolectric.setupService(BillingServiceStandIn.class).onBind(null));
		RRRActivity activity = Robolectric.buildActivity(RRRActivity.class).setup().get();

		System.out.println("app: " + app.getAppInfo().getName() + " (" + app.getAppInfo().getId() + ") "
			+ app.getAppInfo().getVersion());
		System.out.println("modules registered: " + ((V8Runtime) KrollRuntime.getInstance()).getExternalModules().keySet());
		for (KrollModuleInfo info : KrollModule.getCustomModuleInfos()) {
			System.out.println("module info: " + info.getId() + " " + info.getName() + " " + info.getVersion());
		}
		System.out.println("app.js read: " + activity.getAppScript().getBytes().length + " bytes");

		// Without -Dscript the run ends after the printout.
		String script = System.getProperty("script");
		if (script == null || script.isEmpty()) {
			return;
		}
		Scriptable scope = RhinoRuntime.getGlobalScope();
		// print joins its arguments with single spaces, each converted as JS would convert it, and
		// returns undefined.
		ScriptableObject.putProperty(scope, "print", new LambdaFunction(scope, "print", 1, (cx, s, thisObj, args) -> {
			StringBuilder line = new StringBuilder();
			for (Object arg : args) {
				line.append(line.length() > 0 ? " " : "").append(Context.toString(arg));
			}
			System.out.println(line);
			return Context.getUndefinedValue();
		}));
		RhinoRuntime.evaluateString(new String(Files.readAllBytes(Paths.get(script)), StandardCharsets.UTF_8), script);
		// Runs the work the script posted to the main looper, so activities it started are
		// recorded before the check below.
		shadowOf(Looper.getMainLooper()).idle();

		// An activity the app asked for: the purchase wrap activity gets the buy screen's answer.
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null && PurchaseWrapActivity.class.getName().equals(started.getComponent().getClassName())) {
			PurchaseWrapActivity wrap = Robolectric.buildActivity(PurchaseWrapActivity.class, started).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			// A null answer means none is ready, and the wrap activity then gets no result.
			Instrumentation.ActivityResult answer = BillingServiceStandIn.answer();
			if (answer != null) {
				wrap.onActivityResult(PurchaseWrapActivity.requestCode, answer.getResultCode(), answer.getResultData());
			}
			// Lets the events the result produces reach the script's listeners.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
