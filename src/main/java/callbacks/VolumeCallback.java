package callbacks;

import android.media.AudioManager;

import tv.vivo.player.components.VolumeSeekBar;

/**
 * Moves the volume bar to the music volume after a change made outside it.
 */
public class VolumeCallback implements Runnable {
    public final int kind;
    public final VolumeSeekBar bar;

    public VolumeCallback(int kind, VolumeSeekBar bar) {
        this.kind = kind;
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.volumeSeekBar.setProgress(bar.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
