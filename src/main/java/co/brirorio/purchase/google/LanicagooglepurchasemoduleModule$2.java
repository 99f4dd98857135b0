/*
 * Runnable that shows a titled trial notice dialog on the current Titanium activity, meant to run
 * on the UI thread. The dialog cannot be cancelled, so the back button cannot dismiss it; its only
 * button, OK, runs the given listener.
 */
package co.brirorio.purchase.google;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.appcelerator.titanium.TiApplication;

class LanicagooglepurchasemoduleModule$2 implements Runnable {
	final LanicagooglepurchasemoduleModule module;
	final DialogInterface.OnClickListener listener;

	LanicagooglepurchasemoduleModule$2(LanicagooglepurchasemoduleModule module, DialogInterface.OnClickListener listener) {
		this.module = module;
		this.listener = listener;
	}

	public void run() {
		new AlertDialog.Builder(TiApplication.getInstance().getCurrentActivity())
			.setMessage("This trial version of Brirorio Google IAP is for evaluation only and may not be distributed commercially.")
			.setCancelable(false)
			.setTitle("NON-COMMERCIAL USE")
			.setNeutralButton("OK", listener).create().show();
	}
}
