/*
 * Exposes one static factory that starts an AudioFocusRequest builder for the given focus gain
 * type.
 */
package com.norletor.voiceChanger.activity;

import android.media.AudioFocusRequest;

public abstract class AudioFocusHelper {
    public static AudioFocusRequest.Builder createAudioFocusRequestBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }
}
