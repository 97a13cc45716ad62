package com.britero.FelizCumpleConFlores;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Gallery98220Test {
	private Gallery98220 grid;

	@Before
	public void openGrid() {
		grid = Robolectric.buildActivity(Gallery98220.class).setup().get();
	}

	/** Runs the main looper until the image loader has handed the view its photo. */
	static void awaitPhoto(ImageView view) throws InterruptedException {
		for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(view.getDrawable());
	}

	private ImageView thumbnail(int position) {
		return (ImageView) grid.recyclerView.getChildAt(position).findViewById(R.id.thumbnail);
	}

	@Test
	public void gridShowsTitleAndOneThumbnailPerPhoto() throws InterruptedException {
		assertEquals("Feliz Cumpleaños con Flores", grid.getTitle().toString());
		assertTrue(grid.getActionBar().isShowing());
		assertEquals(0, grid.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		int photos = grid.getResources().getStringArray(R.array.Gallery98220_photo_index_files).length;
		assertEquals(photos, grid.recyclerView.getChildCount());
		for (int i = 0; i < photos; i++) {
			awaitPhoto(thumbnail(i));
		}
	}

	@Test
	public void tappingAThumbnailOpensItsPhoto() {
		grid.recyclerView.getChildAt(1).performClick();
		Intent opened = shadowOf(grid).getNextStartedActivity();
		assertEquals(Gallery98220_Content.class.getName(), opened.getComponent().getClassName());
		assertEquals(1, opened.getIntExtra("index_position", -1));
	}
}
