// Stand-in for the ti.mely Titanium module (that module is not part of this project).
package ti.mely;

import org.appcelerator.titanium.TiApplication;

public class TimelyModule {
	public static void onAppCreate(TiApplication app) {
	}
}
