// Stand-in for the Titanium SDK's external module contract (the SDK is not served).
package org.appcelerator.kroll;

public interface KrollExternalModule {
	void bootstrap();
}
