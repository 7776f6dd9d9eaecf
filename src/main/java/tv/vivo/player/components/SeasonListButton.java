/*
 * Focusable, clickable button with one label from button_season_list, shown on the secondary
 * button background. setName replaces the label.
 */
package tv.vivo.player.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.smarters.iptv.R;

public class SeasonListButton extends ConstraintLayout {
    public TextView nameView;

    public SeasonListButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.button_season_list, this, true);

        nameView = findViewById(R.id.name);
        // Unlike Menu, the label is marked selected on every device.
        nameView.setSelected(true);

        setBackgroundResource(R.drawable.button_secondary_bg);
        setFocusable(true);
        setClickable(true);
    }

    public void setName(String name) {nameView.setText(name);}
}
