/*
 * Empty TiStylesheet subclass that RRRApplication assigns as its stylesheet.
 */
package com.talrotix.talrotix;

import org.appcelerator.titanium.TiStylesheet;

public final class ApplicationStylesheet extends TiStylesheet {
}
