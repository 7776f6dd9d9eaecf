package e3;

import android.view.View;

import tv.vivo.player.activities.ContentsActivity;

/**
 * Moves focus from a list up to the contents screen's top bar.
 */
public class MenuClickListener {
    public final ContentsActivity activity;

    /**
     * kind names the screen (23: contents); only the contents screen uses this listener.
     */
    public MenuClickListener(int kind, ContentsActivity activity) {
        this.activity = activity;
    }

    public void onNavigatePrevious() {
        for (View button : new View[]{activity.liveButton, activity.movieButton, activity.seriesButton}) {
            if (button.isSelected()) button.requestFocus();
        }
    }

    public void onNavigateNext() {
        activity.searchInput.requestFocus();
    }
}
