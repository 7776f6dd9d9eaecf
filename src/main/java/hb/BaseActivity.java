/*
 * Base activity for the app's screens. onCreate builds an AppRepository and reads its word list
 * into appState and strings, so both stay null until super.onCreate has run. It also sets the
 * window background from a stored theme picture and asks before exiting. loadPlaylist runs load on
 * a new thread: load checks the account through player_api.php, stores the credentials and the
 * server clock offset, and when needed downloads every category and stream into StreamDatabase.
 * The result comes back on the UI thread through onUrlChecked and the given callback.
 */
package hb;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import i5.StreamDatabase;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

import repository.AppRepository;

import tb.AppUtils;

import tv.vivo.player.apps.XtreamPlayerAPP;
import tv.vivo.player.models.CategoryModel;
import tv.vivo.player.models.EPGChannel;
import tv.vivo.player.models.MovieModel;
import tv.vivo.player.models.PlaylistModel;
import tv.vivo.player.models.SeriesModel;
import tv.vivo.player.models.WordModels;

public class BaseActivity extends AppCompatActivity {
    /**
     * Its prefs hold the server, credentials, expiry and load times that load writes.
     */
    public AppRepository appState;
    public WordModels strings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appState = new AppRepository(this);
        strings = appState.getWords();
    }

    /**
     * The picture at pref current_theme_bg_url behind the screen, plain black when none is set.
     */
    public void applyThemeBackground() {
        String url = appState.prefs.getString("current_theme_bg_url", null);
        // Black is set first, so a slow or failed image still leaves a background, and a removed
        // theme drops an old picture.
        getWindow().setBackgroundDrawableResource(android.R.color.black);
        if (AppUtils.isBlank(url)) return;
        // CustomTarget keeps the drawable off any view; the window takes it once it is ready.
        Glide.with(this).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                getWindow().setBackgroundDrawable(resource);
            }

            // Nothing is done when Glide clears the load; the window keeps whatever background it
            // last received.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    public void initStatusBar() {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public void confirmExit() {
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity.
        new AlertDialog.Builder(this).setMessage("Exit the app?")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> finishAffinity())
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * The result of loadPlaylist's account check; screens that load playlists show it.
     */
    public void onUrlChecked(boolean success) {
    }

    /**
     * Off the UI thread: checks the playlist's account and, when the stored data is stale or force
     * is set, loads its categories and streams; then reports on the UI thread, running onLoaded on
     * success.
     */
    public void loadPlaylist(PlaylistModel playlist, boolean force, Runnable onLoaded) {
        // Network and database work runs on a plain thread; only the posted block touches the UI.
        new Thread(() -> {
            boolean success = load(playlist.getUrl(), force);
            runOnUiThread(() -> {
                onUrlChecked(success);
                // onLoaded is skipped on failure, so the screen keeps its old contents.
                if (success) onLoaded.run();
            });
        }).start();
    }

    /**
     * Any exception counts as a failed check, so network errors, bad JSON and missing fields all
     * return false.
     */
    private boolean load(String url, boolean force) {
        try {
            Uri uri = Uri.parse(url);
            // Keeps the scheme and authority (host, port and any user info) and drops the path and
            // query.
            String server = uri.getScheme() + "://" + uri.getEncodedAuthority();
            String user = uri.getQueryParameter("username"), pass = uri.getQueryParameter("password");
            // A URL without a host or either credential fails before anything is stored.
            if (uri.getHost() == null || user == null || pass == null) return false;
            appState.prefs.edit().putString("server_url", server).putString("username", user)
                    .putString("password", pass).apply();
            // Credentials are percent-encoded for the request, while the prefs keep them raw.
            String api = server + "/player_api.php?username=" + Uri.encode(user) + "&password=" + Uri.encode(pass);
            JsonObject account = JsonParser.parseString(AppRepository.get(api)).getAsJsonObject();
            JsonObject userInfo = account.getAsJsonObject("user_info");
            // Any auth value other than 1 fails the check; a missing auth field throws, which
            // fails it too.
            if (userInfo.get("auth").getAsInt() != 1) return false;
            var exp = userInfo.get("exp_date");
            // A missing or JSON-null expiry is stored as an empty string, keyed by the full
            // playlist URL.
            appState.prefs.edit().putString("exp_date_" + url, exp == null || exp.isJsonNull() ? "" : exp.getAsString()).apply();
            // Example: timestamp_now 1000 s with time_now parsed to 997000 ms gives lastUpdateTime
            // 3000; LiveFragment.canPlay adds this to programme end times parsed the same way.
            JsonObject serverInfo = account.getAsJsonObject("server_info");
            // Offset from the server's wall clock to real time, which EPG times are shifted by.
            XtreamPlayerAPP.lastUpdateTime = serverInfo.get("timestamp_now").getAsLong() * 1000L
                    - AppUtils.parseDate("yyyy-MM-dd HH:mm:ss", serverInfo.get("time_now").getAsString()).getTime();
            // Otherwise the stored streams are kept, and the account check alone makes the load
            // succeed.
            if (force || AppUtils.isPlaylistExpired(this, url)) {
                // Categories of all three kinds are gathered in one list, so the stored categories
                // are replaced in a single step after every stream list has loaded.
                List<CategoryModel> categories = new ArrayList<>();
                // The numbers 0, 1 and 2 choose the category type from AppUtils.CATEGORY_TYPES for
                // live, movies and series.
                loadStreams(api, "live", "get_live_streams", EPGChannel.class, 0, categories);
                loadStreams(api, "vod", "get_vod_streams", MovieModel.class, 1, categories);
                loadStreams(api, "series", "get_series", SeriesModel.class, 2, categories);
                StreamDatabase.replaceAll(this, CategoryModel.class, categories);
                // m3u_url and last_loaded_time are written only after every download and store has
                // gone through.
                appState.prefs.edit().putString("m3u_url", url)
                        .putLong("last_loaded_time", System.currentTimeMillis()).apply();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Downloads one kind's categories and streams, counts each category's streams by matching
     * category_id, stores the streams and appends the categories to the shared list; any failure
     * throws up to load.
     */
    private <T extends RealmObject> void loadStreams(String api, String kind, String action, Class<T> cls,
            int type, List<CategoryModel> categories) throws Exception {
        JsonArray json = JsonParser.parseString(AppRepository.get(api + "&action=get_" + kind + "_categories")).getAsJsonArray();
        List<T> items = new ArrayList<>();
        for (var item : JsonParser.parseString(AppRepository.get(api + "&action=" + action)).getAsJsonArray()) {
            items.add(AppRepository.GSON.fromJson(item, cls));
        }
        for (var element : json) {
            CategoryModel category = AppRepository.GSON.fromJson(element, CategoryModel.class);
            category.type = AppUtils.CATEGORY_TYPES[type];
            for (T item : items) {
                // category_id is read by reflection, so each model class needs a public field of
                // that name; the work grows as categories times streams, so 50 categories and
                // 10000 streams make 500000 comparisons.
                if (category.category_id.equals(cls.getField("category_id").get(item))) category.items_size++;
            }
            categories.add(category);
        }
        // This kind's streams replace the stored ones right away, before load writes the
        // categories.
        StreamDatabase.replaceAll(this, cls, items);
    }
}
