// Stand-in for Google Play services Tasks (com.google.android.gms.tasks), which no registry here serves:
// a task that is already complete, with the members the app calls.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {

    private final Exception exception;

    // A complete task: successful when exception is null
    public Task(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    // The task is complete already: the listener runs next on the main looper
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
