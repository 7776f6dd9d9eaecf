/*
 * Moves focus on the contents screen: previous returns it to whichever of the live, movie and
 * series buttons is selected, and next sends it to the search input.
 */
package e3;

import android.view.View;

import tv.vivo.player.activities.ContentsActivity;

public class MenuClickListener {
    public final ContentsActivity activity;

    // kind: the screen (23, contents)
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
