/*
 * Uses the purchase module to check the JS rules: wrong argument counts and types throw with the
 * prototype's message, require returns one object per id with its constants, unknown ids and
 * modules without bindings throw, and events fired from Java reach the listeners still registered,
 * with nested arrays and maps readable in JS.
 */
package com.talrotix.talrotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules a module's user meets in JS, through the first commit's prototypes. */
@RunWith(RobolectricTestRunner.class)
public class JsBindingsTest {
	@Before
	public void start() {
		StartedApp.start();
		// err runs f and returns null on success, or else the thrown error's message, so a test
		// can check the text of an error.
		StartedApp.eval("function err(f) { try { f(); return null; } catch (e) { return String(e.message || e); } }"
			+ "var iap = require('co.brirorio.purchase.google');");
	}

	private static String js(String expression) {
		return String.valueOf(StartedApp.eval(expression));
	}

	@Test
	public void argumentCountAndTypeErrorsCarryThePrototypesMessage() {
		assertTrue(js("err(function () { iap.purchaseItem('a'); })")
			.contains("purchaseItem: Invalid number of arguments. Expected 3 but got 1"));
		assertTrue(js("err(function () { iap.setLoggingEnabled('yes'); })")
			.contains("Invalid value, expected type Boolean, got: yes"));
	}

	@Test
	public void requireGivesOneModuleObjectWithItsConstants() {
		assertEquals("true", js("require('co.brirorio.purchase.google') === iap"));
		assertEquals("inapp subs PURCHASE_FAILED", js("[iap.IN_APP_PURCHASE, iap.SUBSCRIPTION, iap.PURCHASE_FAILED].join(' ')"));
		// The amazon module is a second id with bindings and its own constants.
		assertEquals("azSdkAvailable", js("require('co.brirorio.purchase.amazon').SDK_AVAILABLE"));
	}

	@Test
	public void unknownIdsAndModulesWithoutBindingsAreJsErrors() {
		assertTrue(js("err(function () { require('no.such.module'); })").contains("no.such.module"));
		// ti.inmobi is a registered module id, yet require still fails because it has no bindings.
		assertTrue(js("err(function () { require('ti.inmobi'); })").contains("has no JavaScript bindings"));
	}

	@Test
	public void firedEventsReachTheListenersLeftWithNestedData() {
		// gone is added and then removed, so only the second listener runs and got should hold a
		// single entry.
		Proxy module = (Proxy) StartedApp.eval("var got = [];"
			+ "function gone(e) { got.push('removed'); }"
			+ "iap.addEventListener('ping', gone);"
			+ "iap.addEventListener('ping', function (e) { got.push(e.type + ' ' + e.items[1].sku + ' ' + e.info.n); });"
			+ "iap.removeEventListener('ping', gone); iap");
		KrollDict data = new KrollDict();
		// The Java array of maps arrives as a JS array of objects, so e.items[1].sku reads "b" and
		// e.info.n reads 2.
		data.put("items", new Object[] { Collections.singletonMap("sku", "a"), Collections.singletonMap("sku", "b") });
		data.put("info", Collections.singletonMap("n", 2));
		((KrollProxy) module.getProxy()).fireEvent("ping", data);
		assertEquals("ping b 2", js("got.join('|')"));
	}
}
