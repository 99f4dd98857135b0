/*
 * init maps two fully qualified class names to the Rhino prototype classes that KrollBindings uses
 * for them.
 */
package co.brirorio.purchase.amazon;

import org.appcelerator.kroll.runtime.rhino.KrollBindings;

// Registers bindings
public class BrirorioAmazonPurchaseModuleGeneratedBindings {
	public static void init() {
		KrollBindings.addExternalBinding("co.brirorio.purchase.amazon.ExampleProxy", ExampleProxyPrototype.class);
		KrollBindings.addExternalBinding("co.brirorio.purchase.amazon.LanicaamazonpurchasemoduleModule", LanicaamazonpurchasemoduleModulePrototype.class);
	}
}
