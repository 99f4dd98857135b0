/*
 * Empty TiRootActivity subclass, so it runs with inherited behavior only.
 */
package com.talrotix.talrotix;

import org.appcelerator.titanium.TiRootActivity;

public final class RRRActivity extends TiRootActivity {

}
