/*
 * Vertical brightness slider built from the shared volume_seek_bar layout with a light icon. It
 * starts at the current system brightness and passes drag events to a SeekBarListener given this
 * view. window stays null until the host calls setWindow.
 */
package tv.vivo.player.components;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.smarters.iptv.R;

import listeners.SeekBarListener;

public class BrightnessSeekBar extends ConstraintLayout {

    public Window window;
    public VerticalSeekBar seekBar;

    public BrightnessSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.volume_seek_bar, this, true);

        seekBar = findViewById(R.id.seekBar);
        ImageView icon = findViewById(R.id.icon);

        icon.setImageResource(R.drawable.ic_light);
        // The 0 to 255 range matches the system SCREEN_BRIGHTNESS setting, so the stored value can
        // be used as progress directly.
        seekBar.setMax(255);

        // 50 is used only when the system setting cannot be read.
        int curBrightnessValue = 50;
        try {
            curBrightnessValue = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // setting missing: keep the default brightness
        }
        seekBar.setProgress(curBrightnessValue);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));
    }

    public void setWindow(Window window) {this.window = window;}
}
