/*
 * Opens the photo activity for position 1, waits for the photo to load, and compares it with the
 * decoded asset. It then checks that the Up arrow is on, and that pressing Up starts the grid
 * activity and finishes the photo activity.
 */
package com.britero.FelizCumpleConFlores;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Gallery98220_ContentTest {
	@Test
	public void showsThePhotoAtItsPositionAndUpReturnsToTheGrid() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery98220_Content.class).putExtra("index_position", 1);
		Gallery98220_Content content = Robolectric.buildActivity(Gallery98220_Content.class, intent).setup().get();
		ImageView photo = content.findViewById(R.id.photo);
		Gallery98220Test.awaitPhoto(photo);
		// Position 1 must map to flor_2.jpg, so this pins the second entry of
		// Gallery98220_photo_files.
		assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeStream(content.getAssets().open("Gallery98220/gallery_1/flor_2.jpg"))));

		// Up is shown only if activity_000_classes names a class other than Gallery98220_Content,
		// as NavigationHelper.isReachable requires.
		assertTrue((content.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
		assertEquals(Gallery98220.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
		assertTrue(content.isFinishing());
	}
}
