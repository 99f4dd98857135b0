/*
 * Exposes Amazon in-app purchasing to Titanium JavaScript. Each public method hands its work to
 * one AmazonPurchasePlugin, created lazily and held in a static field. The plugin receives a
 * BrirorioPluginAdapter wrapping this module, so the plugin's callbacks return as module events
 * named by the constants below. The static plugin is bound to the activity and module of whichever
 * instance first calls getAmazonPurchasePlugin.
 */
package co.brirorio.purchase.amazon;

import android.app.Activity;
import android.content.DialogInterface;

import com.dalvara.plugins.android.AmazonPurchasePlugin;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

public class LanicaamazonpurchasemoduleModule extends KrollModule {
	private static final String TAG = "AmazonPurchaseModule";

	// Kroll event names
	public static final String PURCHASES_UPDATED = "azPurchaseUpdated";
	public static final String PURCHASES_UPDATE_FAILED = "azPurchaseUpdateFailed";
	
	public static final String PURCHASE_SUCCEEDED = "azPurchaseSuccess";
	public static final String PURCHASE_FAILED = "azPurchaseFailed";
	
	public static final String ITEM_DATA_LOADED = "azItemDataLoaded";
	public static final String ITEM_DATA_FAILED = "azItemDataFailed";

	public static final String SDK_AVAILABLE = "azSdkAvailable";


	
	// instance of our plugin class
	private static AmazonPurchasePlugin amazonPlugin;
	private static BrirorioPluginAdapter adapter;

	private static final boolean trialMode = false;

	public LanicaamazonpurchasemoduleModule()
	{
		super();
	}
	
	public static void onAppCreate(TiApplication app)
	{
		// put module init code that needs to run when the application is created
	}

	/**
	 * A failing plugin resume is only logged, so super.onResume still runs. Resuming before any
	 * other call also creates the plugin here.
	 */
	@Override
	public void onResume(Activity activity) {
		Log.i(TAG, "[MODULE LIFECYCLE EVENT] resume");
		try {
			getAmazonPurchasePlugin().onResume();
		} catch(Exception ex) {
			Log.d(TAG, "Precalled resume");
		}
		super.onResume(activity);
	}
	
	// Methods

	public void initialize() {
		if (!isEnabled()) return;
		getAmazonPurchasePlugin().onInitialize();
	}

	/**
	 * Joins the SKUs into one comma-separated string with no trailing comma. For example,
	 * {"a","b","c"} becomes "a,b,c", {"a"} becomes "a", and a null or empty array sends "".
	 */
	public void loadItemData(String [] skus) {
		if (!isEnabled()) return;
		
		//convert string array into csv
		String sku="";
		if (skus!=null ) {
			int l=skus.length;
			if (l>0) {
				for (int i=0;i<l;i++) {
					sku+=skus[i];
					if (i!=l-1) {
						sku+=",";
					}
				}
			}
		}
		
		getAmazonPurchasePlugin().loadItemData(sku);
	}
	
	public void restoreTransactions() {
		if (!isEnabled()) return;
		getAmazonPurchasePlugin().restoreTransactions();
	}
		
	public void purchaseItem(String sku) {
		if (!isEnabled()) return;
		startPurchase(sku);
	}
	
	/**
	 * The plugin and adapter are static and created at most once, so later module instances reuse
	 * the first instance's activity and its event target.
	 */
	private AmazonPurchasePlugin getAmazonPurchasePlugin() {
		if (amazonPlugin == null) {
			adapter = new BrirorioPluginAdapter(this);
			amazonPlugin = new AmazonPurchasePlugin(this.getActivity(),adapter);
		}
		return amazonPlugin;
	}

	private void startPurchase(String sku) {
		getAmazonPurchasePlugin().purchaseItem(sku);
	}

	
	private boolean isEnabled(){
		return true;
	}

	// Continues the purchase once the trial notice dialog is confirmed
	static class PurchaseOnClickListener implements DialogInterface.OnClickListener {
		final LanicaamazonpurchasemoduleModule module;
		final String sku;
		PurchaseOnClickListener(LanicaamazonpurchasemoduleModule module, String sku) {
			this.module = module;
			this.sku=sku;
			
		}
		/**
		 * Ignores which button was pressed and continues the purchase of the stored SKU. It goes
		 * through getAmazonPurchasePlugin, so the plugin is created if needed.
		 */
		public void onClick(DialogInterface dialog, int which) {
			this.module.getAmazonPurchasePlugin().purchaseItem(this.sku);
		}

	}
	
}
