/*
 * Shows one gallery photo. onCreate turns the tapped position into an asset path under
 * Gallery98220/gallery_1 and asks the process-wide ImageCache for it: a cached photo is set at
 * once, and an uncached one arrives later through ThumbnailCallback. The other overrides set up
 * the base activity's visible action bar and its Up target.
 */
package com.britero.FelizCumpleConFlores;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/** Shows the photo at the grid position given as "index_position", fitted to the screen. */
public class Gallery98220_Content extends AndromoActivity {
	private static AndromoActivity.NavigationHelper navHelper = new AndromoActivity.NavigationHelper();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery98220_activity_title);

		//Load the photo the grid was tapped on, as getPhotoPath builds its path
		int position = getIntent().getIntExtra("index_position", 0);
		// A missing extra gives position 0, the first photo, and a position past the end of the
		// array throws ArrayIndexOutOfBoundsException.
		String filepath = "Gallery98220/gallery_1/" + getResources().getStringArray(R.array.Gallery98220_photo_files)[position];
		ImageView photo = findViewById(R.id.photo);
		// The tag is set before the lookup so that a later background load finds the path it
		// expects on the view.
		photo.setTag(filepath);
		BitmapDrawable drawable = ImageCache.getInstance(this).getDrawable(filepath, new ThumbnailCallback(photo, filepath));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			photo.setTag(null);
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_content_main);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return navHelper.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery98220_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
}
