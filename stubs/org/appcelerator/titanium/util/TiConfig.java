// Stand-in for the Titanium SDK's build config (the SDK is not served): the same as the Kroll one.
package org.appcelerator.titanium.util;

public class TiConfig extends org.appcelerator.kroll.common.TiConfig {
}
