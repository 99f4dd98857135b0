/*
 * Contract a plugin host implements: initialize, deliver typed string events, and hold an activity
 * proxy.
 */
package co.brirorio.plugins.android;

public interface MMGPluginAdapter {
	void onInitialize();
	void dispatchEvent(String type, String payload);
	MMGPluginActivityProxy getActivityProxy();
	void setActivityProxy(MMGPluginActivityProxy proxy);
}
