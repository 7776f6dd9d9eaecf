/*
 * Seek bar listener that applies the progress as it changes: kind 0 writes the window brightness
 * of a BrightnessSeekBar, and any other kind sets the music stream volume.
 */
package listeners;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import tv.vivo.player.components.BrightnessSeekBar;

/**
 * Kind 0 sets the window brightness of a BrightnessSeekBar, kind 1 the music volume.
 */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final View view;
    public final int kind;

    public SeekBarListener(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (kind == 0) {
            var window = ((BrightnessSeekBar) view).window;
            // There is no window until setWindow is called, so earlier moves are ignored.
            if (window == null) return;
            WindowManager.LayoutParams params = window.getAttributes();
            // Progress 0 to 255 maps to brightness 0 to 1; for example, 128 gives about 0.5.
            params.screenBrightness = progress / 255f;
            window.setAttributes(params);
        } else {
            AudioManager audioManager = (AudioManager) view.getContext().getSystemService(Context.AUDIO_SERVICE);
            // Flag 0 changes the volume without showing the system volume panel.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
