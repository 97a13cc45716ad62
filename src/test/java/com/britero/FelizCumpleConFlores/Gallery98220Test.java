package com.britero.FelizCumpleConFlores;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Gallery98220Test {
	private Gallery98220 grid;

	@Before
	public void openGrid() {
		// setup() takes the activity through create, start, resume and visible, so the grid is
		// laid out and getChildAt finds its cells.
		grid = Robolectric.buildActivity(Gallery98220.class).setup().get();
	}

	/** Runs the main looper until the image loader has handed the view its photo. */
	static void awaitPhoto(ImageView view) throws InterruptedException {
		// Polls up to 500 times at 10 ms, about five seconds in all, idling the main looper each
		// round so that the Runnable ImageCache posts from its loader thread can run.
		for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(view.getDrawable());
	}

	private ImageView thumbnail(int position) {
		// getChildAt indexes on-screen children, so it matches the adapter position only while
		// every cell from the top is visible.
		return grid.recyclerView.getChildAt(position).findViewById(R.id.thumbnail);
	}

	/** Long-presses the thumbnail at the position and returns the context menu that it shows. */
	private AlertDialog longPress(int position) {
		grid.recyclerView.getChildAt(position).performLongClick();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private byte[] photoBytes(int position) throws Exception {
		// Builds the path from photo_files, as Gallery98220_Content does, not from the index_files
		// array that the grid count uses.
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
		// GridView creates views only for visible cells, so this holds only if every photo fits on
		// screen.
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
		// The grid must pass the tapped position as the index_position extra that
		// Gallery98220_Content reads.
		assertEquals(1, opened.getIntExtra("index_position", -1));
	}

	@Test
	public void longPressMenuSharesThePhotoThroughTheAssetProvider() throws Exception {
		AlertDialog menu = longPress(2);
		assertEquals(grid.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
		// Item 0 must be the wallpaper entry and item 1 the share entry, because the later
		// clickOnItem calls rely on that order.
		MenuItem wallpaper = (MenuItem) menu.getListView().getAdapter().getItem(0);
		MenuItem share = (MenuItem) menu.getListView().getAdapter().getItem(1);
		assertEquals(grid.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle().toString());
		assertEquals(grid.getString(R.string.photo_context_menu_share), share.getTitle().toString());
		// Both entries share item id 2 and differ only by group id: 1 for wallpaper and 3 for
		// share.
		assertEquals(1, wallpaper.getGroupId());
		assertEquals(3, share.getGroupId());
		assertEquals(2, wallpaper.getItemId());
		assertEquals(2, share.getItemId());

		shadowOf(menu).clickOnItem(1);
		// The started activity is a chooser, and its EXTRA_INTENT carries the actual ACTION_SEND
		// intent.
		Intent send = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("image/jpeg", grid.getContentResolver().getType(stream));
		try (AssetFileDescriptor afd = grid.getContentResolver().openAssetFileDescriptor(stream, "r"); InputStream in = afd.createInputStream()) {
			byte[] photo = photoBytes(2);
			// openFd reports the asset's stored length, which equals the byte count only for an
			// uncompressed asset.
			assertEquals(photo.length, afd.getLength());
			assertArrayEquals(photo, in.readAllBytes());
		}
	}

	private static File export(String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Feliz Cumpleaños con Flores/" + name);
	}

	private void chooseWallpaper(int position) {
		shadowOf(longPress(position)).clickOnItem(0);
	}

	private void assertPermissionRequested() {
		// Reads both queues: the permission request is recorded once as a started-for-result entry
		// with code 2 and once as a plain started intent.
		assertEquals(2, shadowOf(grid).getNextStartedActivityForResult().requestCode);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(grid).getNextStartedActivity().getAction());
	}

	@Test
	public void wallpaperExportsThePhotoAndOffersItToSetAs() throws Exception {
		shadowOf(grid.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		chooseWallpaper(0);
		assertArrayEquals(photoBytes(0), Files.readAllBytes(export("wallpaper.jpg").toPath()));
		// The chooser's inner intent is ACTION_ATTACH_DATA, the set-as action, and its data Uri
		// must read back the same bytes.
		Intent attach = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		try (InputStream in = grid.getContentResolver().openInputStream(attach.getData())) {
			assertArrayEquals(photoBytes(0), in.readAllBytes());
		}

		// A second export keeps the first one: the new file gets a counter in its name,
		// wallpaper1.jpg.
		chooseWallpaper(1);
		assertArrayEquals(photoBytes(1), Files.readAllBytes(export("wallpaper1.jpg").toPath()));
	}

	@Test
	public void wallpaperAsksForThePermissionAndGoesOnOnlyWhenGranted() {
		chooseWallpaper(0);
		assertPermissionRequested();
		// A denial must leave no file and start nothing; the granted result that follows makes the
		// grid go on and export.
		grid.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
		assertFalse(export("wallpaper.jpg").exists());
		assertNull(shadowOf(grid).getNextStartedActivity());
		grid.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertTrue(export("wallpaper.jpg").exists());
	}

	@Test
	public void wallpaperRationaleDialogRequestsThePermissionOnOk() {
		// With a rationale due, the grid shows the explanation dialog first and starts no request
		// until OK is pressed.
		shadowOf(grid.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		chooseWallpaper(0);
		assertNull(shadowOf(grid).getNextStartedActivity());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(grid.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertPermissionRequested();
	}

	@Test
	public void withNoSetAsAppTheWallpaperIsSetFromTheAsset() throws Exception {
		shadowOf(grid.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// checkActivities(true) makes startActivity fail when nothing resolves the intent, so with
		// no set-as app the grid sets the wallpaper through WallpaperManager.
		shadowOf(grid.getApplication()).checkActivities(true);
		chooseWallpaper(0);
		byte[] photo = photoBytes(0);
		assertTrue(BitmapFactory.decodeByteArray(photo, 0, photo.length).sameAs(shadowOf(WallpaperManager.getInstance(grid)).getBitmap(WallpaperManager.FLAG_SYSTEM)));
		// The system announces the new wallpaper
		grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// The toast is checked only after the broadcast has been delivered by idling the looper.
		assertEquals(grid.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}
}
