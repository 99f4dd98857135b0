/*
 * Lists the Activity lifecycle callbacks and activity-result hook that a plugin's activity proxy
 * receives.
 */
package co.brirorio.plugins.android;

import android.content.Intent;

public interface MMGPluginActivityProxy {
	void onStarted();
	void onRestarted();
	void onResumed();
	void onPaused();
	void onStopped();
	void onDestroyed();
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
