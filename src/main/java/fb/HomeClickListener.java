/*
 * Click handler for the home screen's tiles, one instance per tile number. onClick switches on
 * that number to open a contents screen, show account details, reload or add a playlist, confirm
 * exit, clear the notification badge or open settings. Playlist work goes through
 * activity.loadPlaylist, with initViews passed as the callback to run once loading succeeds.
 */
package fb;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.smarters.iptv.R;

import repository.AppRepository;

import tb.AppUtils;

import tv.vivo.player.activities.HomeActivity;
import tv.vivo.player.activities.SettingsActivity;
import tv.vivo.player.models.PlaylistModel;

/**
 * One home tile's job, chosen by tile as HomeActivity wires them.
 */
public class HomeClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    /**
     * Numbers that onClick does not handle, such as 8, make the click do nothing.
     */
    public final int tile;

    public HomeClickListener(HomeActivity activity, int tile) {
        this.activity = activity;
        this.tile = tile;
    }

    @Override
    public void onClick(View v) {
        switch (tile) {
            // Search, Catch-up and Favourites open the live screen, which holds all three.
            case 0: case 4: case 11: case 12: activity.openContents(R.id.menu_live); break;
            case 5: activity.openContents(R.id.menu_movie); break;
            case 6: activity.openContents(R.id.menu_series); break;
            case 1:
                // Shows the MAC address, device key and playlist URL together in one dialog that
                // has only an OK button.
                new AlertDialog.Builder(activity).setMessage("MAC address: " + activity.appInfo.getMacAddress()
                        + "\nDevice key: " + activity.appInfo.getDevice_key() + "\n" + AppUtils.getPlaylistUrl(activity))
                        .setPositiveButton(android.R.string.ok, null).show();
                break;
            case 2:
                // Reload passes force true, so streams are downloaded again even if they are
                // fresh; with no current playlist the tile does nothing.
                PlaylistModel current = activity.appState.getCurrentPlaylist();
                if (current != null) activity.loadPlaylist(current, true, activity::initViews);
                break;
            case 3: activity.confirmExit(); break;
            case 7: askPlaylist(); break;
            case 9:
                // Records the newest notification time under last_seen_notification, then hides
                // the badge right away.
                activity.appState.prefs.edit().putLong("last_seen_notification", activity.lastNotificationTime).apply();
                activity.findViewById(R.id.badge_notification).setVisibility(View.GONE);
                break;
            case 10: activity.startActivity(new Intent(activity, SettingsActivity.class)); break;
        }
    }

    /**
     * Asks for a name and an Xtream URL, makes them the current playlist and loads it.
     */
    private void askPlaylist() {
        EditText name = new EditText(activity), url = new EditText(activity);
        name.setHint("Name");
        // The hint shows the URL form load expects, a get.php address carrying username and
        // password query parameters.
        url.setHint("http://HOST:PORT/get.php?username=U&password=P&type=m3u_plus");
        LinearLayout fields = new LinearLayout(activity);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(name);
        fields.addView(url);
        new AlertDialog.Builder(activity).setTitle(activity.strings.getPlaylists()).setView(fields)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    PlaylistModel playlist = new PlaylistModel();
                    playlist.name = name.getText().toString();
                    // Only the URL is trimmed, so stray spaces from pasting do not reach the
                    // parser.
                    playlist.url = url.getText().toString().trim();
                    // The playlist is saved as current before loading, so it stays current even
                    // when the account check then fails.
                    activity.appState.prefs.edit().putString("current_playlist", AppRepository.GSON.toJson(playlist)).apply();
                    // With force false, streams download only if AppUtils.isPlaylistExpired
                    // reports this URL's data stale.
                    activity.loadPlaylist(playlist, false, activity::initViews);
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
