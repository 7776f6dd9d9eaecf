/*
 * Tests ContentsActivity's live, movie and series screens, each opened through the selected_menu
 * extra. The activity runs against a local XtreamServer and a stream database preloaded from
 * sample.json. setUp parses the category and stream lists itself and writes them with
 * StreamDatabase.replaceAll, so the screens list local rows while playback, EPG and detail
 * requests go to the server. press sends a key and idles the main looper so posted work finishes
 * before assertions, and route asserts where focus lands after a key. The tests cover sorting,
 * search filtering, D-pad focus moves, preview and full-screen live playback, the catch-up
 * hand-off, and the watch and trailer buttons.
 */
package tv.vivo.player.activities;

import static android.os.Looper.getMainLooper;
import static android.view.KeyEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.vivo.player.TestWaits.waitFor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import app.smarters.iptv.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import i5.StreamDatabase;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import mb.SortDialog;

import rb.LiveFragment;
import rb.StreamFragment;

import repository.AppRepository;

import tb.AppUtils;

import tv.vivo.player.apps.XtreamPlayerAPP;

import tv.vivo.player.models.CategoryModel;
import tv.vivo.player.models.EPGChannel;
import tv.vivo.player.models.MovieModel;
import tv.vivo.player.models.SeriesModel;

import xtream.XtreamServer;

@RunWith(RobolectricTestRunner.class)
public class ContentsActivityTest {
    XtreamServer server;
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new XtreamServer("stubs/xtream/sample.json", 0);
        app.getSharedPreferences("PREF", 0).edit().putString("server_url", server.url())
                .putString("username", "demo").putString("password", "secret").commit();
        Gson gson = new Gson();
        JsonObject data = gson.fromJson(Files.readString(Paths.get("stubs/xtream/sample.json")), JsonObject.class);
        List<CategoryModel> categories = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // The three passes read live, vod and series categories in that order, tagging each
            // with the type at the same index of AppUtils.CATEGORY_TYPES, so the two orders must
            // agree.
            for (CategoryModel c : gson.fromJson(data.get(new String[]{"live", "vod", "series"}[i] + "_categories"), CategoryModel[].class)) {
                c.type = AppUtils.CATEGORY_TYPES[i];
                categories.add(c);
            }
        }
        StreamDatabase.replaceAll(app, CategoryModel.class, categories);
        StreamDatabase.replaceAll(app, EPGChannel.class, Arrays.asList(gson.fromJson(data.get("live_streams"), EPGChannel[].class)));
        StreamDatabase.replaceAll(app, MovieModel.class, Arrays.asList(gson.fromJson(data.get("vod_streams"), MovieModel[].class)));
        StreamDatabase.replaceAll(app, SeriesModel.class, Arrays.asList(gson.fromJson(data.get("series"), SeriesModel[].class)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * selected_menu carries a view id from the menu, and setup brings the activity to resumed.
     */
    ContentsActivity open(int menu) {
        Intent intent = new Intent(app, ContentsActivity.class).putExtra("selected_menu", menu);
        return Robolectric.buildActivity(ContentsActivity.class, intent).setup().get();
    }

    /**
     * Only ACTION_DOWN is sent. Idling the main looper afterwards lets posted focus changes and
     * fragment work run before the caller asserts.
     */
    static void press(ContentsActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * requestFocus must succeed first, so from has to be focusable, or the check is meaningless.
     */
    static void route(ContentsActivity activity, View from, int keyCode, View to) {
        assertTrue(from.requestFocus());
        press(activity, keyCode);
        assertTrue(to.hasFocus());
    }

    /**
     * Element 1 of describe's array for the grid's first item is the name the assertions compare.
     */
    static String first(StreamFragment fragment) {
        return StreamFragment.describe(fragment.movieGrid.items.get(0))[1];
    }

    @Test
    public void movieKeysSortAndMoveFocus() {
        ContentsActivity activity = open(R.id.menu_movie);
        StreamFragment movies = activity.movieFragment;
        // Every stored movie is made a favourite before the header is clicked.
        XtreamPlayerAPP.getInstance().favorites.addAll(StreamDatabase.query(app, MovieModel.class, null, "").findAll());
        movies.headerView.performClick();
        assertEquals("Blue Harbour", first(movies));
        // PROG_RED opens the sort dialog; clicking row 1 reorders the grid and sets the filter
        // label to "Order by number".
        press(activity, KEYCODE_PROG_RED);
        ((SortDialog) ShadowDialog.getLatestDialog()).list.performItemClick(null, 1, 0);
        assertEquals("Fast Road", first(movies));
        assertEquals("Order by number", movies.filterView.getText().toString());
        // From the grid container, LEFT goes to the grid view, and from there to the movie menu
        // button. UP from the grid view goes to the header, then to the menu button; UP from the
        // container reaches the filter.
        route(activity, movies.gridContainer, KEYCODE_DPAD_LEFT, movies.gridView);
        route(activity, movies.gridView, KEYCODE_DPAD_LEFT, activity.movieButton);
        route(activity, movies.gridView, KEYCODE_DPAD_UP, movies.headerView);
        route(activity, movies.headerView, KEYCODE_DPAD_UP, activity.movieButton);
        route(activity, movies.gridContainer, KEYCODE_DPAD_UP, movies.filterView);
        // Coming DOWN from the filter also selects the grid's first cell.
        route(activity, movies.filterView, KEYCODE_DPAD_DOWN, movies.gridContainer);
        assertTrue(movies.gridContainer.getChildAt(0).isSelected());
        // With itemIndex set directly to 4, RIGHT leaves the grid for the search input instead of
        // moving within it.
        movies.itemIndex = 4;
        route(activity, movies.gridContainer, KEYCODE_DPAD_RIGHT, activity.searchInput);
    }

    @Test
    public void menusOpenTheirListsAndSearchFilters() {
        ContentsActivity activity = open(R.id.menu_series);
        // The series extra marks its menu button selected and fills the series grid, with Night
        // Files first.
        assertTrue(activity.seriesButton.isSelected());
        assertEquals("Night Files", first(activity.seriesFragment));
        // Switching screens commits a fragment transaction, so the looper is idled before
        // movieFragment is read.
        activity.movieButton.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Fast Road", first(activity.movieFragment));
        // Search filters on each setText; "zzz" matches no movie. The text is cleared before
        // leaving, so it cannot filter the next screen.
        activity.searchInput.setText("zzz");
        assertEquals(0, activity.movieFragment.movieGrid.getItemCount());
        activity.searchInput.setText("");
        activity.liveButton.performClick();
        shadowOf(getMainLooper()).idle();
        LiveFragment live = activity.liveFragment;
        // Two channels show before filtering. Lower-case "city" still matches "City News", leaving
        // one row.
        assertEquals(2, live.channelList.getCount());
        activity.searchInput.setText("city");
        assertEquals("City News", live.channelList.getItemAtPosition(0).toString());
        assertEquals(1, live.channelList.getCount());
        // An id that is not a menu tile falls back to the live screen.
        assertTrue(open(R.id.toolbar).liveButton.isSelected());
    }

    @Test
    public void channelPlaysInPreviewAndFullScreenZaps() throws Exception {
        ContentsActivity activity = open(R.id.menu_live);
        LiveFragment live = activity.liveFragment;
        // A first click on a channel plays it in the preview player; clicking it again further
        // down switches to full screen.
        live.channelList.performItemClick(null, 0, 0);
        assertEquals(server.url() + "/live/demo/secret/101.ts", live.previewPlayer.player.getCurrentMediaItem().localConfiguration.uri.toString());
        // The test waits for both the stream request and the four EPG rows, since they arrive
        // separately.
        waitFor(() -> server.requests.contains("/live/demo/secret/101.ts") && live.epgList.getCount() == 4);
        assertEquals("World News", live.recentList.getItemAtPosition(0).toString());
        assertTrue(live.epgList.getItemAtPosition(1).toString().endsWith("Morning Report"));
        live.epgList.performItemClick(null, 1, 0);
        Intent catchUp = shadowOf(activity).getNextStartedActivity();
        // the player gets only the archived programmes
        assertEquals(0, catchUp.getIntExtra("item_pos", -1));
        assertEquals(3, AppRepository.catchUpEpgs.size());
        // Building the started intent into CatchUpPlayActivity checks the hand-off end to end: it
        // requests the timeshift path of the first archived programme.
        Robolectric.buildActivity(CatchUpPlayActivity.class, catchUp).setup();
        waitFor(() -> server.requests.contains("/timeshift/demo/secret/60/2026-01-10:08-00/101.ts"));
        live.channelList.performItemClick(null, 0, 0);
        assertTrue(live.isFullScreen);
        // In full screen, RIGHT zaps to channel 102 and LEFT back to 101.
        press(activity, KEYCODE_DPAD_RIGHT);
        assertEquals("102", live.playing.stream_id);
        press(activity, KEYCODE_DPAD_LEFT);
        assertEquals("101", live.playing.stream_id);
        // Zapping reloads the EPG, so the test waits for four rows again before the next key.
        waitFor(() -> live.epgList.getCount() == 4);
        press(activity, KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, live.nameView.getVisibility());
        // Back leaves full screen and puts focus on the category list, not on the channel list
        // that was clicked.
        press(activity, KEYCODE_BACK);
        assertTrue(!live.isFullScreen && live.categoryList.hasFocus());
        // PROG_RED toggles the playing channel as a favourite; the later press removes it again,
        // leaving the list empty.
        press(activity, KEYCODE_PROG_RED);
        assertEquals("World News", live.favoriteList.getItemAtPosition(0).toString());
        route(activity, live.epgList, KEYCODE_DPAD_LEFT, activity.liveButton);
        route(activity, live.categoryList, KEYCODE_DPAD_RIGHT, live.channelList);
        route(activity, live.epgList, KEYCODE_DPAD_RIGHT, live.channelList);
        route(activity, live.favoriteList, KEYCODE_DPAD_RIGHT, live.channelList);
        route(activity, live.epgList, KEYCODE_DPAD_UP, live.favoriteList);
        // UP from the category list's top reaches the search input, unlike the case below where a
        // row further down is selected.
        route(activity, live.categoryList, KEYCODE_DPAD_UP, activity.searchInput);
        for (ListView list : new ListView[]{live.epgList, live.categoryList}) {
            // UP below a list's top row stays in that list
            list.setSelection(1);
            route(activity, list, KEYCODE_DPAD_UP, list);
        }
        // From the favourites list UP goes to the menu button, while from the recent list it goes
        // to the search input.
        route(activity, live.favoriteList, KEYCODE_DPAD_UP, activity.liveButton);
        route(activity, live.recentList, KEYCODE_DPAD_UP, activity.searchInput);
        press(activity, KEYCODE_PROG_RED);
        assertEquals(0, live.favoriteList.getCount());
    }

    /**
     * Clicks a dialog button and returns the data URI of the next started activity, consuming that
     * start.
     */
    static String opened(ContentsActivity activity, Dialog details, int button) {
        details.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void watchAndTrailerOpenTheirStreams() throws Exception {
        ContentsActivity activity = open(R.id.menu_movie);
        // Clicking the first movie cell opens its details dialog.
        activity.movieFragment.gridContainer.getChildAt(0).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals(server.url() + "/movie/demo/secret/301.mp4", opened(activity, details, R.id.btn_watch));
        // The trailer id comes from a separate server response, so the test waits for it before
        // pressing Trailer; the trailer then opens by its app scheme.
        waitFor(() -> activity.movieFragment.trailerId != null);
        assertEquals("vnd.youtube:frTrailer1", opened(activity, details, R.id.btn_trailer));
        activity.seriesButton.performClick();
        shadowOf(getMainLooper()).idle();
        activity.seriesFragment.gridContainer.getChildAt(0).performClick();
        Dialog series = ShadowDialog.getLatestDialog();
        // streamUrl is set when the series info arrives, and the trailer and season buttons depend
        // on it.
        waitFor(() -> activity.seriesFragment.streamUrl != null);
        assertEquals("vnd.youtube:nfTrailer1", opened(activity, series, R.id.btn_trailer));
        series.findViewById(R.id.btn_season).performClick();
        // Picking item 1 in the season list changes the episode Watch opens to 511.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(server.url() + "/series/demo/secret/511.mkv", opened(activity, series, R.id.btn_watch));
    }
}
