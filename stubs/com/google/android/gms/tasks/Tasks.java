// Stand-in for Google Play services Tasks' Tasks factory (com.google.android.gms:play-services-tasks).
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>();
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new Task<>();
    }
}
