/*
 * Menu entry with a logo and a name whose size, gap, icon, orientation and bottom colour come from
 * XML attributes. The constructor stores imageSize before it calls setImage, so the XML icon gets
 * the sized layout params, and later setImage calls reuse that size. Focus changes go to a
 * FocusListener created with 2 and this view.
 */
package tv.vivo.player.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.smarters.iptv.R;

import attrs.ViewAttrs;

import focus.FocusListener;

import tb.AppUtils;

public class Menu extends ConstraintLayout {
    public int imageSize;
    public TextView nameView;
    public ImageView logoView;
    public View bottomColorView;
    public LinearLayout contentLayout;

    public Menu(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.item_menu, this, true);

        nameView = findViewById(R.id.txt_name);

        // The name view is marked selected only on phones, so any marquee set in the layout
        // scrolls only there.
        if (AppUtils.isPhone(getContext())){
            nameView.setSelected(true);
       }

        logoView = findViewById(R.id.image_logo);
        contentLayout = findViewById(R.id.menu_content);
        bottomColorView = findViewById(R.id.bottom_color_view);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewAttrs.ATTRS);
        if (typedArray != null) {
            setName(typedArray.getString(7));

            // This must be read before setImage below, because setImage sizes the logo from it. A
            // value of 0, which is also the result when the attribute is absent, keeps the
            // layout's own params.
            imageSize = typedArray.getDimensionPixelSize(4, 0);

            // getDimension already returns pixels, hence COMPLEX_UNIT_PX here. Reading the value
            // as sp would scale it a second time.
            float textSize = typedArray.getDimension(6, 0);
            if (textSize != 0)
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            int marginSize = typedArray.getDimensionPixelSize(2, 0);
            // A non-zero value replaces the gap view's params with a square, so 16 pixels gives a
            // 16 by 16 spacer.
            if (marginSize != 0) {
                View view = findViewById(R.id.gap);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(marginSize, marginSize);
                view.setLayoutParams(params);
            }

            int resId = typedArray.getResourceId(3, 0);
            setImage(resId);

            // Without the attribute, the content stacks vertically.
            int orientation = typedArray.getInteger(8, LinearLayout.VERTICAL);
            contentLayout.setOrientation(orientation);

            int color = typedArray.getColor(5, 0);
            if (color != 0)
                bottomColorView.setBackgroundColor(color);

            typedArray.recycle();
        }

        setOnFocusChangeListener(new FocusListener(2, this));
        setFocusable(true);
        setClickable(true);
    }

    /**
     * Sets the icon and, when imageSize is non-zero, forces a square of that many pixels. With 0,
     * the logo keeps its current params.
     */
    public void setImage(int resId) {
        logoView.setImageResource(resId);

        if (imageSize != 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
            logoView.setLayoutParams(params);
        }
    }
    public void setName(String name) {nameView.setText(name);}
}
