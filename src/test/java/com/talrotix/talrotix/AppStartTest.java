/*
 * Checks what application start sets up: the same ten module ids, in the same order, in the V8
 * runtime's external module map and in KrollModule's custom module infos. It also checks the log
 * lines two modules write at creation, that a new RRRActivity becomes the current activity and
 * reads app.js, and that AssetCryptImpl returns some assets but not others.
 */
package com.talrotix.talrotix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.titanium.TiApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	/**
	 * Order matters, because assertArrayEquals compares this list with the key order of the
	 * runtime's module map and with the info list.
	 */
	private static final String[] MODULE_IDS = { "ti.mely", "ti.map", "de.solnoza.circularslider",
		"co.brirorio.purchase.google", "facebook", "com.tapfortap.ti", "co.brirorio.purchase.amazon", "ti.inmobi",
		"titutorial.ratingbar", "co.il.welsaro.homescreenshortcut" };

	@Test
	public void appStartsWithItsModulesAndReadsAppJs() {
		RRRApplication app = (RRRApplication) RuntimeEnvironment.getApplication();
		assertEquals("R R R", app.getAppInfo().getName());
		assertArrayEquals(MODULE_IDS, ((V8Runtime) KrollRuntime.getInstance()).getExternalModules().keySet().toArray());
		List<String> infoIds = new ArrayList<String>();
		for (KrollModuleInfo info : KrollModule.getCustomModuleInfos()) {
			infoIds.add(info.getId());
		}
		assertArrayEquals(MODULE_IDS, infoIds.toArray());
		// Only the first log entry for each tag is checked, so later entries may follow.
		assertEquals("inside onAppCreate", ShadowLog.getLogsForTag("TiCircularSliderModule").get(0).msg);
		assertTrue(ShadowLog.getLogsForTag("HomescreenShortcutModule").get(0).msg.contains("HomescreenShortcut"));

		RRRActivity activity = Robolectric.buildActivity(RRRActivity.class).setup().get();
		assertSame(activity, TiApplication.getAppCurrentActivity());
		// getBytes uses the platform default charset, and the script must match a fixed byte
		// count.
		assertEquals(4224, activity.getAppScript().getBytes().length);
	}

	@Test
	public void assetCryptReadsKnownRangesOnly() {
		AssetCryptImpl crypt = new AssetCryptImpl();
		assertEquals(64, crypt.readAsset("_app_props_.json").getBytes().length);
		// app.js cannot be read through readAsset, even though the activity does get its script.
		assertNull(crypt.readAsset("Resources/app.js"));
	}
}
