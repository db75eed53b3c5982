/*
 * Wraps one native instance from the loaded soundtouch library: the constructor stores its handle
 * in nativePtr, and each public method passes that handle with its arguments to a matching native
 * call. The static block loads the library when the class is initialized, before any of those
 * calls can run.
 */
package com.norletor.soundtouch;

public final class SoundTouch {

    public long nativePtr = 0;

    public SoundTouch() {
        nativePtr = newInstance();
    }

    public int processAudioFile(String wav, String out) {
        return processFile(nativePtr, wav, out);
    }

    public void setPitch(float semi) {
        setPitchSemiTones(nativePtr, semi);
    }

    public void changeTempo(float tempo) {
        setTempo(nativePtr, tempo);
    }


    private final native int processFile(long ptr, String in, String out);

    private static final native long newInstance();

    private final native void setPitchSemiTones(long ptr, float semi);

    private final native void setTempo(long ptr, float tempo);

    static {
        System.loadLibrary("soundtouch");
    }
}
