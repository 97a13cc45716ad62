package com.britero.FelizCumpleConFlores;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Decodes the app's photo assets off the main thread and keeps the latest ones. One per process. */
public final class ImageCache {
	private static ImageCache instance;

	private final Context context;
	/**
	 * Holds at most 32 drawables: LruCache counts entries when sizeOf is not overridden.
	 */
	private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(32);
	/**
	 * A single thread decodes the assets one at a time, in the order they were requested.
	 */
	private final ExecutorService loader = Executors.newSingleThreadExecutor();

	private ImageCache(Context context) {
		this.context = context;
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the singleton holds no activity.
			instance = new ImageCache(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the cached drawable of the asset at once, else null: the asset is then decoded in the
	 * background, cached, and handed to the callback on the main thread.
	 */
	public BitmapDrawable getDrawable(final String path, final ThumbnailCallback callback) {
		BitmapDrawable drawable = cache.get(path);
		if (drawable != null) {
			return drawable;
		}
		loader.execute(new Runnable() {
			@Override
			public void run() {
				// A failed open is only logged; the callback is then never called.
				try (InputStream in = context.getAssets().open(path)) {
					final BitmapDrawable loaded = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
					// The cache write and the callback both run on the main thread. Two requests
					// for the same uncached path both decode it.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							cache.put(path, loaded);
							callback.onLoaded(loaded);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		return null;
	}
}
