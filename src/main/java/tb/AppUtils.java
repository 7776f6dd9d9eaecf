/*
 * Static helpers that build server and QR-code addresses from values stored in the "PREF"
 * SharedPreferences, map stored sort indices to labels and query keys, tell TV devices from
 * phones, format dates, durations and ratings, and launch URLs and trailers through intents. Most
 * methods read "PREF" afresh on each call and fall back to a default when a key is missing or
 * holds another type. isPlaylistExpired also reassigns the shared StreamDatabase.realm.
 * toLocalDateString depends on two static fields of XtreamPlayerAPP being set before it is called.
 */
package tb;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.common.base.Splitter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import i5.StreamDatabase;

import repository.AppRepository;

import tv.vivo.player.apps.XtreamPlayerAPP;
import tv.vivo.player.models.AppInfoModel;
import tv.vivo.player.models.CategoryModel;
import tv.vivo.player.models.EPGChannel;
import tv.vivo.player.models.MovieModel;
import tv.vivo.player.models.SeriesModel;
import tv.vivo.player.models.WordModels;

public abstract class AppUtils {

    /**
     * containsAdultKeyword lowercases the text before matching, so an entry holding any uppercase
     * letter could never match.
     */
    public static final String[] ADULT_KEYWORDS = {"porn", "xxx", "adult", "18+", "19+"};
    /**
     * isRestrictedCategory compares a category id against these ids, ignoring case.
     */
    public static final String[] CATEGORY_IDS = {"2000", "3000", "1000", "4000"};
    public static final String[] CATEGORY_TYPES = {"live_category", "vod_category", "series_category"};

    /**
     * Joins the stored server URL, action, username, password, param and ext as
     * "server/action/user/pass/param.ext"; for example, server "S", action "movie", user "u", pass
     * "p", param "12" and ext "mp4" give "S/movie/u/p/12.mp4".
     */
    public static String buildApiUrl(Context context, String action, String param, String ext) {
        SharedPreferences prefs = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);

        StringBuilder url = new StringBuilder();
        try {
            String value = prefs.getString("server_url", "");
            if (value == null) value = "";
            url.append(value).append("/").append(action).append("/");
        } catch (Exception e) {
            url.append("").append("/").append(action).append("/");
        }

        try {
            String value = prefs.getString("username", "");
            if (value == null) value = "";
            url.append(value).append("/");
        } catch (Exception e) {
            url.append("").append("/");
        }

        try {
            String value = prefs.getString("password", "");
            if (value == null) value = "";
            url.append(value).append("/");
        } catch (Exception e) {
            url.append("").append("/");
        }

        // param and ext are appended exactly as given, and a null appends the text "null".
        url.append(param);
        url.append(".");
        url.append(ext);

        return url.toString();
    }

    public static String buildQrCodeUrl(String data) {
        // Percent-encoding keeps characters such as & and = inside data from splitting the query
        // string.
        String encoded = Uri.encode(data);
        StringBuilder sb = new StringBuilder();
        sb.append("http://api.qrserver.com/v1/create-qr-code/?data=");
        sb.append(encoded);
        sb.append("&size=100x100");
        return sb.toString();
    }

    /**
     * Every keyword is checked as a substring of the lowercased text, so "XXX Movies" matches and
     * so does any title that merely contains "adult". A null text throws NullPointerException.
     */
    public static boolean containsAdultKeyword(String text) {
        for (String keyword : ADULT_KEYWORDS) {
            if (text.toLowerCase().contains(keyword)) return true;
        }
        return false;
    }

    public static String createDeviceName(Context context) {
        // Keeps the first 12 characters of the ANDROID_ID; an id shorter than that throws
        // StringIndexOutOfBoundsException.
        String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id").substring(0, 12);
        // Split the id into pairs of two characters and join them with ':'
        StringBuilder joined = new StringBuilder();
        // Guava's fixed-length splitter turns the 12 characters into six two-character pieces.
        Iterator<String> iterator = Splitter.fixedLength(2).split(androidId).iterator();
        while (iterator.hasNext()) {
            joined.append(iterator.next());
            joined.append(":");
        }
        String mac = joined.toString();
        // Removes the colon left after the last pair, so "a1b2c3d4e5f6" becomes
        // "device_a1:b2:c3:d4:e5:f6".
        if (mac != null && mac.length() > 0 && mac.charAt(mac.length() - 1) == ':') {
            mac = mac.substring(0, mac.length() - 1);
        }
        return "device_" + mac;
    }

    /**
     * Malformed input returns "" instead of throwing.
     */
    public static String decodeBase64(String value) {
        try {
            // The decoded bytes are read as UTF-8. Bad padding or bad characters make
            // Base64.decode throw IllegalArgumentException, which the catch turns into "".
            return new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void enableFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Sticky immersive mode lets a swipe show the hidden navigation bar only for a moment
        // before it hides again.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public static ArrayList<String> getAspectRatioOptions() {
        // A new list is built on each call, so a caller may change it without affecting other
        // callers.
        ArrayList<String> options = new ArrayList<>();
        options.add("Fill");
        options.add("Default");
        options.add("16:9");
        options.add("16:10");
        options.add("4:3");
        options.add("3:2");
        return options;
    }

    public static List<String> getColorOptions() {
        // Arrays.asList returns a fixed-size list, so calling add or remove on the result throws
        // UnsupportedOperationException.
        return Arrays.asList("#FFFFFF", "#000000", "#FFFF00", "#D3D3D3", "#A9A9A9",
                "#FF0000", "#008000", "#0000FF", "#00FFFF", "#FF00FF",
                "#FFA500", "#FFC0CB", "#ADD8E6", "#90EE90", "#800080");
    }

    public static String getLanguageCode(Context context) {
        String lang = context.getSharedPreferences("PREF", Context.MODE_PRIVATE)
                .getString("current_language_code", "en");
        // Three regional codes are reduced to their base language. Every other value, including
        // the default "en", is returned unchanged.
        switch (lang) {
            case "zh-Hans": return "zh";
            case "pt-PT":   return "pt";
            case "sr-Cyr":  return "sr";
            default:        return lang;
        }
    }

    /**
     * Positions 0 to 2 are the default, A–Z and Z–A labels. These are the "live_channel_sort"
     * values that getLiveSortKey reads.
     */
    public static ArrayList<String> getLiveSortOptions(Context context) {
        WordModels words = new AppRepository(context).getWords();
        ArrayList<String> options = new ArrayList<>();
        options.add(words.getString_default());
        options.add(words.getSort_a_z());
        options.add(words.getSort_z_a());
        return options;
    }

    /**
     * Positions 0 to 3 are the indices stored in "movie_sort" and "series_sort". getMovieSortKey
     * maps them in the same order to "added", "num", "rating" and "name".
     */
    public static ArrayList<String> getMovieSortOptions(Context context) {
        WordModels words = new AppRepository(context).getWords();
        ArrayList<String> options = new ArrayList<>();
        options.add(words.getOrder_by_added());
        options.add(words.getOrder_by_number());
        options.add(words.getOrder_by_rating());
        options.add(words.getOrder_by_name());
        return options;
    }

    public static String getPlaylistUrl(Context context) {
        AppInfoModel info = new AppRepository(context).getAppInfo();
        // The MAC address and device key are placed in the query exactly as the repository returns
        // them.
        return "https://www.playlist-portal.example/playlists?mac_address="
                + info.getMacAddress() + "&device_key=" + info.getDevice_key();
    }

    /**
     * A type of 1 reads "movie_sort" and any other type reads "series_sort". The stored index is
     * then used to pick a label from the four movie sort options.
     */
    public static String getSortLabel(Context context, int type) {
        ArrayList<String> sortOptions = getMovieSortOptions(context);
        SharedPreferences prefs = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        int count = 0;
        try {
            if (type == 1) {
                count = prefs.getInt("movie_sort", 0);
            } else {
                count = prefs.getInt("series_sort", 0);
            }
        } catch (Exception e) {
        }

        int index = count;
        // An index past the end resets both sort keys, not only the one that was read, and returns
        // the first label. For example, a stored 7 with four options stores 0 in both keys and
        // returns the label at position 0.
        if (sortOptions.size() <= count) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("movie_sort", 0);
            editor.apply();
            SharedPreferences.Editor editor2 = prefs.edit();
            editor2.putInt("series_sort", 0);
            editor2.apply();
            index = 0;
        }
        return sortOptions.get(index);
    }

    public static boolean isAmazonDevice() {
        // The manufacturer check ignores case, but the "AFT" model check is case-sensitive.
        return Build.MANUFACTURER.toLowerCase().contains("amazon") || Build.MODEL.contains("AFT");
    }

    public static boolean isHiddenCategory(String categoryId) {
        // getCategoryCountText uses this to take one off the item count of these two ids.
        return categoryId.equalsIgnoreCase("1000") || categoryId.equalsIgnoreCase("3000");
    }

    public static boolean isIndexInRange(int size, int index) {
        // True only for 0 to size-1, so a size of 0 always gives false.
        return index >= 0 && index < size;
    }

    public static boolean isPhone(Context context) {
        return !isTelevision(context);
    }

    /**
     * Returns false, meaning no reload is due, only when three things all hold: the database has
     * at least one EPGChannel, MovieModel or SeriesModel; the saved "m3u_url" equals m3uUrl,
     * ignoring case; and the reload interval has not yet passed. In every other case it returns
     * true.
     */
    public static boolean isPlaylistExpired(Context context, String m3uUrl) {

        SharedPreferences prefs = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);

        // Reassigns the shared StreamDatabase.realm before the three lookups below use it.
        StreamDatabase.realm = StreamDatabase.openRealm(context);

        boolean hasData = false;
        // findFirst returns null for an empty table, so a single non-empty table is enough to
        // count as stored data.
        if (StreamDatabase.realm.where(EPGChannel.class).findFirst() != null || StreamDatabase.realm.where(MovieModel.class).findFirst() != null
                || StreamDatabase.realm.where(SeriesModel.class).findFirst() != null) {
            hasData = true;
        }

        if (hasData) {
            String savedUrl = "";
            try {
                String value = prefs.getString("m3u_url", "");
                if (value == null) value = "";
                savedUrl = value;
            } catch (Exception e) {
            }
            if (savedUrl.equalsIgnoreCase(m3uUrl)) {
                // The 1 matters only if getLong throws. A missing key gives 0, which makes the
                // interval already passed.
                long lastLoaded = 1;
                try {
                    lastLoaded = prefs.getLong("last_loaded_time", 0);
                } catch (Exception e) {
                }
                long currentTime = System.currentTimeMillis();
                // Reload interval in days
                int days = 1;
                try {
                    days = prefs.getInt("automatic_pos", 1);
                } catch (Exception e) {
                }
                // days is an int but DAY_IN_MILLIS is a long, so the product is computed as a
                // long. For example, a load at time T with "automatic_pos" 3 expires once the
                // current time passes T + 259,200,000 ms. A value of 0 expires as soon as any time
                // has passed.
                return currentTime > lastLoaded + days * DateUtils.DAY_IN_MILLIS;
            }
        }
        // Reached when nothing is stored yet or the playlist URL differs from the saved one.
        return true;
    }

    /**
     * Checks are made in this order: the leanback feature, UiModeManager's television mode, the
     * HDMI switch state file, the configuration's ui mode, isAmazonDevice, and finally Ethernet on
     * Android N and later. The first one that succeeds makes the result true.
     */
    public static boolean isTelevision(Context context) {
        boolean isTelevision = false;
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {

            isTelevision = true;
        }

        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);

        if ((uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)) {

            isTelevision = true;
        }

        if (!isTelevision) {
            File hdmiFile = new File("/sys/devices/virtual/switch/hdmi/state");
            // If neither state file exists, the Scanner throws FileNotFoundException. The catch
            // below swallows it and hdmiConnected stays false.
            if (!hdmiFile.exists()) hdmiFile = new File("/sys/class/switch/hdmi/state");

            boolean hdmiConnected = false;
            try {
                Scanner scanner = new Scanner(hdmiFile);
                int state = scanner.nextInt();
                scanner.close();
                // Any positive state counts as connected. Content that is not an integer counts as
                // not connected.
                hdmiConnected = state > 0;
            } catch (Exception e) {
            }
            if (!hdmiConnected) {
                int uiMode = context.getResources().getConfiguration().uiMode;

                // A second ui-mode check, reading the resource configuration instead of
                // UiModeManager.
                if ((uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION) hdmiConnected = true;
            }
            // With no HDMI and no TV ui mode, only isAmazonDevice or an Ethernet feature on N or
            // later still lead to true.
            if (!hdmiConnected && !isAmazonDevice()) {
                // From Android N on, a device with an Ethernet port still counts as a TV box
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                        || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_ETHERNET)) {
                    return false;
                }
            }
            // Reached when at least one of HDMI, TV ui mode, isAmazonDevice or Ethernet holds.
            isTelevision = true;
        }

        return isTelevision;
    }

    public static boolean isRestrictedCategory(String categoryId) {
        // Compares the id against each of CATEGORY_IDS, ignoring case. A null id throws
        // NullPointerException.
        for (String id : CATEGORY_IDS) {
            if (categoryId.equalsIgnoreCase(id)) return true;
        }
        return false;
    }

    /**
     * Whitespace-only strings are not blank.
     */
    public static Boolean isBlank(String str) {
        // Returns a boxed Boolean, which callers such as playTrailer and parseFloatSafe unbox
        // inside their if conditions.
        return str == null ||
                str.isEmpty();
    }

    public static void openUrl(Context ctx, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an Activity start the intent, and CLEAR_TASK works
        // together with it. If no app handles the URI, startActivity throws
        // ActivityNotFoundException to the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);
    }

    /**
     * A blank id shows a toast and returns. Otherwise it first tries the vnd.youtube: app URI and
     * falls back to the watch page when no app handles that URI. Devices where isAmazonDevice is
     * true go straight to the web page.
     */
    public static void playTrailer(Context context, String videoId) {
        if (isBlank(videoId)) {
            Toast.makeText(context, "This movie does not have trailer", Toast.LENGTH_LONG).show();
            return;
        }
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        String webUrl = "http://www.youtube.com/watch?v=" + videoId;
        if (!AppUtils.isAmazonDevice()) {
            try {
                context.startActivity(appIntent);
            } catch (ActivityNotFoundException e) {
                // If no app can open the web URL either, openUrl's ActivityNotFoundException
                // leaves this catch unhandled.
                AppUtils.openUrl(context, webUrl);
            }
        } else {
            AppUtils.openUrl(context, webUrl);
        }
    }

    public static float parseFloatSafe(String str) {
        try {
            if (isBlank(str)) return 0.0f;
            // Every comma becomes a dot, so "7,5" gives 7.5, while "1,234,5" becomes "1.234.5" and
            // falls to the catch, returning 0.0.
            return Float.parseFloat(str.replace(",", "."));
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    /**
     * Parses the "yyyy-MM-dd HH:mm:ss" text in the default time zone, adds
     * XtreamPlayerAPP.lastUpdateTime milliseconds, and formats the result with
     * XtreamPlayerAPP.timeFormat. Text that cannot be parsed becomes the current time plus that
     * offset.
     */
    public static String toLocalDateString(String dateStr) {
        String timeFormat = XtreamPlayerAPP.timeFormat;
        long localized = parseDate("yyyy-MM-dd HH:mm:ss", dateStr).getTime() +
                XtreamPlayerAPP.lastUpdateTime;
        return formatDate(localized, timeFormat);
    }

    public static Date parseDate(String pattern, String dateStr) {
        Date defaultDate = new Date();
        // A new SimpleDateFormat is made on every call, so no instance of that class is shared
        // between threads.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            Date parsed = sdf.parse(dateStr);
            return parsed;
        } catch (ParseException e) {
            // A parse failure gives the current time, not null, so callers can always call getTime
            // on the result.
            return defaultDate;
        }
    }

    public static String formatDate(long timeMillis, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(new Date(timeMillis));
    }

    public static String formatDuration(long ms) {
        // Hours appear only when nonzero and are not padded, while minutes and seconds are always
        // two digits. For example, 3,725,000 ms gives 1 h, 2 min and 5 s, so "1:02:05", and 65,000
        // ms gives "01:05".
        if (ms < 0) return "00:00";
        int hours   = (int) (ms / 3600000);
        int minutes = (int) (ms % 3600000 / 60000);
        int seconds = (int) (ms % 60000 / 1000);

        String h = hours > 0 ? hours + ":" : "";
        String m = minutes < 10 ? "0" + minutes : minutes + "";
        String s = seconds < 10 ? "0" + seconds : seconds + "";

        return h + m + ":" + s;
    }

    public static String formatRating(String ratingStr) {
        try {
            // Rounds to one decimal using the default locale, so "8.46" gives "8.5", and some
            // locales write a comma instead of the dot. Text that is not a number is returned
            // unchanged.
            return String.format("%.1f", Float.parseFloat(ratingStr));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return ratingStr;
        }
    }

    public static String getCategoryCountText(CategoryModel model) {
        int count = model.getItems_size();
        // For ids "1000" and "3000", one is taken off the count, so 10 items show as "9" and 0
        // items show as "-1".
        if (isHiddenCategory(model.getId())) count--;
        return String.valueOf(count);
    }

    public static String sanitizeFileName(String name) {
        try {
            // Each replaceAll takes a regex, so the dot and the question mark are escaped to be
            // matched literally. For example, "a.b?c=1&d" becomes "abc1d".
            return name.replaceAll(":", "")
                    .replaceAll("/", "")
                    .replaceAll("\\.", "")
                    .replaceAll("\\?", "")
                    .replaceAll("=", "")
                    .replaceAll("\\&", "");
        } catch (Exception e) {
            // A null name throws NullPointerException here, so null is returned.
            return name;
        }
    }

    public static String getSeriesSortKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        int sortPos = 0;
        try {
            sortPos = prefs.getInt("series_sort", 0);
        } catch (Exception e) {
        }
        // Index 1 maps to "num", 2 to "rating" and 3 to "name". Index 0 and any unknown index map
        // to "last_modified".
        switch (sortPos) {
            case 1: return "num";
            case 2: return "rating";
            case 3: return "name";
            default: return "last_modified";
        }
    }

    public static String getLiveSortKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        int sortPos = 0;
        try {
            sortPos = prefs.getInt("live_channel_sort", 0);
        } catch (Exception e) {
        }
        switch (sortPos) {
            // Both A–Z and Z–A map to "name", so the sort direction is not carried in the returned
            // key.
            case 2:
            case 1: return "name";
            default: return "num";
        }
    }

    public static String getMovieSortKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        int sortPos = 0;
        try {
            sortPos = prefs.getInt("movie_sort", 0);
        } catch (Exception e) {
        }
        switch (sortPos) {
            case 2: return "rating";
            case 3: return "name";
            case 1: return "num";
            // Index 0 and any unknown index map to "added", the same order as the labels from
            // getMovieSortOptions.
            default: return "added";
        }
    }
}
