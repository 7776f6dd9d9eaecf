/*
 * Content observer that runs the given callback on each change it is notified of, using the given
 * handler.
 */
package listeners;

import android.database.ContentObserver;
import android.os.Handler;

public class VolumeObserver extends ContentObserver {
    public final Runnable callback;

    public VolumeObserver(Handler handler, Runnable callback) {
        super(handler);
        this.callback = callback;
    }

    @Override
    public void onChange(boolean selfChange) {
        callback.run();
    }
}
