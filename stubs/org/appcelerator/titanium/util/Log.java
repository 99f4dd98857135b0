// Stand-in for the Titanium SDK's log (the SDK is not served): the same as the Kroll log.
package org.appcelerator.titanium.util;

public class Log extends org.appcelerator.kroll.common.Log {
}
