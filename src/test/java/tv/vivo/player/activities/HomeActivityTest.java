/*
 * Tests HomeActivity, started from the launcher intent as Android would start it, against a local
 * XtreamServer serving sample.json. Playlists are added through the menu_playlist dialog. The
 * click helper then advances the main looper in 100 ms steps until a new toast appears, which is
 * how it knows a load has finished, and gives up after 150 rounds. The tests check stream counts,
 * the playlist name and expiry, when loads repeat, what each tile starts, the user dialog and
 * notification badge, and that settings changes reach the clock when the screen resumes.
 */
package tv.vivo.player.activities;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import app.smarters.iptv.R;
import i5.StreamDatabase;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import tb.AppUtils;
import tv.vivo.player.apps.XtreamPlayerAPP;
import tv.vivo.player.models.*;
import xtream.XtreamServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * An m3u_plus request carrying the credentials the server accepts; replacing the password
     * gives a request that loads nothing.
     */
    static final String PLAYLIST = "/get.php?username=demo&password=secret&type=m3u_plus";
    XtreamServer server;

    @Before
    public void setUp() throws Exception {
        server = new XtreamServer("stubs/xtream/sample.json", 0);
    }

    @After
    public void tearDown() {
        server.stop();
        // timeFormat is static and the settings test switches it to 24-hour, so it is put back for
        // later tests.
        XtreamPlayerAPP.timeFormat = "hh:mm a";
    }

    // as Android starts the app
    public static ActivityController<HomeActivity> launch() {
        // Both the launcher intent and the leanback intent must point to HomeActivity, so phones
        // and televisions open the same screen.
        var pm = getApplication().getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(getApplication().getPackageName());
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(intent.getComponent(), pm.getLeanbackLaunchIntentForPackage(intent.getPackage()).getComponent());
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    public static void addPlaylist(HomeActivity home, String url) throws Exception {
        home.findViewById(R.id.menu_playlist).performClick();
        // The dialog's custom view holds the name field at child 0 and the URL field at child 1.
        ViewGroup fields = (ViewGroup) shadowOf(dialog()).getView();
        ((EditText) fields.getChildAt(0)).setText("Sample");
        ((EditText) fields.getChildAt(1)).setText(url);
        // The positive button starts the load; click returns once its toast appears.
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    static void click(View view) throws Exception {
        int toasts = ShadowToast.shownToastCount();
        view.performClick();
        // idleFor moves the looper's clock, and the short real sleep gives the server and
        // background threads time to answer. At most 150 rounds run.
        for (int i = 0; i < 150 && ShadowToast.shownToastCount() == toasts; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static AlertDialog dialog() {return ShadowAlertDialog.getLatestAlertDialog();}

    static String text(View parent, int id) {return ((TextView) parent.findViewById(id)).getText().toString();}

    /**
     * getNextStartedActivity consumes the start, so each call checks a new one.
     */
    static String started(HomeActivity home) {return shadowOf(home).getNextStartedActivity().getComponent().getClassName();}

    @Test
    public void startsEmpty_badPlaylistLoadsNothing_backAsksToExit() throws Exception {
        // With an empty channel table, the live count starts at 0.
        StreamDatabase.replaceAll(getApplication(), EPGChannel.class, List.of());
        HomeActivity home = launch().get();
        View screen = home.getWindow().getDecorView();
        assertEquals("0 channels", text(screen, R.id.txt_stream_count));
        assertEquals("", text(screen, R.id.txt_playlist_name) + text(screen, R.id.txt_expire));
        // The first load uses the wrong password and the server is stopped before the second, so
        // both fail. Each shows one toast, and the latest asks to check the URL.
        addPlaylist(home, server.url() + PLAYLIST.replace("secret", "wrong"));
        server.stop();
        addPlaylist(home, server.url() + PLAYLIST);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please check your URL", ShadowToast.getTextOfLatestToast());
        assertEquals("0 channels", text(screen, R.id.txt_stream_count));
        // Back is consumed and opens an exit question instead of finishing the activity.
        assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(dialog().isShowing() && !home.isFinishing());
        // The power button opens an exit dialog too; confirming it is what finishes the screen.
        home.findViewById(R.id.btn_turn_off).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void playlistLoadsShowsAndRefreshReloads() throws Exception {
        HomeActivity home = launch().get();
        View screen = home.getWindow().getDecorView();
        addPlaylist(home, server.url() + PLAYLIST);
        assertEquals("Playlist loaded", ShadowToast.getTextOfLatestToast());
        String counts = "";
        for (int tile : new int[]{R.id.menu_live, R.id.menu_movie, R.id.menu_series})
            counts += text(home.findViewById(tile), R.id.txt_stream_count) + ",";
        // The tile counts come from sample.json: 3 live, 2 movies, 1 series.
        assertEquals("3 channels,2 Movies,1 Series,", counts);
        assertEquals("Sample", text(screen, R.id.txt_playlist_name));
        // The expiry shown is the account's expiry time, formatted as MMM d, yyyy.
        assertEquals(AppUtils.formatDate(1893456000000L, "MMM d, yyyy"), text(screen, R.id.txt_expire));
        // within its interval only the account is checked
        server.requests.clear();
        addPlaylist(home, server.url() + PLAYLIST);
        assertEquals(1, server.requests.size());
        // Refresh reloads the streams, get_live_streams among them, even though the interval has
        // not run out.
        click(home.findViewById(R.id.btn_refresh));
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("get_live_streams")));
    }

    @Test
    public void tilesDoTheirJobs() {
        // The notification time in app_info makes the badge visible at launch.
        getApplication().getSharedPreferences("PREF", 0).edit().putString("app_info",
                "{\"macAddress\":\"m1\",\"device_key\":\"k1\",\"lastNotificationCreatedTime\":5}").commit();
        HomeActivity home = launch().get();
        for (int tile : new int[]{R.id.menu_live, R.id.menu_search, R.id.menu_movie, R.id.menu_series,
                R.id.menu_catch_up, R.id.menu_favorites}) {
            home.findViewById(tile).performClick();
            // every tile but Movies and Series opens live TV, whose keys the contents screen handles
            int menu = tile == R.id.menu_movie || tile == R.id.menu_series ? tile : R.id.menu_live;
            // peek leaves the start in place for started() to consume on the next line.
            assertEquals(menu, shadowOf(home).peekNextStartedActivity().getIntExtra("selected_menu", 0));
            assertEquals(ContentsActivity.class.getName(), started(home));
        }
        home.findViewById(R.id.btn_user).performClick();
        // The user dialog shows the MAC, the device key and the playlist address built from
        // app_info.
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("m1\nDevice key: k1\nhttps://"));
        View badge = home.findViewById(R.id.badge_notification);
        assertEquals(View.VISIBLE, badge.getVisibility());
        home.findViewById(R.id.btn_notification).performClick();
        assertEquals(View.GONE, badge.getVisibility());
        // A fresh launch also hides the badge, so having opened the notifications is stored beyond
        // this activity.
        assertEquals(View.GONE, launch().get().findViewById(R.id.badge_notification).getVisibility());
        home.findViewById(R.id.menu_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), started(home));
    }

    @Test
    public void settingsChangeClockAndDateLanguage() {
        var controller = launch();
        HomeActivity home = controller.get();
        home.findViewById(R.id.menu_settings).performClick();
        // Pausing home as the settings screen opens lets the later resume pick up the changed
        // settings.
        controller.pause();
        var settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.switch_24_hour).performClick();
        ((Spinner) settings.findViewById(R.id.spinner_language)).setSelection(1);
        // Idling delivers the spinner's selection callback before home resumes.
        shadowOf(Looper.getMainLooper()).idle();
        controller.resume();
        TextClock clock = home.findViewById(R.id.text_clock);
        assertEquals("HH:mm", clock.getFormat24Hour());
        // For 24-hour mode the 12-hour format is cleared, leaving HH:mm as the only pattern.
        assertNull(clock.getFormat12Hour());
        // The date is today's, formatted with German month names.
        assertEquals(new SimpleDateFormat("MMM d, yyyy", new Locale("de")).format(new Date()),
                text(clock.getRootView(), R.id.txt_current_date));
    }
}
