/*
 * Focusable, clickable option button inflated from option_button, labelled from the string at
 * index 7 of ViewAttrs.ATTRS. Clicks go to a new SwitchClickListener and focus changes to a
 * FocusListener created with 4. bottomColorView is looked up but not coloured here.
 */
package tv.vivo.player.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.smarters.iptv.R;

import attrs.ViewAttrs;

import focus.FocusListener;

import listeners.SwitchClickListener;

public class SwitchButton extends ConstraintLayout {
    public View bottomColorView;
    public TextView nameView;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.option_button, this, true);

        nameView = findViewById(R.id.txt_name);
        bottomColorView = findViewById(R.id.bottom_color_view);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewAttrs.ATTRS);
        if (typedArray != null) {
            // When the attribute is absent, getString returns null and the TextView shows empty
            // text.
            setName(typedArray.getString(7));

            typedArray.recycle();
        }

        setFocusable(true);
        setClickable(true);
        setOnFocusChangeListener(new FocusListener(4, this));
        setOnClickListener(new SwitchClickListener());
    }

    public void setName(String name) {
        nameView.setText(name);
    }
}
