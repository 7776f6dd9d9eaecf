/*
 * Controls variant built from fragment_controls, adding nothing else.
 */
package nb;

import app.smarters.iptv.R;

public class TvControlsFragment extends ControlsFragment {
    public TvControlsFragment() {super(R.layout.fragment_controls);}
}
