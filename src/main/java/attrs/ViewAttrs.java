package attrs;

import app.smarters.iptv.R;

public final class ViewAttrs {
    // Indices: 2 gap size, 3 image, 4 image size, 5 bottom colour, 6 text size, 7 name, 8 orientation.
    public static final int[] ATTRS = R.styleable.ViewAttrs;
}
