/*
 * Handles each start intent one at a time on the IntentService's worker thread and reads its
 * extras. Times and lengths default to 0 when absent, the file name may be null, and bgm defaults
 * to -1.
 */
package com.norletor.voiceChanger.service;

import android.app.IntentService;
import android.content.Intent;

public class AudioTaskService extends IntentService {
    public AudioTaskService() {
        super("AudioTaskService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();

            int startTime=intent.getIntExtra("startTime", 0);
            int endTime=intent.getIntExtra("endTime", 0);
            int length=intent.getIntExtra("length", 0);
            int length2=intent.getIntExtra("length2", 0);
            String fileName = intent.getStringExtra("fileName");
            int bgm = intent.getIntExtra("bgm", -1);
        }
    }
}
