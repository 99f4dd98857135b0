/*
 * Runnable that shows an alert with a fixed title and notice text on the activity TiApplication
 * reports as current. Its single OK button calls the supplied listener, such as
 * PurchaseOnClickListener, which continues a purchase.
 */
package co.brirorio.purchase.amazon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.appcelerator.titanium.TiApplication;

// Shows the non-commercial trial notice on the current activity
class TrialNoticeRunnable implements Runnable {
	final LanicaamazonpurchasemoduleModule module;
	final DialogInterface.OnClickListener listener;
	TrialNoticeRunnable(LanicaamazonpurchasemoduleModule module, DialogInterface.OnClickListener listener) {
		this.module = module;
		this.listener = listener;
	}
	@Override
	public void run() {
		Activity currentActivity;
		currentActivity=TiApplication.getInstance().getCurrentActivity();
		// With setCancelable(false), the back key cannot dismiss the dialog, so OK is the only way
		// to close it and run the listener. show() needs Android's UI thread, so run() must
		// execute there.
		new AlertDialog.Builder(currentActivity).setMessage("This trial version of Examplesoft Amazon IAP is for evaluation only and may not be distributed commercially.").setCancelable(false).setTitle("NON-COMMERCIAL USE").setNeutralButton("OK",listener).create().show();
	}
	
}
