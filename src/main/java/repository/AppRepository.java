package repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import tb.AcceptAllHostnameVerifier;
import tb.AppUtils;
import tb.TrustAllManager;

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
        prefs = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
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
            try {
                JsonObject json = GSON.fromJson(get(url), JsonObject.class);
                if (json != null) main.post(() -> done.accept(json));
            } catch (Exception ignored) {
            }
        }).start();
    }

    /**
     * The body of a GET; HTTPS goes through TrustAllManager and AcceptAllHostnameVerifier.
     */
    public static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection instanceof HttpsURLConnection) {
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, new TrustManager[]{new TrustAllManager()}, null);
            ((HttpsURLConnection) connection).setSSLSocketFactory(ssl.getSocketFactory());
            ((HttpsURLConnection) connection).setHostnameVerifier(new AcceptAllHostnameVerifier());
        }
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
