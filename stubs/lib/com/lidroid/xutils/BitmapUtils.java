// Stand-in for xUtils' BitmapUtils: a small working replacement written from its callers.
// display() decodes the picture off the main thread and sets it on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

	// The last uri asked for each view (main thread only), so a late load does not overwrite a newer one.
	private static final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

	public BitmapUtils(Context context) {
	}

	/** Loads uri (an http(s) URL or a local file path) into view; null or "" loads nothing. */
	public void display(final ImageView view, final String uri) {
		if (uri == null || uri.length() == 0) {
			pending.remove(view);
			return;
		}
		pending.put(view, uri);
		final Handler handler = new Handler(Looper.getMainLooper());
		// Each call starts a new thread and nothing is cached, while xUtils loads through a thread
		// pool and keeps memory and disk caches.
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = uri.startsWith("http") ? new URL(uri).openStream()
							: new FileInputStream(uri);
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null && uri.equals(pending.get(view))) {
							pending.remove(view);
							view.setImageBitmap(result);
						}
					}
				});
			}
		}.start();
	}
}
