/*
 * Receives the outcome of one purchase request. When result.d() is true, it dispatches
 * PURCHASE_FAILED. Otherwise it dispatches PURCHASE_SUCCEEDED with a JSON string holding the
 * request id and the purchase.
 */
package tordelix;

import c.l.x.a.gp.m;
import c.l.x.a.gp.p;
import c.l.x.a.gp.r;

import com.dalvara.plugins.android.GooglePurchasePlugin;
import com.dalvara.plugins.android.JsonUtils;

import org.json.JSONObject;

final class PurchaseResultListener implements m {
	/**
	 * Echoed back in the success event, so script code can match the event to its request.
	 */
	final int requestId; //the requestId for dispatching events
	final PurchaseWrapActivity activity;
	
	PurchaseResultListener(PurchaseWrapActivity act,int reqId) {
		activity=act;
		requestId=reqId;
	}
	
	@Override
    public final void a(p result, r purchase, boolean isPaw) {
        // The error is dispatched from the result. The hosting activity is finished only when
        // isPaw is true, and the return skips the success event.
        if (result.d()) {
        	GooglePurchasePlugin.getInstance().dispatchErrorFromResult(GooglePurchasePlugin.PURCHASE_FAILED, result);
            
            //--we need to dismiss the activity
            if (isPaw) activity.finish();
            return;
        }
        	
        // For example, a request id of 7 yields a payload like {"requestId":7,"purchase":{...}}.
        JSONObject data=new JSONObject();
        JsonUtils.put(data, "requestId", requestId);
        JsonUtils.put(data, "purchase", JsonUtils.toJson(purchase));
        GooglePurchasePlugin
                .getInstance()
                .dispatchEvent(
                        GooglePurchasePlugin.PURCHASE_SUCCEEDED,
                        data.toString());
    }
}
