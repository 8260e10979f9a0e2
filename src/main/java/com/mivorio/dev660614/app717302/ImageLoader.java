package com.mivorio.dev660614.app717302;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * An asynchronous bitmap loader.
 * 
 * Loads and caches a bitmap in the background then return
 * it to a user specified callback.
 */
public class ImageLoader {
	private static final String TAG = ImageLoader.class.getName();

	/**
	 * A Handler built with no arguments uses the constructing thread's looper, so every listener
	 * callback runs on the thread that created the loader.
	 */
	private final Handler handler = new Handler();
	private final Loader loader = new Loader();

	/**
	 * Weak so the loader does not keep a context alive; once it is collected, queued requests are
	 * removed without being loaded.
	 */
	private WeakReference<Context> contextRef = null;

	/**
	 * An interface for classes to receive a loaded bitmap.
	 */
	public interface BitmapLoadListener {
		/**
		 * Bitmap has been loaded.
		 * @param bitmap loaded bitmap.
		 */
		void onBitmapLoaded(BitmapDrawable bitmap);
	}

	protected interface ImageCache {
		public Bitmap get(String url);

		void put(String url, Bitmap bitmap);

		boolean contains(String url);
	}

	protected static final class MemoryCache implements ImageCache {
		/**
		 * Soft references let the VM reclaim bitmaps under memory pressure, so contains() can be
		 * true while the bitmap is already gone. The UI and loader threads both use it, so each call
		 * holds the cache's lock.
		 */
		private final HashMap<String, SoftReference<Bitmap>> cache;

		public MemoryCache() {
			cache = new HashMap<String, SoftReference<Bitmap>>();
		}

		@Override
		public final synchronized Bitmap get(String url) {
			return cache.get(url).get();
		}

		@Override
		public final synchronized void put(String url, Bitmap bitmap) {
			cache.put(url, new SoftReference<Bitmap>(bitmap));
		}

		@Override
		public final synchronized boolean contains(String url) {
			return cache.containsKey(url);
		}
	}

	/**
	 * Current list of image requests; read and changed, like thread, only under this loader's lock.
	 */
	private final ArrayList<ImageRequest> requests;

	/**
	 * Current bitmap cache.
	 */
	final ImageCache cache;

	/**
	 * Current loading thread.
	 */
	private Thread thread;

	/**
	 * Creates a new image loader.
	 *
	 * @return A new image loader.
	 */
	public static ImageLoader create(Context context) {
		return new ImageLoader(new MemoryCache(), context);
	}

	/**
	 * Initializes a new image loader with the specified cache.
	 * @param cache an image cache to use.
	 */
	private ImageLoader(ImageCache cache, Context context) {
		this.thread = new Thread(loader);
		this.cache = cache;
		this.requests = new ArrayList<ImageRequest>();

		this.contextRef = new WeakReference<Context>(context);
	}

	/**
	 * Asynchronously loads an image from the app's assets.
	 *
	 * If the image is cached it is returned immediately; otherwise null is
	 * returned and the listener is notified once the image has been loaded.
	 * @param url path of the image inside the assets.
	 * @param listener listener which will be notified of the new image.
	 * @return bitmap or null
	 */
	public final synchronized BitmapDrawable load(String url, BitmapLoadListener listener) {
		// The key can outlive its bitmap; a null result falls through and the image is queued for
		// loading again.
		if (this.cache.contains(url)) {
			Bitmap bitmap = this.cache.get(url);
			if (bitmap != null) {
				return newDrawable(bitmap);
			}
		}

		ImageRequest request = new ImageRequest(url, listener);
		this.requests.add(request);

		// A Thread can be started only once, so a finished one is replaced by a new thread on the
		// same Loader; a running thread picks the new request up from the list.
		if (this.thread.getState() == Thread.State.NEW) {
			this.thread.start();
		} else if (this.thread.getState() == Thread.State.TERMINATED) {
			thread = new Thread(loader);
			thread.start();
		}
        return null;
	}

	private BitmapDrawable newDrawable(Bitmap bitmap) {
		Context context = contextRef.get();
		// Built with the resources so the bitmap is drawn at the screen's density.
		return new BitmapDrawable(context == null ? null : context.getResources(), bitmap);
	}

	/**
	 * Background loading thread.
	 */
	final class Loader implements Runnable {
		private Loader() {
		}

		public final void run() {
			// Locking the Loader keeps two loading threads from draining the list at the same
			// time.
			synchronized (this) {
				while (true) {
					final ImageRequest request;
					synchronized (ImageLoader.this) {
						// A thread that finds the list empty still runs for a moment: an unstarted
						// one stands in for it, so that load() starts it for the next request.
						if (requests.isEmpty()) {
							thread = new Thread(loader);
							break;
						}
						request = requests.remove(0);
					}
					if (request == null) {
						break;
					}

					// Handles a URL queued more than once: the first request loaded it, so later
					// ones are answered from the cache without reading the asset again.
					if (cache.contains(request.url) && cache.get(request.url) != null) {
						handler.post(new Runnable() {
							public void run() {
								if (request.listener != null) {
									// Read again on the handler thread because the bitmap may have
									// been reclaimed since the check; in that case no callback is
									// made.
									Bitmap bitmap = cache.get(request.url);
									if (bitmap != null) {
										request.listener.onBitmapLoaded(newDrawable(bitmap));
									}
								}
							}
						});
						continue;
					}

					Context context = null;
					if (contextRef != null) {
						context = contextRef.get();
					}

					// Without a context the request is simply dropped and its listener is never
					// called.
					if (context != null) {
						try {
							InputStream fis = context.getResources().getAssets().open(request.url);
							try {
								Bitmap bitmap = BitmapSampler.decodeSampled(fis);
								// When decoding yields null, nothing is cached or posted and the
								// listener is not notified.
								if (bitmap != null) {
									cache.put(request.url, bitmap);

									final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
									handler.post(new Runnable() {
										public void run() {
											if (request.listener != null) {
												request.listener.onBitmapLoaded(drawable);
											}
										}
									});
								}
							} finally {
								// Closed in finally so the stream is released even if decoding
								// throws.
								fis.close();
							}
						} catch (IOException e) {
							// The asset could not be read; skip this request.
						}
					}
				}
			}
		}
	}

	/**
	 * An image request.
	 */
	final class ImageRequest {
		final String url;

		final BitmapLoadListener listener;

		public ImageRequest(String url, BitmapLoadListener listener) {
			this.url = url;
			this.listener = listener;
		}
	}
}
