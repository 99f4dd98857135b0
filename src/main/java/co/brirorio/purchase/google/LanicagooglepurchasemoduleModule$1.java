/*
 * Dialog click listener that keeps the SKU, item type and payload of one purchaseItem call and,
 * when its button is pressed, starts that purchase on the module's shared plugin.
 */
package co.brirorio.purchase.google;

import android.content.DialogInterface;

class LanicagooglepurchasemoduleModule$1 implements DialogInterface.OnClickListener {
	final LanicagooglepurchasemoduleModule module;
	final String sku;
	final String itemType;
	final String payload;

	LanicagooglepurchasemoduleModule$1(LanicagooglepurchasemoduleModule module, String sku, String itemType, String payload) {
		this.module = module;
		this.sku = sku;
		this.itemType = itemType;
		this.payload = payload;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		module.getGooglePurchasePlugin().purchaseItem(sku, itemType, payload);
	}
}
