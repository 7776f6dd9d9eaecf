/*
 * Click handler that flips the clicked view's selected state on every tap.
 */
package listeners;

import android.view.View;

public class SwitchClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        v.setSelected(!v.isSelected());
    }
}
