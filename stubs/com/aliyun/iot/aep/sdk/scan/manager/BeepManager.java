// Stand-in for the scan SDK's beep manager (com.aliyun.iot.aep.sdk.scan, not served by any registry):
// plays the module's raw "beep" sound when a code was decoded.
package com.aliyun.iot.aep.sdk.scan.manager;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.aliyun.iot.aep.sdk.scan.R;

public class BeepManager {
    public final Activity activity;
    public MediaPlayer mediaPlayer;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public void updatePrefs() {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    // play the beep
    public void a() {
        close();
        // null when the sound can't be opened
        mediaPlayer = MediaPlayer.create(activity, R.raw.beep);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
