/*
 * Hosts one purchase flow. onCreate reads requestId, payload, itemType and sku from the launching
 * intent's extras and starts the purchase helper with this activity and a PurchaseResultListener.
 * onActivityResult hands the returned result to the helper and then finishes. activeInstance is
 * set on construction and in onCreate, and cleared in finish.
 */
package tordelix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.dalvara.plugins.android.GooglePurchasePlugin;

/* * Activity that hosts the purchase flow. */
public class PurchaseWrapActivity extends Activity {
	public static String logTag="[[PWrapActivity]";
	private static Activity activeInstance;
	/**
	 * The request code the helper is started with in onCreate; onActivityResult gives each
	 * incoming code to the helper.
	 */
	public static int requestCode=120021;
	
	
	public PurchaseWrapActivity() {
		activeInstance=this;
	}
	
	@Override
	public void finish() {
		activeInstance=null;
		super.finish();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The helper's a() gets the result first. When it returns false, the result goes to the
		// default Activity handling. Either way the activity finishes afterwards.
		if (!GooglePurchasePlugin.getInstance().getPurchaseHelper().a(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(logTag,"Activity result passed through to parent:"+requestCode+"/"+resultCode);
		}
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activeInstance=this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout ll=new LinearLayout(this);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		ll.setBackgroundColor(Color.WHITE);
		ll.setLayoutParams(lp);
		
		// The launching intent must carry extras. A missing requestId reads as 0, and missing
		// strings read as null.
		Bundle extras=getIntent().getExtras();
		int requestId=extras.getInt("requestId");
		String payload=extras.getString("payload"); 
		String itemType=extras.getString("itemType"); 
		String sku=extras.getString("sku"); 
		 
		PurchaseResultListener listener=new PurchaseResultListener(this,requestId);
		
		try {
			GooglePurchasePlugin.getInstance().getPurchaseHelper().a(this,sku,itemType,requestCode,listener,payload);
		} catch (IllegalStateException e) {
			// An IllegalStateException is reported as a purchase already in progress, with code
			// 9454, and the activity is closed.
			GooglePurchasePlugin.getInstance().dispatchErrorEvent(
					GooglePurchasePlugin.PURCHASE_FAILED,
					"A purchase is already in progress",
					9454);
			finish();
		} catch (Exception e) {
			if(GooglePurchasePlugin.getInstance()==null) {
				Log.d(logTag,"The billing service has died.");
				e.printStackTrace();
			}
			// Any other failure is reported with code 500 and the exception's message.
			GooglePurchasePlugin.getInstance().dispatchErrorEvent(
					GooglePurchasePlugin.PURCHASE_FAILED,
					"Unable to connect:"+e.getMessage(),
					500);
		}
		
	}
	
	
}
