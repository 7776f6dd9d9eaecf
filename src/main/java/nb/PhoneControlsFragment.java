/*
 * Phone variant of the controls built from fragment_phone_controls; after the shared setup it
 * hands the activity's window to the brightness bar, so moving that bar changes screen brightness.
 */
package nb;

import android.os.Bundle;
import android.view.View;

import app.smarters.iptv.R;

import tv.vivo.player.components.BrightnessSeekBar;

/**
 * The controls plus brightness and volume bars.
 */
public class PhoneControlsFragment extends ControlsFragment {
    public PhoneControlsFragment() {super(R.layout.fragment_phone_controls);}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BrightnessSeekBar) view.findViewById(R.id.brightness)).setWindow(requireActivity().getWindow());
    }
}
