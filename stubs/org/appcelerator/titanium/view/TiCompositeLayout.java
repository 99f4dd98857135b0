// Stand-in for the Titanium SDK's TiCompositeLayout (the SDK is not served): lays its children out on
// top of each other (DEFAULT), one below another (VERTICAL) or side by side (HORIZONTAL).
package org.appcelerator.titanium.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class TiCompositeLayout extends ViewGroup {
	public enum LayoutArrangement { DEFAULT, VERTICAL, HORIZONTAL }

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public boolean autoFillsWidth, autoFillsHeight;

		public LayoutParams() {
			super(WRAP_CONTENT, WRAP_CONTENT);
		}
	}

	private final LayoutArrangement arrangement;

	public TiCompositeLayout(Context context, LayoutArrangement arrangement) {
		super(context);
		this.arrangement = arrangement;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int width = 0, height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			boolean horizontal = arrangement == LayoutArrangement.HORIZONTAL, vertical = arrangement == LayoutArrangement.VERTICAL;
			width = horizontal ? width + child.getMeasuredWidth() : Math.max(width, child.getMeasuredWidth());
			height = vertical ? height + child.getMeasuredHeight() : Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = 0, y = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child's LayoutParams are never read in this stub, so each child is placed from
			// the top-left at a running offset; the SDK's TiCompositeLayout positions children by
			// their layout params.
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			if (arrangement == LayoutArrangement.HORIZONTAL) {
				x += child.getMeasuredWidth();
			} else if (arrangement == LayoutArrangement.VERTICAL) {
				y += child.getMeasuredHeight();
			}
		}
	}
}
