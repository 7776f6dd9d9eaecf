/*
 * Focusable, clickable heart button that only inflates button_heart on the secondary button
 * background. It sets no listeners of its own, so callers attach any click handling.
 */
package tv.vivo.player.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.smarters.iptv.R;

public class HeartButton extends ConstraintLayout {

    public HeartButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.button_heart, this, true);

        setBackgroundResource(R.drawable.button_secondary_bg);
        setFocusable(true);
        setClickable(true);
    }
}
