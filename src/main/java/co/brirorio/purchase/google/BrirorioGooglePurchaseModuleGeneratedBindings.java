/*
 * Maps the module's Java class name to its Rhino prototype class in Kroll's external bindings.
 */
package co.brirorio.purchase.google;

import org.appcelerator.kroll.runtime.rhino.KrollBindings;

public class BrirorioGooglePurchaseModuleGeneratedBindings {
	public static void init() {
		KrollBindings.addExternalBinding("co.brirorio.purchase.google.LanicagooglepurchasemoduleModule", LanicagooglepurchasemoduleModulePrototype.class);
	}
}
