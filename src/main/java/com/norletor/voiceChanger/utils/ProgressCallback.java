/*
 * Listener that a task reports to: its start, integer progress, a result of type T or an error
 * message, with isCancelled for the task to ask whether it should stop.
 */
package com.norletor.voiceChanger.utils;

public interface ProgressCallback<T> {

    void onResult(T result);
    void onError(String error);
    void onStart();
    boolean isCancelled();
    void onProgress(int progress);

}
