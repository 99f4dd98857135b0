/*
 * Wraps an adapter so callers can send typed events whose payloads are JSON text, and every
 * dispatch overload ends in the adapter's dispatchEvent.
 */
package co.brirorio.plugins.android;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginEventDispatcher {
	public Activity activity;
	public PluginEventDispatcher(Activity activity, MMGPluginAdapter adapter)
	{
		this.activity = activity;
		this.adapter = adapter;
	}

	MMGPluginAdapter adapter;

	public void onInitialize() 
	{

	}

	public void dispatchErrorEvent(String type, String errorMessage, int errorId) {
		JSONObject json = new JSONObject();
		// Fallback payload, sent only if a JSONException stops the object from being built.
		String payload = "{'errorId':-1000,'message':'parse failed'}";
		try
		{
			json.put("errorId", errorId);
			json.put("message", errorMessage);
			payload = json.toString();
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		dispatchEvent(type, payload);
	}

	/**
	 * Writes errorId and message into the caller's own object, replacing any existing values under
	 * those keys, so the caller sees the change.
	 */
	public void dispatchErrorEvent(String type, String errorMessage, int errorId, JSONObject payload) {
		String str = "{'errorId':-1000,'message':'parse failed'}";
		try
		{
			payload.put("errorId", errorId);
			payload.put("message", errorMessage);
			str = payload.toString();
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		dispatchEvent(type, str);
	}
	
	/**
	 * An event with no data carries an empty string as its payload.
	 */
	public void dispatchEvent(String type) { dispatchEvent(type, ""); }
	public void dispatchEvent(String type, String payload) { adapter.dispatchEvent(type, payload); }
	public void dispatchEvent(String type, JSONObject payload) { dispatchEvent(type, payload.toString()); }
}
