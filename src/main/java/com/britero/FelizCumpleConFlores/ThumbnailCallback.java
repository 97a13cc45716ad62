package com.britero.FelizCumpleConFlores;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Hands a loaded photo to its view, unless the view has since been bound to another path. */
public class ThumbnailCallback {
	private final ImageView view;
	private final String path;

	public ThumbnailCallback(ImageView view, String path) {
		this.view = view;
		this.path = path;
	}

	/**
	 * A view rebound to another path carries a different tag, so a late load for it is dropped.
	 */
	public void onLoaded(BitmapDrawable drawable) {
		if (path.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}
