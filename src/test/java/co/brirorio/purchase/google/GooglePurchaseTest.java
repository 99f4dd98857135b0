/*
 * Tests the co.brirorio.purchase.google JS module end to end under Robolectric, with Google Play's
 * billing bind intent routed to BillingServiceStandIn. Before each test, setUp clears the module's
 * static state, writes a product catalog to a temp file named by the billing.catalog property,
 * starts the app and evaluates S, which records every module event in the JS array ev. Tests call
 * the module through StartedApp.eval and read the last event through L, E or skus. A purchase runs
 * through host, which builds the PurchaseWrapActivity the plugin started and can hand it
 * BillingServiceStandIn.answer().
 */
package co.brirorio.purchase.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.BillingServiceStandIn;
import com.talrotix.talrotix.RRRActivity;
import com.talrotix.talrotix.StartedApp;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import tordelix.PurchaseWrapActivity;

@RunWith(RobolectricTestRunner.class)
public class GooglePurchaseTest {
	/**
	 * Both key pairs are made once, when the class loads. Paid answers are signed with A's private
	 * key, while B gives the app a public key that does not match.
	 */
	static final KeyPair A = keys(), B = keys();
	/**
	 * Robolectric matches this action, together with the Play package, when the app binds the
	 * billing service, and one test makes the action unbindable.
	 */
	static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
	/**
	 * Registers one listener per event-name constant, ten in all, each pushing its event onto ev.
	 * L returns the newest event and E formats it as "type errorId message". skus joins sku fields
	 * with the default comma, so purchases for a and v give "a,v". KA and KB are the base64 public
	 * keys, which go to startBillingService.
	 */
	static final String S = "var m = require('co.brirorio.purchase.google'), ev = [], KA = '" + pub(A) + "', KB = '" + pub(B) + "';"
		+ "'BILLING_CONNECTION_READY BILLING_CONNECTION_FAILED ITEM_DETAILS_LOADED ITEM_DETAILS_FAILED INVENTORY_LOADED"
		+ " LOAD_INVENTORY_FAILED PURCHASE_SUCCEEDED PURCHASE_FAILED CONSUME_SUCCEEDED CONSUME_FAILED'.split(' ').forEach("
		+ "function(n) { m.addEventListener(m[n], function(e) { ev.push(e); }); });"
		+ "function L() { return ev[ev.length - 1]; } function E() { var e = L(); return e.type + ' ' + e.errorId + ' ' + e.message; }"
		+ "function skus(a) { return a.map(function(p) { return p.sku; }).join(); }";
	/**
	 * Product b has no title or description and c has only sku and type, while v is the only
	 * subscription; any sku not listed here, such as x, is unknown to the service.
	 */
	static final String CATALOG = "[{sku:'a',type:'inapp',price:'$1',title:'A',description:'An a'},{sku:'b',type:'inapp',price:'$2'},"
		+ "{sku:'c',type:'inapp'},{sku:'v',type:'subs',price:'$3',title:'V',description:'A pass'}]";

	/**
	 * JUnit deletes the folder, and with it catalog.json, after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	RRRActivity act;

	/**
	 * Checked exceptions are wrapped so the method can run in the static initializer of A and B.
	 */
	static KeyPair keys() {
		try {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			return g.generateKeyPair();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Standard base64 has no quote characters, so the encoded X.509 key fits inside the
	 * single-quoted JS literals of S.
	 */
	static String pub(KeyPair k) {
		return Base64.getEncoder().encodeToString(k.getPublic().getEncoded());
	}

	@Before
	public void setUp() throws Exception {
		// Resets the service's answer with null; under this setting a buy is expected to end as
		// "User canceled", and tests that need a paid purchase call answerPaid with A's private
		// key instead.
		BillingServiceStandIn.answerPaid(null);
		// Both fields are static (set takes a null target), so they are cleared here to keep a
		// plugin or adapter from an earlier test out of this one.
		for (String f : new String[] {"googlePlugin", "adapter"}) {
			Field x = LanicagooglepurchasemoduleModule.class.getDeclaredField(f);
			x.setAccessible(true);
			x.set(null, null);
		}
		File c = tmp.newFile("catalog.json");
		Files.write(c.toPath(), CATALOG.getBytes("UTF-8"));
		// The property stays set only for the test; tearDown clears it.
		System.setProperty("billing.catalog", c.getPath());
		// Binding to this package and action returns the binder from the service's own onBind, so
		// the plugin talks to it as it would to Play.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
			new Intent(BIND).setPackage("com.android.vending"),
			new ComponentName("com.android.vending", BillingServiceStandIn.class.getName()),
			Robolectric.setupService(BillingServiceStandIn.class).onBind(null));
		act = StartedApp.start();
		// S needs the started app's runtime, so it must run after start.
		StartedApp.eval(S);
	}

	@After
	public void tearDown() {
		System.clearProperty("billing.catalog");
	}

	static String js(String script) {
		// Context.toString applies JS string conversion, so numbers, booleans and undefined come
		// back as their JS text.
		return Context.toString(StartedApp.eval(script));
	}

	/** The device's part: sets up the wrap activity the plugin started and, if asked, hands it the buy screen's answer. */
	private PurchaseWrapActivity host(boolean answer) {
		// getNextStartedActivity removes the intent it returns, so each host call takes the next
		// activity the plugin started.
		Intent i = shadowOf(act).getNextStartedActivity();
		PurchaseWrapActivity w = Robolectric.buildActivity(PurchaseWrapActivity.class, i).setup().get();
		StartedApp.idle();
		// With answer false, no result is delivered, which leaves a purchase open or lets a wrap
		// activity that is already finishing stand alone.
		Instrumentation.ActivityResult a = answer ? BillingServiceStandIn.answer() : null;
		if (a != null) w.onActivityResult(PurchaseWrapActivity.requestCode, a.getResultCode(), a.getResultData());
		StartedApp.idle();
		return w;
	}

	private void ready(String k) {
		StartedApp.eval("m.startBillingService(" + k + ");");
	}

	private void buy(String sku, String type) {
		// The developer payload is "p-" plus the sku, so buying a gives "p-a".
		StartedApp.eval("m.purchaseItem('" + sku + "', m." + type + ", 'p-" + sku + "');");
		host(true);
	}

	@Test
	public void startBillingServiceConnects() {
		ready("KA");
		assertEquals("1 BILLING_CONNECTION_READY", js("ev.length + ' ' + L().type"));
	}

	@Test
	public void startBillingServiceFailsWithoutBillingService() {
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(BIND);
		// A failed bind is reported as response 3, "Billing unavailable".
		assertEquals("BILLING_CONNECTION_FAILED 3 Billing service unavailable on device. (response: Billing unavailable)",
			js("m.startBillingService(KA); E()"));
	}

	@Test
	public void areSubscriptionsSupportedAsTheServiceAnswered() {
		// The first value is read before the service connects and the second after, giving "false
		// true".
		assertEquals("false true", js("var s = m.areSubscriptionsSupported(); m.startBillingService(KA); s") + " " + js("m.areSubscriptionsSupported()"));
	}

	@Test
	public void loadItemDetailsGivesKnownSkus() {
		ready("KA");
		// Unknown x is left out, and the items come back in request order, a then v.
		assertEquals("ITEM_DETAILS_LOADED a,v a inapp $1 A An a v subs $3 V A pass", js("m.loadItemDetails(['a', 'v', 'x']);"
			+ "var i = L().items; L().type + ' ' + skus(i) + ' ' + [0, 1].map(function(n) { var d = i[n];"
			+ " return [d.sku, d.type, d.price, d.title, d.description].join(' '); }).join(' ')"));
	}

	@Test
	public void loadPlayerInventoryGivesOwnedAndDetails() {
		BillingServiceStandIn.answerPaid(A.getPrivate());
		ready("KA");
		buy("a", "IN_APP_PURCHASE");
		// items holds details for the owned a plus the extra b that was asked for, giving "a,b".
		assertEquals("INVENTORY_LOADED a p-a a,b", js("m.loadPlayerInventory(true, ['b']); var e = L();"
			+ "e.type + ' ' + skus(e.purchases) + ' ' + e.purchases[0].developerPayload + ' ' + skus(e.items)"));
	}

	@Test
	public void purchaseItemStartsWrapActivityAndReports() {
		ready("KA");
		StartedApp.eval("m.purchaseItem('a', m.IN_APP_PURCHASE, 'pl');");
		// peekNextStartedActivity leaves the intent in place, so host can still take it.
		Bundle x = shadowOf(act).peekNextStartedActivity().getExtras();
		assertEquals("1 a inapp pl", x.getInt("requestId") + " " + x.getString("sku") + " " + x.getString("itemType") + " " + x.getString("payload"));
		host(true);
		// Under the null answer from setUp, the purchase fails with response 1, "User canceled".
		assertEquals("PURCHASE_FAILED 1 Problem purchasing item. (response: User canceled)", js("E()"));
		BillingServiceStandIn.answerPaid(A.getPrivate());
		StartedApp.eval("m.purchaseItem('v', m.SUBSCRIPTION, 'pv');");
		host(true);
		// requestId counts calls, so the second purchase reports 2, and purchaseState 0 marks it
		// bought.
		assertEquals("PURCHASE_SUCCEEDED 2 v subs pv 0", js("var e = L(), p = e.purchase;"
			+ "[e.type, e.requestId, p.sku, p.itemType, p.developerPayload, p.purchaseState].join(' ')"));
	}

	@Test
	public void consumeItemConsumesOwnedItem() {
		BillingServiceStandIn.answerPaid(A.getPrivate());
		ready("KA");
		buy("a", "IN_APP_PURCHASE");
		// e is taken before loadPlayerInventory adds a newer event, and the inventory that follows
		// has no purchases.
		assertEquals("CONSUME_SUCCEEDED a 0", js("m.consumeItem('a'); var e = L(); m.loadPlayerInventory(false, []);"
			+ "e.type + ' ' + e.sku + ' ' + L().purchases.length"));
	}

	@Test
	public void setLoggingEnabledSwitchesHelperLog() {
		StartedApp.eval("m.setLoggingEnabled(true); m.startBillingService(KA);");
		assertTrue(ShadowLog.getLogsForTag("IabHelper").size() > 0);
		ShadowLog.clear();
		StartedApp.eval("m.setLoggingEnabled(false); m.startBillingService(KA);");
		assertEquals(0, ShadowLog.getLogsForTag("IabHelper").size());
	}

	@Test
	public void exampleSaysHelloWorld() {
		assertEquals("hello world hello world", js("m.example() + ' ' + m.exampleProp"));
	}

	@Test
	public void signatureMustVerifyWithTheAppKey() {
		BillingServiceStandIn.answerPaid(A.getPrivate());
		// The buy is signed with A but checked against KB, so both the purchase and the inventory
		// fail with -1003. After restarting with KA, the same purchase loads, so it was kept on
		// the service side.
		ready("KB");
		buy("a", "IN_APP_PURCHASE");
		assertEquals("PURCHASE_FAILED -1003 Signature verification failed for sku a (response: Signature verification failed)", js("E()"));
		assertEquals("LOAD_INVENTORY_FAILED -1003", js("m.loadPlayerInventory(false, []); L().type + ' ' + L().errorId"));
		ready("KA");
		assertEquals("INVENTORY_LOADED a", js("m.loadPlayerInventory(false, []); L().type + ' ' + skus(L().purchases)"));
	}

	@Test
	public void responseCodesBecomeResults() {
		// Before startBillingService, each call fails with -1005 and purchaseItem's wrap activity
		// finishes by itself.
		assertEquals("ITEM_DETAILS_FAILED -1005 Billing not set up", js("m.loadItemDetails(['a']); E()"));
		StartedApp.eval("m.purchaseItem('a', m.IN_APP_PURCHASE, '');");
		assertTrue(host(false).isFinishing());
		assertEquals("PURCHASE_FAILED -1005 Billing not set up", js("E()"));
		StartedApp.eval("m.startBillingService(KA); m.purchaseItem('x', m.IN_APP_PURCHASE, '');");
		assertTrue(host(false).isFinishing());
		// x is not in the catalog, so the service answers 4, "Item unavailable".
		assertEquals("PURCHASE_FAILED 4 Unable to buy item (response: Item unavailable)", js("E()"));
	}

	@Test
	public void secondPurchaseWhileOneRunsFails() {
		StartedApp.eval("m.startBillingService(KA); m.purchaseItem('a', m.IN_APP_PURCHASE, '');");
		// The first purchase gets no answer and stays in progress.
		PurchaseWrapActivity w = host(false);
		StartedApp.eval("m.purchaseItem('b', m.IN_APP_PURCHASE, '');");
		assertTrue(host(false).isFinishing());
		assertEquals("PURCHASE_FAILED 9454 A purchase is already in progress", js("E()"));
		// The rejected second purchase fails with 9454 and leaves the first wrap activity open.
		assertFalse(w.isFinishing());
	}

	@Test
	public void consumeOfItemNotOwnedFails() {
		ready("KA");
		assertEquals("CONSUME_FAILED 8 Item not owned b", js("m.consumeItem('b'); E() + ' ' + L().sku"));
	}

	@Test
	public void inventoryFollowsContinuation() {
		BillingServiceStandIn.answerPaid(A.getPrivate());
		ready("KA");
		// Three in-app items and one subscription must all come back in one INVENTORY_LOADED
		// event, in the order they were bought.
		for (String k : new String[] {"a", "b", "c"}) buy(k, "IN_APP_PURCHASE");
		buy("v", "SUBSCRIPTION");
		assertEquals("INVENTORY_LOADED a,b,c,v", js("m.loadPlayerInventory(false, []); L().type + ' ' + skus(L().purchases)"));
	}
}
