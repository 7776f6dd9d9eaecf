package tv.vivo.player.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import app.smarters.iptv.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import i5.StreamDatabase;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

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

import tb.AppUtils;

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
        String[] keys = {"live_categories", "vod_categories", "series_categories"};
        for (int i = 0; i < 3; i++) {
            for (CategoryModel c : gson.fromJson(data.get(keys[i]), CategoryModel[].class)) {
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

    ContentsActivity open(int menu) {
        Intent intent = new Intent(app, ContentsActivity.class).putExtra("selected_menu", menu);
        return Robolectric.buildActivity(ContentsActivity.class, intent).setup().get();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void press(ContentsActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(getMainLooper()).idle();
    }

    static void route(ContentsActivity activity, View from, int keyCode, View to) {
        assertTrue(from.requestFocus());
        press(activity, keyCode);
        assertTrue(to.hasFocus());
    }

    @Test
    public void movieKeysSortAndMoveFocus() {
        MovieModel apex = new MovieModel();
        apex.name = "Apex";
        apex.added = "1600000000";
        apex.category_id = "10";
        StreamDatabase.replaceAll(app, MovieModel.class, List.of(apex, (MovieModel) StreamDatabase.query(app, MovieModel.class, "10", "").findFirst()));
        ContentsActivity activity = open(R.id.menu_movie);
        StreamFragment movies = activity.movieFragment;
        assertEquals("Fast Road", ((MovieModel) movies.movieGrid.items.get(0)).name);
        press(activity, KeyEvent.KEYCODE_PROG_RED);
        ((SortDialog) ShadowDialog.getLatestDialog()).list.performItemClick(null, 3, 0);
        assertEquals("Apex", ((MovieModel) movies.movieGrid.items.get(0)).name);
        assertEquals("Order by name", movies.filterView.getText().toString());
        route(activity, movies.gridContainer, KeyEvent.KEYCODE_DPAD_LEFT, movies.gridView);
        route(activity, movies.gridView, KeyEvent.KEYCODE_DPAD_LEFT, activity.movieButton);
        route(activity, movies.gridView, KeyEvent.KEYCODE_DPAD_UP, movies.headerView);
        route(activity, movies.headerView, KeyEvent.KEYCODE_DPAD_UP, activity.movieButton);
        route(activity, movies.gridContainer, KeyEvent.KEYCODE_DPAD_UP, movies.filterView);
        route(activity, movies.filterView, KeyEvent.KEYCODE_DPAD_DOWN, movies.gridContainer);
        assertTrue(movies.gridContainer.getChildAt(0).isSelected());
        movies.itemIndex = 4;
        route(activity, movies.gridContainer, KeyEvent.KEYCODE_DPAD_RIGHT, activity.searchInput);
    }

    @Test
    public void menusOpenTheirListsAndSearchFilters() {
        ContentsActivity activity = open(R.id.menu_series);
        assertTrue(activity.seriesButton.isSelected());
        assertEquals("Night Files", ((SeriesModel) activity.seriesFragment.movieGrid.items.get(0)).name);
        activity.movieButton.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Fast Road", ((MovieModel) activity.movieFragment.movieGrid.items.get(0)).name);
        activity.searchInput.setText("zzz");
        assertEquals(0, activity.movieFragment.movieGrid.getItemCount());
        activity.searchInput.setText("");
        activity.liveButton.performClick();
        shadowOf(getMainLooper()).idle();
        LiveFragment live = activity.liveFragment;
        assertEquals(2, live.channelList.getCount());
        activity.searchInput.setText("city");
        assertEquals("City News", live.channelList.getItemAtPosition(0).toString());
        assertEquals(1, live.channelList.getCount());
        assertTrue(open(R.id.toolbar).liveButton.isSelected());
    }

    @Test
    public void channelPlaysInPreviewAndFullScreenZaps() throws Exception {
        LiveFragment live = open(R.id.menu_live).liveFragment;
        ContentsActivity activity = (ContentsActivity) live.getActivity();
        live.channelList.performItemClick(null, 0, 0);
        String url = server.url() + "/live/demo/secret/101.ts";
        assertEquals(url, live.previewPlayer.player.getCurrentMediaItem().localConfiguration.uri.toString());
        waitFor(() -> server.requests.contains("/live/demo/secret/101.ts") && live.epgList.getCount() == 3);
        assertEquals("World News", live.recentList.getItemAtPosition(0).toString());
        assertTrue(live.epgList.getItemAtPosition(0).toString().endsWith("Morning Report"));
        live.channelList.performItemClick(null, 0, 0);
        assertTrue(live.isFullScreen);
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("102", live.playing.stream_id);
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("101", live.playing.stream_id);
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, live.nameView.getVisibility());
        press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(!live.isFullScreen && live.categoryList.hasFocus());
        press(activity, KeyEvent.KEYCODE_PROG_RED);
        assertEquals("World News", live.favoriteList.getItemAtPosition(0).toString());
        route(activity, live.categoryList, KeyEvent.KEYCODE_DPAD_LEFT, live.categoryList);
        route(activity, live.channelList, KeyEvent.KEYCODE_DPAD_LEFT, live.channelList);
        route(activity, live.epgList, KeyEvent.KEYCODE_DPAD_LEFT, activity.liveButton);
        route(activity, live.categoryList, KeyEvent.KEYCODE_DPAD_RIGHT, live.channelList);
        route(activity, live.epgList, KeyEvent.KEYCODE_DPAD_RIGHT, live.channelList);
        route(activity, live.favoriteList, KeyEvent.KEYCODE_DPAD_RIGHT, live.channelList);
        route(activity, live.epgList, KeyEvent.KEYCODE_DPAD_UP, live.favoriteList);
        route(activity, live.categoryList, KeyEvent.KEYCODE_DPAD_UP, activity.searchInput);
        route(activity, live.favoriteList, KeyEvent.KEYCODE_DPAD_UP, activity.liveButton);
        route(activity, live.recentList, KeyEvent.KEYCODE_DPAD_UP, activity.searchInput);
        press(activity, KeyEvent.KEYCODE_PROG_RED);
        assertEquals(0, live.favoriteList.getCount());
    }

    static String opened(ContentsActivity activity, Dialog details, int button) {
        details.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void watchAndTrailerOpenTheirStreams() throws Exception {
        ContentsActivity activity = open(R.id.menu_movie);
        activity.movieFragment.gridContainer.getChildAt(0).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals(server.url() + "/movie/demo/secret/301.mp4", opened(activity, details, R.id.btn_watch));
        waitFor(() -> activity.movieFragment.trailerId != null);
        assertEquals("vnd.youtube:frTrailer1", opened(activity, details, R.id.btn_trailer));
        activity.seriesButton.performClick();
        shadowOf(getMainLooper()).idle();
        activity.seriesFragment.gridContainer.getChildAt(0).performClick();
        Dialog series = ShadowDialog.getLatestDialog();
        waitFor(() -> activity.seriesFragment.streamUrl != null);
        assertEquals("vnd.youtube:nfTrailer1", opened(activity, series, R.id.btn_trailer));
        series.findViewById(R.id.btn_season).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(server.url() + "/series/demo/secret/511.mkv", opened(activity, series, R.id.btn_watch));
    }
}
