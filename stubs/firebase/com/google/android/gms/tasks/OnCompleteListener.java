/*
 * Stand-in for Google Play services' OnCompleteListener, for the Firebase Cloud Messaging stand-in.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
