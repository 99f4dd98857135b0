package com.dalvara.plugins.android;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plugin adapter which dispatches Plugin Events into the Titanium Event system.
 */
public class BrirorioPluginAdapter implements co.brirorio.plugins.android.MMGPluginAdapter {

	private static final String LCAT = "BrirorioPluginAdapter";
	private final KrollModule module;

	/**
	 * Constructor takes a reference to the Kroll module that fires the events.
	 *
	 * @param mod
	 */
	public BrirorioPluginAdapter(KrollModule mod) {
		this.module = mod;
	}

	@Override
	public void onInitialize() {
		Log.d(LCAT, "onInitialize()");
	}

	@Override
	public void dispatchEvent(String eventName, String jsonDataStr) {
		KrollDict payload = null;
		// Null or empty data becomes "{}", so listeners still get an empty dictionary.
		if (jsonDataStr == null) {
			Log.i(LCAT, "null data bits.");
			jsonDataStr = "{}";
		} else if (jsonDataStr.equals("")) {
			Log.i(LCAT, "empty data bits");
			jsonDataStr = "{}";
		}
		try {
			final JSONObject jobject = new JSONObject(jsonDataStr);
			//create a KrollDict.
			payload = new KrollDict(jobject);
			Log.i(LCAT, "DICT RESULT.");

		} catch (JSONException e) {
			Log.i(LCAT, "f");
			e.printStackTrace();
			Log.i(LCAT, "Exception creating JSON Object from eventData: " + jsonDataStr, e);
		}

		// Fires even when parsing failed, with a null payload, so the event is never lost.
		module.fireEvent(eventName, payload);
	}

	@Override
	public void setActivityProxy(final co.brirorio.plugins.android.MMGPluginActivityProxy proxy) {
		//no proxy support.
	}

	@Override
	public co.brirorio.plugins.android.MMGPluginActivityProxy getActivityProxy() {
		// With no proxy support, callers always get null here.
		return null;
	}
}
