// Stand-in for the Titanium SDK's TiApplication (the SDK is not served). The current activity is the
// TiRootActivity last created or resumed.
package org.appcelerator.titanium;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

import org.appcelerator.kroll.common.Log;

public abstract class TiApplication extends Application {
	private static final String TAG = "TiApplication";
	private static TiApplication instance;
	private WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);
	protected ITiAppInfo appInfo;
	protected TiStylesheet stylesheet;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static TiApplication getInstance() {
		return instance;
	}

	public static Activity getAppCurrentActivity() {
		return instance == null ? null : instance.getCurrentActivity();
	}

	public Activity getCurrentActivity() {
		return currentActivity.get();
	}

	void setCurrentActivity(Activity activity) {
		currentActivity = new WeakReference<Activity>(activity);
	}

	public ITiAppInfo getAppInfo() {
		return appInfo;
	}

	protected void postAppInfo() {
		Log.i(TAG, appInfo.getName() + " " + appInfo.getVersion() + " (" + appInfo.getId() + ")");
	}

	protected void postOnCreate() {
		Log.d(TAG, "application created");
	}

	public void verifyCustomModules(TiRootActivity rootActivity) {
	}
}
