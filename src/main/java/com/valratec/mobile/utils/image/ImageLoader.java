/*
 * Loads a bitmap once per path and shows it in an ImageView. loadImage tags the view and answers
 * from the cache when it can. Otherwise it queues a task and gives the pool a runner that takes
 * one task from the front or back of the queue. The task decodes the image, caches it and posts it
 * to the main thread, which sets it only if the view's tag still matches. Each call adds one task
 * and one runner, so every queued task is run by some runner.
 */
package com.valratec.mobile.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Loads pictures on worker threads, keeps them in a memory cache and sets them on the main
 * thread. Tasks wait in one queue taken from the front (FIFO) or the back (LIFO, newest first).
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoader mInstance;

    private final LruCache<String, Bitmap> mCache;
    private final ExecutorService mPool;
    /**
     * Filled by loadImage and drained by pool runners; with LIFO the newest request runs first, so
     * the picture asked for most recently appears soonest.
     */
    private final LinkedBlockingDeque<Runnable> mTasks = new LinkedBlockingDeque<Runnable>();
    private final Type mType;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, Type type) {
        mType = type;
        // threadCount is how many tasks can decode at once.
        mPool = Executors.newFixedThreadPool(threadCount);
        // An eighth of the heap, counted in KB.
        mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counts each bitmap in KB to match the cache's size unit; a 100x100 ARGB_8888
                // bitmap is 40000 bytes, which counts as 39.
                return value.getByteCount() / 1024;
            }
        };
    }

    /**
     * The first call fixes the thread count and queue order.
     */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (mInstance == null) {
            mInstance = new ImageLoader(threadCount, type);
        }
        return mInstance;
    }

    /**
     * @param path    a URL, or a local file path when fromNet is false
     * @param fromNet whether path is fetched over HTTP
     */
    public void loadImage(final String path, final ImageView imageView, final boolean fromNet) {
        // Empty paths and null views are ignored, and the view's tag stays as it was.
        if (TextUtils.isEmpty(path) || imageView == null) {
            return;
        }
        // A recycled view may be asked for another picture before this one arrives; the tag
        // decides which result it shows.
        imageView.setTag(path);
        // A hit sets the picture at once on the calling thread, so loadImage must be called on the
        // main thread.
        Bitmap cached = mCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        mTasks.add(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread; a path that fails to load or decode gives null.
                final Bitmap bitmap = fromNet ? download(path) : BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    // On failure nothing is cached or shown, so the view keeps its old picture and
                    // a later call tries again.
                    return;
                }
                // Cached even when the view has moved on, so a later request for this path hits
                // the cache.
                mCache.put(path, bitmap);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Compares with the view's latest tag: if the view was given another path
                        // in the meantime, this bitmap is not shown.
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                // A runner does not carry its own task; it takes whichever task the queue order
                // picks, so under LIFO it may run a task from a later call.
                Runnable task = mType == Type.LIFO ? mTasks.pollLast() : mTasks.pollFirst();
                if (task != null) {
                    task.run();
                }
            }
        });
    }

    private Bitmap download(String path) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(path).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // A status of 400 or above throws from getInputStream and ends in null.
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
