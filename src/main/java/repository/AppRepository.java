package repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;

import tb.AppUtils;

import tv.vivo.player.models.AppInfoModel;
import tv.vivo.player.models.CatchUpEpg;
import tv.vivo.player.models.PlaylistModel;
import tv.vivo.player.models.SelectedChannel;
import tv.vivo.player.models.WordModels;

/**
 * The app's state: its preferences ("PREF") and what one screen hands to the next.
 */
public class AppRepository {
    public static final Gson GSON = new Gson();
    // Kept for the process, so the player reads what the live screen chose.
    public static SelectedChannel selectedChannel;
    public static List<CatchUpEpg> catchUpEpgs = new ArrayList<>();
    public final SharedPreferences prefs;
    public final Context context;

    public AppRepository(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("PREF", 0);
    }

    /**
     * The stored app info, or one naming this device when none is stored.
     */
    public AppInfoModel getAppInfo() {
        AppInfoModel info = GSON.fromJson(prefs.getString("app_info", null), AppInfoModel.class);
        if (info == null) {
            info = new AppInfoModel();
            try {
                info.macAddress = AppUtils.createDeviceName(context);
            } catch (RuntimeException e) {
                // no usable ANDROID_ID
            }
        }
        return info;
    }

    public WordModels getWords() {return new WordModels();}

    public PlaylistModel getCurrentPlaylist() {
        return GSON.fromJson(prefs.getString("current_playlist", null), PlaylistModel.class);
    }

    /**
     * The account's expiry kept by the playlist load, as a date; "" when unknown or unlimited.
     */
    public String formatExpiry(String url) {
        String expiry = prefs.getString("exp_date_" + url, "");
        if (AppUtils.isBlank(expiry)) return "";
        return AppUtils.formatDate(Long.parseLong(expiry) * 1000L, "MMM d, yyyy");
    }

    public String getUsername() {return prefs.getString("username", "");}
    public String getPassword() {return prefs.getString("password", "");}
    public String getServerUrl() {return prefs.getString("server_url", "");}
    public SelectedChannel getSelectedChannel() {return selectedChannel;}
    public List<CatchUpEpg> getCatchUpEpgs() {return catchUpEpgs;}

    // Asks player_api.php off the UI thread; answers on the UI thread, none on failure.
    public void load(String action, Consumer<JsonObject> done) {
        String url = getServerUrl() + "/player_api.php?username=" + Uri.encode(getUsername())
                + "&password=" + Uri.encode(getPassword()) + "&action=" + action;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (Reader reader = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
                JsonObject json = GSON.fromJson(reader, JsonObject.class);
                if (json != null) main.post(() -> done.accept(json));
            } catch (Exception ignored) {
            }
        }).start();
    }
}
