// Stand-in for Google Play services Tasks' Task (com.google.android.gms:play-services-tasks): an already finished task.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    Task() {
    }

    /** As in Play services, the listener runs on the main thread, never inside this call. */
    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
