// Stands in for the TapForTap SDK's banner (an ad service is not rebuilt: the view stays blank).
package com.tapfortap;

import android.content.Context;
import android.view.View;

public class Banner extends View {
	public Banner(Context c) { super(c); }
}
