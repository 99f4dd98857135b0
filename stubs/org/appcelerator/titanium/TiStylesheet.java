// Stand-in for the Titanium SDK's stylesheet base (the SDK is not served): it holds no styles.
package org.appcelerator.titanium;

public class TiStylesheet {
}
