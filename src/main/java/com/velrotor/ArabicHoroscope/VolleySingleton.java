/*
 * On the first getInstance call, creates and starts a RequestQueue with a disk cache in the
 * "volley" folder under the app cache directory and a HurlStack network, and returns that same
 * instance on every later call.
 */
package com.velrotor.ArabicHoroscope;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The one request queue of the app.
 */
public class VolleySingleton {
    private static VolleySingleton instance;
    private final RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    /**
     * synchronized so that two threads cannot each build their own queue.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            // Only the application context reaches the constructor, and contexts passed on later
            // calls are ignored.
            instance = new VolleySingleton(context.getApplicationContext());
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
