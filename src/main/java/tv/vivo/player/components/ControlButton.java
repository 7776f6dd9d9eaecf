/*
 * Focusable, clickable tile with a label, an icon and a bottom colour strip, inflated from
 * control_button and set up from XML attributes read through ViewAttrs.ATTRS. Focus changes go to
 * a FocusListener created with 1 and this view. setName and setImage let code change the label and
 * icon after inflation.
 */
package tv.vivo.player.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.smarters.iptv.R;

import attrs.ViewAttrs;

import focus.FocusListener;

public class ControlButton extends ConstraintLayout {
    public TextView nameView;
    public ImageView iconView;
    public View bottomColorView;

    public ControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.control_button, this, true);

        nameView = findViewById(R.id.name);
        iconView = findViewById(R.id.icon);
        bottomColorView = findViewById(R.id.bottom_color_view);

        // Values are read by index into ViewAttrs.ATTRS: the string at 7 becomes the label, the
        // resource at 3 the icon, and the colour at 5 the strip.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewAttrs.ATTRS);
        if (typedArray != null) {
            String name = typedArray.getString(7);
            setName(name);

            int resId = typedArray.getResourceId(3, 0);
            setImage(resId);

            int color = typedArray.getColor(5, 0);
            // A colour of 0 is also the default when the attribute is absent, so in that case the
            // strip keeps the colour from the layout.
            if (color != 0)
                bottomColorView.setBackgroundColor(color);

            // recycle hands the TypedArray back to the framework, so it must come after the last
            // read.
            typedArray.recycle();
        }

        setClickable(true);
        setFocusable(true);
        setOnFocusChangeListener(new FocusListener(1, this));
    }

    public void setImage(int resId) {
        iconView.setImageResource(resId);
    }

    public void setName(String name) {nameView.setText(name);}
}
