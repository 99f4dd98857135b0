/*
 * Kroll module that exposes Google Play billing calls to JavaScript and forwards each one to a
 * GooglePurchasePlugin. The plugin and its BrirorioPluginAdapter are static and created on first
 * use, so every module instance shares them. Each billing method passes the isAvailable guard,
 * turns SKU arrays into lists where needed, and delegates. purchaseItem can instead show a notice
 * dialog first and start the purchase from that dialog's OK button.
 */
package co.brirorio.purchase.google;

import android.app.Activity;
import android.content.DialogInterface;

import com.dalvara.plugins.android.GooglePurchasePlugin;
import com.dalvara.plugins.android.BrirorioPluginAdapter;

import java.util.Arrays;
import java.util.List;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

@Kroll.module
public class LanicagooglepurchasemoduleModule extends KrollModule 
{
	/**
	 * The prototype's constructor publishes each of these constants under its own field name.
	 * SUBSCRIPTION and IN_APP_PURCHASE hold item-type strings; each of the others holds its own
	 * name as its value.
	 */
	@Kroll.constant static public final String PURCHASE_SUCCEEDED = "PURCHASE_SUCCEEDED";
	@Kroll.constant static public final String IN_APP_PURCHASE ="inapp";
	@Kroll.constant static public final String LOAD_INVENTORY_FAILED = "LOAD_INVENTORY_FAILED";
	@Kroll.constant static public final String INVENTORY_LOADED ="INVENTORY_LOADED";
	@Kroll.constant static public final String BILLING_CONNECTION_READY = "BILLING_CONNECTION_READY";
	@Kroll.constant static public final String ITEM_DETAILS_FAILED = "ITEM_DETAILS_FAILED";
	@Kroll.constant static public final String CONSUME_FAILED = "CONSUME_FAILED";
	@Kroll.constant static public final String BILLING_CONNECTION_FAILED = "BILLING_CONNECTION_FAILED";
	@Kroll.constant static public final String  CONSUME_SUCCEEDED = "CONSUME_SUCCEEDED";
	@Kroll.constant static public final String SUBSCRIPTION ="subs";
	@Kroll.constant static public final String ITEM_DETAILS_LOADED = "ITEM_DETAILS_LOADED";
	@Kroll.constant static public final String PURCHASE_FAILED = "PURCHASE_FAILED";

	private static final String LCAT = "GooglePurchaseModule";

	// when set, purchases first show the non-commercial trial notice
	private static final boolean debugFlag=false;
	
	private static GooglePurchasePlugin googlePlugin;
	private static BrirorioPluginAdapter adapter;
	
	public static void onAppCreate(TiApplication app) 
	{
	}

	@Kroll.method
	public void startBillingService(String publicKey)
	{
		// isAvailable returns true, so neither this check nor the same check in the other methods
		// ever stops a call.
		if (!isAvailable())
			return;
		
		getGooglePurchasePlugin().startBilling(publicKey);
	}

	@Kroll.method
	public boolean areSubscriptionsSupported()
	{
		if (!isAvailable())
			return false;
			
		return getGooglePurchasePlugin().areSubsriptionsSupported();
	}
	
	
	@Kroll.method
	public void loadItemDetails(String[] itemSkus)
	{
		if (!isAvailable())
			return;
		
		// Arrays.asList throws NullPointerException for a null array and gives an empty list for
		// an empty one. The list is a fixed-size view backed by the array.
		List<String> itemSkuList = Arrays.asList(itemSkus);
		getGooglePurchasePlugin().loadItemDetails(itemSkuList);
	}
	
	
	@Kroll.method
	public void loadPlayerInventory(boolean loadItemDetails, String[] extraItemSkus)
	{
		if (!isAvailable())
			return;
		
		List<String> extraItemSkuList = Arrays.asList(extraItemSkus);
		getGooglePurchasePlugin().loadPlayerInventory(loadItemDetails, extraItemSkuList);
	}
	
	@Kroll.method
	public void purchaseItem(final String sku, final String itemType, final String payload)
	{
		if (!isAvailable())
			return;

		if (debugFlag)
		{
			// The listener captures the three arguments so that the dialog's OK button can start
			// the same purchase later.
			DialogInterface.OnClickListener listener = new LanicagooglepurchasemoduleModule$1(this, sku, itemType, payload);
				
			Activity a = TiApplication.getInstance().getCurrentActivity();		
			// The dialog is built and shown on the UI thread. This method returns at once, and no
			// purchase starts until OK is tapped.
			a.runOnUiThread(new LanicagooglepurchasemoduleModule$2(this, listener));
			
			return;
		}
		
		doPurchase(sku,itemType, payload);
		
	}
	
	
	@Kroll.method
	public void consumeItem(String sku)
	{
		if (!isAvailable())
			return;

		Log.i(LCAT, "consumeItem(" + sku+")");
		
		getGooglePurchasePlugin().consumeItem(sku,0);
	}	
	
	@Kroll.method
	public void setLoggingEnabled(boolean enableLogging)
	{
		if (!isAvailable())
			return;
			
		getGooglePurchasePlugin().setLoggingEnabled(enableLogging);
	}	
		
	// Example
	@Kroll.method
	public String example()
	{
		return "hello world";
	}
	
	// Example property
	@Kroll.getProperty
	public String getExampleProp()
	{
		return "hello world";
	}
	
	@Kroll.setProperty
	public void setExampleProp(String value) {
	}
	
	GooglePurchasePlugin getGooglePurchasePlugin()
	{
		// Created once, with the activity of whichever module instance calls first. Later
		// instances reuse that plugin and its adapter, which stays bound to the first instance.
		if (googlePlugin==null)
		{
			adapter = new BrirorioPluginAdapter(this);
			googlePlugin = new GooglePurchasePlugin(getActivity(),adapter);
		}
		return googlePlugin;
	}
	
	private void doPurchase(String sku,String itemType, String payload)
	{
		getGooglePurchasePlugin().purchaseItem(sku,itemType,payload);
	}
	private boolean isAvailable()
	{
		return true;
	}
}
