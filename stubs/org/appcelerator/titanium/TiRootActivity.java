// Stand-in for the Titanium SDK's TiRootActivity (the SDK is not served): the app's first activity.
package org.appcelerator.titanium;

import android.app.Activity;
import android.os.Bundle;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.appcelerator.kroll.util.KrollAssetHelper;

public class TiRootActivity extends Activity {
	private String appScript;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TiApplication app = (TiApplication) getApplication();
		app.setCurrentActivity(this);
		app.verifyCustomModules(this);
		// Only read here, unlike the SDK's root activity, which also runs app.js.
		appScript = KrollAssetHelper.readAsset("app.js");
	}

	@Override
	protected void onResume() {
		super.onResume();
		((TiApplication) getApplication()).setCurrentActivity(this);
		for (Proxy module : RhinoRuntime.getModules()) {
			((KrollModule) module.getProxy()).onResume(this);
		}
	}

	/** The app's script as read through the asset crypt. */
	public String getAppScript() {
		return appScript;
	}
}
