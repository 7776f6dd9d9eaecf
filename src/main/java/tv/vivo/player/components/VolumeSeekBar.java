/*
 * Vertical slider bound to the STREAM_MUSIC volume. Its range and starting position come from
 * AudioManager, and drags go to a SeekBarListener given this view. A content observer on the
 * system settings URI reports volume changes made outside the view through a VolumeCallback
 * created with 4. The observer is registered in the constructor and removed in
 * onDetachedFromWindow.
 */
package tv.vivo.player.components;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.smarters.iptv.R;

import callbacks.VolumeCallback;

import listeners.SeekBarListener;
import listeners.VolumeObserver;

public class VolumeSeekBar extends ConstraintLayout {
    public int maxVolume = 15;
    public VolumeObserver volumeObserver;
    public AudioManager audioManager;

    public ImageView icon;
    public VerticalSeekBar volumeSeekBar;

    public VolumeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.volume_seek_bar, this, true);

        volumeSeekBar = findViewById(R.id.seekBar);
        icon = findViewById(R.id.icon);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The initial 15 is replaced by the device maximum, so each progress step is one volume
        // step. A maximum of 15 gives positions 0 to 15.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setMax(maxVolume);
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 1));

        // follow volume changes made outside this view
        volumeObserver = new VolumeObserver(new Handler(), new VolumeCallback(4, this));
        // notifyForDescendants is true, so a change anywhere under the system settings URI reaches
        // the observer, not only volume changes.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Unregistering here keeps the resolver from calling into a detached view.
        if (volumeObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(volumeObserver);
        }

        super.onDetachedFromWindow();
    }
}
