/*
 * Tests the com.tapfortap.ti module by reading static fields of the com.tapfortap classes
 * TapForTap, AppWall, Interstitial and Banner, which record the values and calls the module passes
 * to them. setUp clears those fields, starts the app and creates the JS object t with
 * createTapForTap, along with an err helper that returns an error message or null. The tests cover
 * setters, prepare and show counters, ad view creation, the module's prototype properties, and the
 * argument checks and conversions of setters.
 */
package com.tapfortap.ti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tapfortap.AppWall;
import com.tapfortap.Banner;
import com.tapfortap.Interstitial;
import com.tapfortap.TapForTap;
import com.talrotix.talrotix.RRRActivity;
import com.talrotix.talrotix.StartedApp;

import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TapForTapTest {
	/**
	 * Every test expects this started activity as the context that reaches the SDK.
	 */
	private RRRActivity a;

	@Before
	public void setUp() {
		// These fields are static and each test asserts exact values and counts, so all of them
		// start at null or zero.
		TapForTap.context = null;
		TapForTap.apiKey = TapForTap.environment = TapForTap.userAccountId = null;
		TapForTap.latitude = TapForTap.longitude = null;
		TapForTap.gender = TapForTap.yearOfBirth = null;
		AppWall.prepared = AppWall.shown = Interstitial.prepared = Interstitial.shown = 0;
		AppWall.context = Interstitial.context = null;
		a = StartedApp.start();
		StartedApp.eval("function err(f) { try { f(); return null; } catch (e) { return String(e.message || e); } }"
			+ "var tft = require('com.tapfortap.ti'); var t = tft.createTapForTap();");
	}

	private static String js(String expression) {
		return Context.toString(StartedApp.eval(expression));
	}

	@Test
	public void settingsReachTheSdkAndInitializeWithTheCurrentActivity() {
		// Each setter writes its own SDK field, and initializeWithApiKey also passes the current
		// activity as context.
		StartedApp.eval("t.initializeWithApiKey('KEY'); t.setYearOfBirth(1990); t.setGender(1);"
			+ "t.setLocation(52.5, -13.25); t.setUserAccountId('u7'); t.setEnvironment('development');");
		assertSame(a, TapForTap.context);
		assertEquals("KEY", TapForTap.apiKey);
		assertEquals(1990, (int) TapForTap.yearOfBirth);
		assertEquals(1, (int) TapForTap.gender);
		// A delta of 0 requires the doubles to match exactly.
		assertEquals(52.5, TapForTap.latitude, 0);
		assertEquals(-13.25, TapForTap.longitude, 0);
		assertEquals("u7", TapForTap.userAccountId);
		assertEquals("development", TapForTap.environment);
	}

	@Test
	public void appWallPreparesAndShowsForTheCurrentActivity() {
		StartedApp.eval("var w = tft.createAppWall(); w.prepare();");
		// prepare counts only as prepared, and show is counted separately.
		assertEquals(1, AppWall.prepared);
		assertEquals(0, AppWall.shown);
		StartedApp.eval("w.show();");
		assertEquals(1, AppWall.shown);
		assertSame(a, AppWall.context);
		// Using the app wall must not touch the interstitial's counters.
		assertEquals(0, Interstitial.prepared + Interstitial.shown);
	}

	@Test
	public void interstitialPreparesAndShowsForTheCurrentActivity() {
		StartedApp.eval("var i = tft.createInterstitial(); i.prepare();");
		assertEquals(1, Interstitial.prepared);
		assertEquals(0, Interstitial.shown);
		StartedApp.eval("i.show();");
		assertEquals(1, Interstitial.shown);
		assertSame(a, Interstitial.context);
		assertEquals(0, AppWall.prepared + AppWall.shown);
	}

	@Test
	public void adViewRealizedByTheHostHasTheSdkBannerAsNativeView() {
		// The create call returns a Rhino Proxy, and its Java proxy is an AdViewProxy whose
		// realized view has a Banner built with the started activity as its native view.
		Proxy v = (Proxy) StartedApp.eval("tft.createAdView({width: 320, height: 50})");
		TiViewProxy p = (TiViewProxy) v.getProxy();
		assertTrue(p instanceof AdViewProxy);
		Banner b = (Banner) p.getOrCreateView().getNativeView();
		assertSame(a, b.getContext());
	}

	@Test
	public void modulePropertiesAreTheProxiesBindings() {
		// Each module property exposes the methods of its proxy type as functions, so typeof is
		// "function" for all five.
		assertEquals("function function function function function", js("[tft.TapForTap.setLocation, tft.TapForTap.initializeWithApiKey,"
			+ "tft.AppWall.prepare, tft.Interstitial.show, tft.AdView.addEventListener].map(function (f) { return typeof f; }).join(' ')"));
		// Each test checks that a module property returns the same object on every read and that
		// objects made by the matching create call use it as their prototype.
		assertEquals("true true true true", js("[tft.TapForTap === tft.TapForTap && Object.getPrototypeOf(t) === tft.TapForTap,"
			+ "tft.AppWall === tft.AppWall && Object.getPrototypeOf(tft.createAppWall()) === tft.AppWall,"
			+ "tft.AdView === tft.AdView && Object.getPrototypeOf(tft.createAdView({})) === tft.AdView,"
			+ "tft.Interstitial === tft.Interstitial && Object.getPrototypeOf(tft.createInterstitial()) === tft.Interstitial].join(' ')"));
	}

	@Test
	public void settersCheckArgumentCountAndConvertValues() {
		// Each row holds a call with too few arguments and the message its error must contain.
		String[][] few = { { "setLocation(1)", "setLocation: Invalid number of arguments. Expected 2 but got 1" },
			{ "setGender()", "setGender: Invalid number of arguments. Expected 1 but got 0" },
			{ "initializeWithApiKey()", "initializeWithApiKey: Invalid number of arguments. Expected 1 but got 0" },
			{ "setYearOfBirth()", "setYearOfBirth: Invalid number of arguments. Expected 1 but got 0" },
			{ "setEnvironment()", "setEnvironment: Invalid number of arguments. Expected 1 but got 0" },
			{ "setUserAccountId()", "setUserAccountId: Invalid number of arguments. Expected 1 but got 0" } };
		for (String[] f : few) {
			// f[0] is the assertion message, so a failure names the setter.
			assertTrue(f[0], js("err(function () { t." + f[0] + "; })").contains(f[1]));
		}
		// Calls rejected for their argument count leave the SDK fields null.
		assertNull(TapForTap.latitude);
		assertNull(TapForTap.gender);
		assertNull(TapForTap.apiKey);
		// Strings are parsed to numbers, numbers become strings, an extra third argument to
		// setLocation is ignored, and a null account id stays null.
		StartedApp.eval("t.setYearOfBirth('1990'); t.setGender('2'); t.setLocation('1.5', 3, 'extra'); t.initializeWithApiKey(42);"
			+ "t.setEnvironment(7); t.setUserAccountId(null);");
		assertEquals(1990, (int) TapForTap.yearOfBirth);
		assertEquals(2, (int) TapForTap.gender);
		assertEquals(1.5, TapForTap.latitude, 0);
		assertEquals(3.0, TapForTap.longitude, 0);
		assertEquals("42", TapForTap.apiKey);
		assertEquals("7", TapForTap.environment);
		assertNull(TapForTap.userAccountId);
	}
}
