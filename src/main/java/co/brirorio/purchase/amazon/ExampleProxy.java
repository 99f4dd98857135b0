/*
 * A Titanium view proxy whose view is a composite layout set to fill width and height. Its message
 * property always reads as a fixed string, and setMessage and printMessage only log.
 */
package co.brirorio.purchase.amazon;

import android.app.Activity;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.util.Log;
import org.appcelerator.titanium.util.TiConfig;
import org.appcelerator.titanium.util.TiConvert;
import org.appcelerator.titanium.view.TiCompositeLayout;
import org.appcelerator.titanium.view.TiUIView;

public class ExampleProxy extends TiViewProxy {
	// Standard Debugging variables
	private static final String LCAT = "ExampleProxy";
	private static final boolean DBG = TiConfig.LOGD;

	// Constructor
	public ExampleProxy() {
		super();
	}

	@Override 
	public TiUIView createView(Activity activity) {
		TiUIView view = new ExampleView(this);
		// Both auto-fill flags are set on every new view, so it stretches to the available width
		// and height.
		view.getLayoutParams().autoFillsHeight = true;
		view.getLayoutParams().autoFillsWidth = true;
		return view;
	}

	@Override
	public void handleCreationDict(KrollDict options) {
		super.handleCreationDict(options);
		// The superclass handles the creation options first; a message key is only logged.
		if (options.containsKey("message")) {
			Log.d(LCAT, "example created with message: " + (options.get("message")));
		}
	}

	// Methods
	public void printMessage(String message) {
		Log.d(LCAT, "printing message: " + message);
	}

	// Properties
	public String getMessage() {
		// Always returns the same constant; setMessage does not change it.
		return "Hello World from my module";
	}

	public void setMessage(String message) {
		Log.d(LCAT, "Tried setting module message to: " + message);
	}

	private class ExampleView extends TiUIView {

		public ExampleView(TiViewProxy proxy) {
			super(proxy);
			TiCompositeLayout.LayoutArrangement arrangement = TiCompositeLayout.LayoutArrangement.DEFAULT;
			// Only the exact strings horizontal and vertical change the arrangement; any other
			// layout value, or none, keeps DEFAULT.
			if (proxy.hasProperty("layout")) {
				String layout = TiConvert.toString(proxy.getProperty("layout")); 
				if (layout.equals("horizontal")) {
				arrangement = TiCompositeLayout.LayoutArrangement.HORIZONTAL;
				} else if (layout.equals("vertical")) {
					arrangement = TiCompositeLayout.LayoutArrangement.VERTICAL;
				}
			}
			setNativeView(new TiCompositeLayout(proxy.getActivity(), arrangement));
		}

		@Override
		public void processProperties(KrollDict d) {
			super.processProperties(d);
		}

	}

}
