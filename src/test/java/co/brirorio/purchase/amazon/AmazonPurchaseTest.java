/*
 * Runs the purchase module end to end under Robolectric. Each test loads the module from script
 * through StartedApp, lets listeners collect events into a global got array, and checks event
 * names and payloads. PurchasingManager.reset and answerPaid set whether purchases are paid, and
 * the item catalog comes from the JSON file named by the billing.catalog property. setUp also
 * clears two static fields of the module, so each test starts without a plugin left from an
 * earlier one.
 */
package co.brirorio.purchase.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.talrotix.talrotix.RRRActivity;
import com.talrotix.talrotix.StartedApp;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiCompositeLayout;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AmazonPurchaseTest {
	/**
	 * Each listener records the constant's value, such as azSdkAvailable, with the event;
	 * initialize comes last so the startup events are caught.
	 */
	private static final String INIT = "var got = []; var az = require('co.brirorio.purchase.amazon');"
		+ "['SDK_AVAILABLE','PURCHASES_UPDATED','PURCHASES_UPDATE_FAILED','PURCHASE_SUCCEEDED','PURCHASE_FAILED',"
		+ "'ITEM_DATA_LOADED','ITEM_DATA_FAILED'].forEach(function(k){ az.addEventListener(az[k], function(e){ got.push({n:az[k], e:e}); }); });"
		+ "az.initialize();";
	/**
	 * Four items: one consumable, two entitled and one subscription.
	 */
	private static final String CATALOG = "[" + item("a", "CONSUMABLE") + "," + item("b", "ENTITLED") + ","
		+ item("c", "ENTITLED") + "," + item("s", "SUBSCRIPTION") + "]";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private ActivityController<RRRActivity> ac;
	private File catalog;

	private static String item(String sku, String type) {
		// Title and description are T and D plus the sku; for example, item("a", ...) gives Ta and
		// Da.
		return "{sku:'" + sku + "',type:'" + type + "',price:'0.99',title:'T" + sku + "',description:'D" + sku + "'}";
	}

	@Before
	public void setUp() throws Exception {
		// Clears the paid answer before the activity starts.
		PurchasingManager.reset();
		for (String f : new String[] { "amazonPlugin", "adapter" }) {
			// These static fields keep their values across tests in the same JVM, so reflection
			// resets them to null.
			Field x = LanicaamazonpurchasemoduleModule.class.getDeclaredField(f);
			x.setAccessible(true);
			x.set(null, null);
		}
		catalog = tmp.newFile("catalog.json");
		Files.write(catalog.toPath(), CATALOG.getBytes("UTF-8"));
		// Set before the activity is built, so the module finds the catalog file when it starts.
		System.setProperty("billing.catalog", catalog.getPath());
		// setup drives the activity through create, start and resume.
		ac = Robolectric.buildActivity(RRRActivity.class).setup();
	}

	@After
	public void tearDown() {
		System.clearProperty("billing.catalog");
	}

	/** Runs js after clearing the events so far; gives the names of the events it brought, comma-joined. */
	private static String run(String js) {
		// Clearing got first means only the events raised by js are counted.
		StartedApp.eval("got = [];" + js);
		return s("got.map(function(g){ return g.n; }).join()");
	}

	private static String s(String js) {
		return Context.toString(StartedApp.eval(js));
	}

	private static double n(String js) {
		return Context.toNumber(StartedApp.eval(js));
	}

	@Test
	public void initializeAnnouncesSandboxThenPurchases() {
		StartedApp.eval(INIT);
		// Startup gives exactly two events: SDK available, then one purchase update from the
		// user-id answer, which is in sandbox mode and has no receipts or revoked skus.
		assertEquals("azSdkAvailable,azPurchaseUpdated", s("got.map(function(g){ return g.n; }).join()"));
		assertEquals("true", s("got[0].e.sandboxMode"));
		assertEquals(0, n("got[1].e.receipts.length + got[1].e.revokedSkus.length"), 0);
	}

	@Test
	public void loadItemDataGivesItemsOrFailure() throws Exception {
		StartedApp.eval(INIT);
		assertEquals("azItemDataLoaded", run("az.loadItemData(['a','b']);"));
		// Sorted by sku because the order of loaded items is not asserted.
		StartedApp.eval("var it = got[0].e.items.slice().sort(function(x, y){ return x.sku < y.sku ? -1 : 1; });");
		assertEquals("a,CONSUMABLE,0.99,Ta,Da|b,ENTITLED,0.99,Tb,Db|0", s("it.map(function(i){ return [i.sku, i.type, i.price,"
			+ " i.title, i.description].join(); }).join('|') + '|' + got[0].e.unavailableSkus.length"));

		// Corrupting the file between calls shows that the catalog is read again on each load; the
		// failure carries errorId 500.
		Files.write(catalog.toPath(), "not json".getBytes("UTF-8"));
		assertEquals("azItemDataFailed", run("az.loadItemData(['a','b']);"));
		assertEquals("500 Item Data could not be loaded", s("got[0].e.errorId + ' ' + got[0].e.message"));
	}

	@Test
	public void purchaseItemFailsUnpaidAndSucceedsPaid() {
		StartedApp.eval(INIT);
		// Before answerPaid(true), a purchase of a known sku fails with 500.
		assertEquals("azPurchaseFailed", run("az.purchaseItem('a');"));
		assertEquals("500|The purchase failed to complete.|a", s("[got[0].e.errorId, got[0].e.message, got[0].e.sku].join('|')"));

		PurchasingManager.answerPaid(true);
		assertEquals("azPurchaseSuccess", run("az.purchaseItem('a');"));
		assertEquals("a,CONSUMABLE", s("[got[0].e.receipt.sku, got[0].e.receipt.type].join()"));
		// Only a non-empty token is checked; its value is not.
		assertTrue(s("got[0].e.receipt.token").length() > 0);
	}

	@Test
	public void restoreTransactionsPagesThroughOwnedReceipts() {
		StartedApp.eval(INIT);
		PurchasingManager.answerPaid(true);
		StartedApp.eval("az.purchaseItem('b'); az.purchaseItem('c'); az.purchaseItem('s');");
		// The three entitled purchases come back as two update events, b and c, then s, so the
		// observer's follow-up request for more runs once.
		assertEquals("azPurchaseUpdated,azPurchaseUpdated", run("az.restoreTransactions();"));
		assertEquals("b,c|s", s("got.map(function(g){ return g.e.receipts.map(function(r){ return r.sku; }).join(); }).join('|')"));
	}

	@Test
	public void resumeFromBackgroundRefreshesUser() {
		StartedApp.eval(INIT);
		StartedApp.eval("got = [];");
		// A pause and resume, then idle to run posted work, must yield one more purchase update.
		ac.pause().resume();
		StartedApp.idle();
		assertEquals("azPurchaseUpdated", s("got.map(function(g){ return g.n; }).join()"));
	}

	@Test
	public void createExampleLogsReadsMessageAndLaysOut() {
		StartedApp.eval("var az = require('co.brirorio.purchase.amazon'); var ex = az.createExample({message:'hi'}); ex.printMessage('yo');");
		assertTrue(ShadowLog.getLogsForTag("ExampleProxy").stream().anyMatch(l -> l.msg.equals("printing message: yo")));
		// The message reads as this fixed text even though the proxy was created with message
		// 'hi'.
		assertEquals("Hello World from my module", s("ex.message"));
		// With vertical layout the second child sits below the first at top 20, the first child's
		// height; with the default layout both sit at 0.
		assertEquals(20, secondChildTop("vertical"));
		assertEquals(0, secondChildTop("DEFAULT"));
	}

	private static int secondChildTop(String layout) {
		Proxy p = (Proxy) StartedApp.eval("az.createExample({layout:'" + layout + "'})");
		View v = ((TiViewProxy) p.getProxy()).getOrCreateView().getNativeView();
		TiCompositeLayout l = (TiCompositeLayout) v;
		for (int i = 0; i < 2; i++) {
			// Two 50 by 20 children are laid out in a 100 by 100 area.
			l.addView(new View(l.getContext()), new ViewGroup.LayoutParams(50, 20));
		}
		l.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		l.layout(0, 0, 100, 100);
		return l.getChildAt(1).getTop();
	}

	@Test
	public void itemDataDropsRepeatsAndListsUnavailable() {
		StartedApp.eval(INIT);
		assertEquals("azItemDataLoaded", run("az.loadItemData(['a','a','zz']);"));
		// The repeated 'a' yields one item, and the unknown 'zz' is listed as unavailable.
		assertEquals("a|zz", s("got[0].e.items.map(function(i){ return i.sku; }).join() + '|' + got[0].e.unavailableSkus.join()"));
	}

	@Test
	public void purchaseOutcomesInvalidSkuAndAlreadyEntitled() {
		StartedApp.eval(INIT);
		String msg = "[got[0].e.errorId, got[0].e.message, got[0].e.sku].join('|')";
		assertEquals("azPurchaseFailed", run("az.purchaseItem('zz');"));
		assertEquals("500|The requested purchase sku is invalid.|zz", s(msg));

		PurchasingManager.answerPaid(true);
		assertEquals("azPurchaseSuccess", run("az.purchaseItem('b');"));
		// A second purchase of the already-bought entitled item b fails as already entitled.
		assertEquals("azPurchaseFailed", run("az.purchaseItem('b');"));
		assertEquals("500|The user is already entitled to this item.|b", s(msg));
	}

	@Test
	public void subscriptionReceiptHasStartOnly() {
		StartedApp.eval(INIT);
		PurchasingManager.answerPaid(true);
		assertEquals("azPurchaseSuccess", run("az.purchaseItem('s');"));
		// A subscription receipt has a numeric subStart and no subEnd.
		assertEquals("SUBSCRIPTION|number|undefined", s("var r = got[0].e.receipt; [r.type, typeof r.subStart, typeof r.subEnd].join('|')"));
	}
}
