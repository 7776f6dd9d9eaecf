package focus;

import android.view.View;

import app.smarters.iptv.R;

/**
 * Focus look of ControlButton (1), Menu (2), StreamMenu (3) and SwitchButton (4): the bottom
 * colour view shows while focused, and the menu tiles also grow a little.
 */
public class FocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final View view;

    public FocusListener(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        view.findViewById(R.id.bottom_color_view).setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        if (kind == 2 || kind == 3) {
            float scale = hasFocus ? 1.1f : 1f;
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
