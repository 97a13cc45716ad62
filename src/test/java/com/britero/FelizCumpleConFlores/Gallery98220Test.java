package com.britero.FelizCumpleConFlores;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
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

	/** Long-presses the thumbnail at the position and returns the context menu that it shows. */
	private AlertDialog longPress(int position) {
		grid.recyclerView.getChildAt(position).performLongClick();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private byte[] photoBytes(int position) throws Exception {
		String file = grid.getResources().getStringArray(R.array.Gallery98220_photo_files)[position];
		try (InputStream in = grid.getAssets().open("Gallery98220/gallery_1/" + file)) {
			return in.readAllBytes();
		}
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

	@Test
	public void longPressMenuSharesThePhotoThroughTheAssetProvider() throws Exception {
		AlertDialog menu = longPress(2);
		assertEquals(grid.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
		MenuItem wallpaper = (MenuItem) menu.getListView().getAdapter().getItem(0);
		MenuItem share = (MenuItem) menu.getListView().getAdapter().getItem(1);
		assertEquals(grid.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle().toString());
		assertEquals(grid.getString(R.string.photo_context_menu_share), share.getTitle().toString());
		assertEquals(1, wallpaper.getGroupId());
		assertEquals(3, share.getGroupId());
		assertEquals(2, wallpaper.getItemId());
		assertEquals(2, share.getItemId());

		shadowOf(menu).clickOnItem(1);
		Intent send = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("image/jpeg", grid.getContentResolver().getType(stream));
		try (AssetFileDescriptor afd = grid.getContentResolver().openAssetFileDescriptor(stream, "r"); InputStream in = afd.createInputStream()) {
			byte[] photo = photoBytes(2);
			assertEquals(photo.length, afd.getLength());
			assertArrayEquals(photo, in.readAllBytes());
		}
	}
}
