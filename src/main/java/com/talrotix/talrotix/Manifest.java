/*
 * Holds the app's maps-receive permission name as a string constant.
 */
package com.talrotix.talrotix;

public final class Manifest {
	public static final class permission {
		public static final String	MAPS_RECEIVE	= "com.talrotix.talrotix.permission.MAPS_RECEIVE";
	}
}
