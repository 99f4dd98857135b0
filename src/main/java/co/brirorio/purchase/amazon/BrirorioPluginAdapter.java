/*
 * Forwards plugin events to a Titanium module as Kroll events. dispatchEvent turns the event's
 * JSON text into a KrollDict and fires it on the module passed to the constructor under the same
 * event name. The activity proxy setter stores nothing, and the getter returns null.
 */
package co.brirorio.purchase.amazon;

import co.brirorio.plugins.android.MMGPluginActivityProxy;
import co.brirorio.plugins.android.MMGPluginAdapter;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is an instance of a co.brirorio.plugins.android.MMGPluginAdapter used to power the Titanium module.
 */
public class BrirorioPluginAdapter implements MMGPluginAdapter {
	private static final String LCAT = "BrirorioPluginAdapter";
	
	/**
	 * Receives every event fired by dispatchEvent.
	 */
	private final KrollModule module;

	public BrirorioPluginAdapter(KrollModule module) {
		this.module = module;
	}
	
	public void onInitialize() {
		Log.d(LCAT, "onInitialize()");
	}

	public void setActivityProxy(MMGPluginActivityProxy activityProxy) {
	}

	public MMGPluginActivityProxy getActivityProxy() {
		return null;
	}
	
	/**
	 * Null or empty data becomes "{}", which yields an empty dict. If the text does not parse as
	 * JSON, the error is logged and the event still fires, with a null payload. For example, "abc"
	 * fires the event s with null, while "{\"id\":1}" fires it with {id:1}.
	 */
	public void dispatchEvent(String s, String data) {
	
		if (data == null) {
			Log.i(LCAT,"null data bits.");
			data="{}";
		} else if (data.equals("")) {
			Log.i(LCAT,"empty data bits");
			data="{}";
		}
		KrollDict dataDict=null;
		try {
			JSONObject jo=new JSONObject(data);
			dataDict = new KrollDict(jo);
			Log.i(LCAT,"DICT RESULT.");
		} catch (JSONException e) {
			Log.i(LCAT,"f");
			e.printStackTrace();
			Log.i(LCAT, "Exception creating JSON Object from eventData: " + data,e);
		}
		
	
		// The event name passes through unchanged, so it must match what the JavaScript listeners
		// subscribe to.
		module.fireEvent(s, dataDict);
	}
	
}
