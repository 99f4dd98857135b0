/*
 * Checks that addShortcut and removeShortcut of co.il.welsaro.homescreenshortcut send launcher
 * install and uninstall broadcasts. Each broadcast carries the app name "R R R" and a MAIN intent
 * for RRRActivity, and only the install also carries the app icon resource.
 */
package co.il.welsaro.homescreenshortcut;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talrotix.talrotix.RRRActivity;
import com.talrotix.talrotix.StartedApp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomescreenshortcutTest {
	/**
	 * Starts the app, runs the script and returns the newest broadcast; if nothing was sent,
	 * get(-1) throws.
	 */
	private static Intent lastBroadcast(String js) {
		StartedApp.start();
		StartedApp.eval(js);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	/**
	 * Used by both tests, since install and uninstall must name the same shortcut and launch
	 * intent.
	 */
	private static void assertLaunchesApp(Intent shortcut) {
		assertEquals("R R R", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Intent.ACTION_MAIN, launch.getAction());
		assertEquals(RRRActivity.class.getName(), launch.getComponent().getClassName());
	}

	@Test
	public void addShortcutBroadcastsInstallWithNameLaunchIntentAndIcon() {
		Intent sent = lastBroadcast("require('co.il.welsaro.homescreenshortcut').addShortcut();");
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.getAction());
		assertLaunchesApp(sent);
		// An icon resource is checked only on install.
		Intent.ShortcutIconResource icon = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals("com.talrotix.talrotix:drawable/appicon", icon.resourceName);
	}

	@Test
	public void removeShortcutBroadcastsUninstallWithNameAndLaunchIntent() {
		Intent sent = lastBroadcast("require('co.il.welsaro.homescreenshortcut').removeShortcut();");
		assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", sent.getAction());
		assertLaunchesApp(sent);
	}
}
