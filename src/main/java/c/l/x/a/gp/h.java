/*
 * Wraps the Play billing service's AIDL interface: a(String, n) binds it and records whether
 * in-app and subscription billing are supported, and the buy, query and consume calls answer with
 * code -1005 ("Billing not set up") until that setup succeeds. A purchase runs in two halves that
 * share the flow, requestCode, flowType and listener fields: the buy starter launches the
 * service's pending intent, and a(int, int, Intent) later parses and signature-checks what comes
 * back and tells the stored listener. Inventory queries page through owned purchases, verify each
 * one against the Base64 X.509 public key given at setup, and fill a q; details queries fill the
 * same q's details map.
 */
package c.l.x.a.gp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/** Talks to Google Play's in-app billing service (v3) and verifies purchases against the app's public key. */
public class h {
	private static final String TAG = "IabHelper";
	private final Context context;
	private IInAppBillingService service;
	private String key;
	/**
	 * setupDone gates the service calls; flow is true from the start of a buy until its result is
	 * handled or the start fails, so only one purchase can be pending.
	 */
	private boolean setupDone, subs, debug, flow;
	private int requestCode;
	private String flowType;
	private m listener;

	public h(Context c) {
		// The application context is kept rather than the caller's, so the service binding is tied
		// to the app, not to one activity.
		context = c.getApplicationContext();
	}

	/** Debug log on or off. */
	public void a(boolean on) {
		debug = on;
	}

	private void log(String msg) {
		if (debug) Log.d(TAG, msg);
	}

	/** Binds the billing service; the listener hears once billing v3 is known to be supported, or not. */
	public void a(String publicKey, final n l) {
		key = publicKey;
		log("Starting in-app billing setup.");
		ServiceConnection c = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				log("Billing service disconnected.");
				// Clearing both makes later calls answer -1005 until setup is run again.
				service = null;
				setupDone = false;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder b) {
				service = IInAppBillingService.Stub.asInterface(b);
				if (service == null) {
					l.a(new p(3, "Billing service unavailable on device."));
					return;
				}
				String pkg = context.getPackageName();
				try {
					// Any nonzero code goes to the listener unchanged; for example 3 yields the
					// message text "Billing unavailable" from p's table.
					int code = service.isBillingSupported(3, pkg, "inapp");
					if (code != 0) {
						l.a(new p(code, "Error checking for billing v3 support."));
						return;
					}
					// Subscriptions are optional: a nonzero answer here only clears subs and does
					// not fail setup.
					subs = service.isBillingSupported(3, pkg, "subs") == 0;
					log("Billing v3 supported; subscriptions " + (subs ? "" : "not ") + "supported.");
					setupDone = true;
					l.a(new p(0, "Setup successful."));
				} catch (RemoteException e) {
					l.a(new p(-1001, "RemoteException while setting up in-app billing."));
				}
			}
		};
		// The intent names the package explicitly; if the bind is refused, the listener hears code
		// 3 straight away and onServiceConnected never runs.
		Intent i = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		if (!context.bindService(i, c, Context.BIND_AUTO_CREATE))
			l.a(new p(3, "Billing service unavailable on device."));
	}

	/** Whether the service supports subscriptions. */
	public boolean a() {
		return subs;
	}

	private static int code(Bundle b) {
		// A missing bundle or a missing key counts as 0 (OK). The value is read as a Number, so
		// any boxed integer type is accepted.
		Object o = b == null ? null : b.get("RESPONSE_CODE");
		return o == null ? 0 : ((Number) o).intValue();
	}

	private boolean verify(String data, String signature) {
		try {
			// Decodes the stored Base64 key as an X.509 RSA public key and checks the Base64
			// signature over the UTF-8 bytes of data with SHA1withRSA; any exception on the way
			// counts as not verified.
			Signature v = Signature.getInstance("SHA1withRSA");
			v.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT))));
			v.update(data.getBytes("UTF-8"));
			return v.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			log("Signature check failed: " + e);
			return false;
		}
	}

	/** Starts the buy flow; the result comes to a(int, int, Intent). */
	public void a(Activity act, String sku, String itemType, int reqCode, m l, String payload) {
		// A second buy while one is pending throws instead of reporting through the listener.
		if (flow) throw new IllegalStateException("Another purchase flow is in progress.");
		if (!setupDone) {
			l.a(new p(-1005, null), null, true);
			return;
		}
		// Set before the service call, and reset on each failure path below, so a failed start
		// does not block the next buy.
		flow = true;
		log("Buying " + sku + " (" + itemType + ")");
		try {
			Bundle b = service.getBuyIntent(3, context.getPackageName(), sku, itemType, payload);
			int c = code(b);
			if (c != 0) {
				flow = false;
				l.a(new p(c, "Unable to buy item"), null, true);
				return;
			}
			PendingIntent pi = b.getParcelable("BUY_INTENT");
			// These three fields are stored only once a buy intent exists; a(int, int, Intent)
			// uses them to match the result and to report it.
			requestCode = reqCode;
			listener = l;
			flowType = itemType;
			// The result comes back to the activity's onActivityResult under reqCode, and the
			// activity has to hand it to a(int, int, Intent) to finish the flow.
			act.startIntentSenderForResult(pi.getIntentSender(), reqCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			flow = false;
			l.a(new p(-1004, null), null, true);
		} catch (RemoteException e) {
			flow = false;
			l.a(new p(-1001, null), null, true);
		}
	}

	/** Handles the buy screen's result; false for another request code. */
	public boolean a(int reqCode, int resultCode, Intent data) {
		// Results for other request codes, or with no flow pending, are left alone so the caller
		// can handle them.
		if (!flow || reqCode != requestCode) return false;
		// The state is cleared before the listener runs, so the listener may start a new buy.
		flow = false;
		m l = listener;
		listener = null;
		int c = code(data == null ? null : data.getExtras());
		log("Buy screen answered " + resultCode + ", response " + c);
		if (data == null || resultCode != Activity.RESULT_OK || c != 0) {
			// The service's own code wins when nonzero; otherwise RESULT_CANCELED gives 1 ("User
			// canceled"), and any other case gives -1002. For example, RESULT_OK with null data
			// and code 0 ends as -1002 ("Bad response").
			l.a(new p(c != 0 ? c : resultCode == Activity.RESULT_CANCELED ? 1 : -1002, "Problem purchasing item."), null, false);
			return true;
		}
		String d = data.getStringExtra("INAPP_PURCHASE_DATA"), sig = data.getStringExtra("INAPP_DATA_SIGNATURE");
		r pu;
		try {
			// Missing data, a missing signature and unparseable JSON all end as the same -1002
			// failure.
			pu = d == null || sig == null ? null : new r(flowType, d, sig);
		} catch (JSONException e) {
			pu = null;
		}
		// Parsing comes before verification so the -1003 message can name the sku; the purchase is
		// passed to the listener only on success.
		if (pu == null) l.a(new p(-1002, "Failed to read the purchase."), null, false);
		else if (!verify(d, sig)) l.a(new p(-1003, "Signature verification failed for sku " + pu.c()), null, false);
		else l.a(new p(0, "Success"), pu, false);
		return true;
	}

	/** Fills inv with the owned purchases and, when details is set, the details of owned and more skus. */
	public p a(q inv, boolean details, List<String> more) {
		if (!setupDone) return new p(-1005, null);
		try {
			p res = owned(inv, "inapp");
			// Subscriptions are queried only when the in-app query succeeded and subs are
			// supported; the first failing step's result is returned.
			if (!res.d() && subs) res = owned(inv, "subs");
			// On failure, or when no details were asked for, inv keeps whatever was loaded so far.
			if (res.d() || !details) return res;
		} catch (RemoteException e) {
			return new p(-1001, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			return new p(-1002, "Error parsing JSON response while refreshing inventory.");
		}
		// Details are asked for each owned sku plus each entry of more not already listed; for
		// example, owned [x] and more [x, y] give [x, y].
		List<String> skus = new ArrayList<String>(inv.purchases.keySet());
		if (more != null)
			for (String k : more)
				if (!skus.contains(k)) skus.add(k);
		return a(inv, skus);
	}

	private p owned(q inv, String type) throws RemoteException, JSONException {
		String token = null;
		// The first page is asked for with a null token; the loop ends once the service returns no
		// token or an empty one.
		do {
			Bundle b = service.getPurchases(3, context.getPackageName(), type, token);
			int c = code(b);
			if (c != 0) return new p(c, "Error refreshing inventory (querying owned items).");
			ArrayList<String> data = b.getStringArrayList("INAPP_PURCHASE_DATA_LIST"), sigs = b.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			if (data == null || sigs == null) return new p(-1002, "Bad response to getPurchases.");
			for (int i = 0; i < data.size(); i++) {
				// One bad signature ends the whole query with -1003, but purchases already put
				// into inv stay there.
				if (!verify(data.get(i), sigs.get(i))) return new p(-1003, "Signature verification failed while refreshing inventory.");
				r pu = new r(type, data.get(i), sigs.get(i));
				// Keyed by sku, so a later purchase with the same sku replaces an earlier one.
				inv.purchases.put(pu.c(), pu);
			}
			token = b.getString("INAPP_CONTINUATION_TOKEN");
		} while (token != null && token.length() > 0);
		return new p(0, null);
	}

	/** Fills inv with the details of the known ones of skus. */
	public p a(q inv, List<String> skus) {
		if (!setupDone) return new p(-1005, null);
		try {
			// One getSkuDetails call per type, each with its own copy of the sku list.
			for (String type : subs ? new String[] {"inapp", "subs"} : new String[] {"inapp"}) {
				Bundle req = new Bundle();
				req.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
				Bundle b = service.getSkuDetails(3, context.getPackageName(), type, req);
				int c = code(b);
				if (c != 0) return new p(c, "Error querying item details.");
				ArrayList<String> l = b.getStringArrayList("DETAILS_LIST");
				if (l == null) return new p(-1002, "Bad response to getSkuDetails.");
				for (String j : l) {
					s d = new s(j);
					// Keyed by productId; a sku returned for both types keeps the later "subs"
					// entry.
					inv.details.put(d.a(), d);
				}
			}
		} catch (RemoteException e) {
			return new p(-1001, "Remote exception while querying item details.");
		} catch (JSONException e) {
			return new p(-1002, "Error parsing item details.");
		}
		return new p(0, null);
	}

	/** Consumes an owned purchase. */
	public p a(r purchase) {
		if (!setupDone) return new p(-1005, null);
		try {
			// Consumes by purchase token; the service's code is returned as is, and 0 gets the
			// default message "OK".
			int c = service.consumePurchase(3, context.getPackageName(), purchase.g());
			log("Consume " + purchase.c() + ": " + c);
			return new p(c, c == 0 ? null : "Error consuming sku " + purchase.c());
		} catch (RemoteException e) {
			return new p(-1001, "Remote exception while consuming sku " + purchase.c());
		}
	}
}
