/*
 * Keeps one process-wide Volley request queue behind a lazily created singleton. init builds and
 * starts the queue once from the application context, add puts requests on it, and release stops
 * it and drops it so a later init can build a new one.
 */
package com.selterix.sdk.arcane.mobblokit;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {
    private static RequestManager s_instance = null;

    protected RequestQueue m_queue = null;

    private RequestManager() {
    }

    public void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException(ThrowableMessage.argumentNull("context"));
        }

        if (m_queue == null) {
            m_queue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    /**
     * Needs init first: before init, or after release, m_queue is null and this throws
     * NullPointerException.
     */
    public <T> void add(Request<T> request) {
        m_queue.add(request);
    }

    public void release() {
        if (m_queue != null) {
            m_queue.stop();
            m_queue = null;
        }
    }

    public static RequestManager getInstance() {
        if (s_instance == null)
            s_instance = new RequestManager();
        return s_instance;
    }
}
