/*
 * Exercises the static AppUtils helpers under Robolectric, using the real application context and
 * its "PREF" shared preferences. Several helpers read those preferences for server credentials,
 * sort choices, playlist state and app info. Each test therefore writes preferences or settings
 * first, and its assertions depend on the values written just before them. Other cases cover
 * Android-facing behaviour: the device type from the UI mode, the trailer launch order through the
 * package manager, and the stream database rows that playlist expiry looks at.
 */
package tb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import i5.StreamDatabase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import tv.vivo.player.apps.XtreamPlayerAPP;
import tv.vivo.player.models.CategoryModel;
import tv.vivo.player.models.EPGChannel;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    final Application ctx = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE; this is the same file the helpers read, so writes here steer their
     * results.
     */
    final SharedPreferences prefs = ctx.getSharedPreferences("PREF", 0);

    @Test
    public void urlsAndDeviceName() {
        prefs.edit().putString("server_url", "http://h:1").putString("username", "u").putString("password", "p").commit();
        // buildApiUrl joins server_url, the type, username, password, the id and the extension,
        // giving the path /live/u/p/7.ts on server h:1.
        assertEquals("http://h:1/live/u/p/7.ts", AppUtils.buildApiUrl(ctx, "live", "7", "ts"));
        // The data is percent-encoded, with a space as %20 rather than +, and & and = escaped, so
        // the query keeps exactly two parameters.
        assertEquals("http://api.qrserver.com/v1/create-qr-code/?data=a%20b%26c%3Dd&size=100x100", AppUtils.buildQrCodeUrl("a b&c=d"));
        Settings.Secure.putString(ctx.getContentResolver(), "android_id", "0123456789abcdef");
        // createDeviceName takes the first 12 hex digits of android_id and joins them in pairs
        // with colons, so 0123456789abcdef gives 01:23:45:67:89:ab.
        assertEquals("device_01:23:45:67:89:ab", AppUtils.createDeviceName(ctx));
        prefs.edit().putString("app_info", "{\"macAddress\":\"m1\",\"device_key\":\"k1\"}").commit();
        // getPlaylistUrl reads macAddress and device_key out of the app_info JSON and appends them
        // as query parameters.
        assertEquals("https://www.playlist-portal.example/playlists?mac_address=m1&device_key=k1", AppUtils.getPlaylistUrl(ctx));
        assertEquals("Hello", AppUtils.decodeBase64("SGVsbG8="));
        // Input that is not valid Base64 gives an empty string instead of an exception.
        assertEquals("", AppUtils.decodeBase64("%%%"));
    }

    @Test
    public void sortOptionsLabelsAndKeys() {
        assertEquals(List.of("Default", "A-Z", "Z-A"), AppUtils.getLiveSortOptions(ctx));
        prefs.edit().putInt("movie_sort", 2).putInt("series_sort", 3).putInt("live_channel_sort", 2).commit();
        // With these stored indices, movie index 2 and series index 3 both resolve to a label and
        // a key that name the same order, while live index 2 already means name.
        assertEquals("Order by rating", AppUtils.getSortLabel(ctx, 1));
        assertEquals("Order by name", AppUtils.getSortLabel(ctx, 2));
        assertEquals("rating", AppUtils.getMovieSortKey(ctx));
        assertEquals("name", AppUtils.getSeriesSortKey(ctx));
        assertEquals("name", AppUtils.getLiveSortKey(ctx));
        // an index past the list resets both stored orders
        prefs.edit().putInt("series_sort", 9).commit();
        // The reset happens inside getSortLabel, before any key is read. Index 0 then maps to
        // last_modified for series but to added for movies.
        assertEquals("Recently added", AppUtils.getSortLabel(ctx, 2));
        assertEquals(0, prefs.getInt("movie_sort", -1));
        assertEquals("last_modified", AppUtils.getSeriesSortKey(ctx));
        assertEquals("added", AppUtils.getMovieSortKey(ctx));
    }

    @Test
    public void playlistExpiry() {
        String url = "http://h/get.php?username=u";
        // With no stored m3u_url and no channel rows, any URL counts as expired.
        assertTrue(AppUtils.isPlaylistExpired(ctx, url));
        EPGChannel channel = new EPGChannel();
        channel.name = "One";
        // A playlist is fresh only if at least one channel is stored, m3u_url matches the URL
        // passed in, and last_loaded_time falls within the refresh interval.
        StreamDatabase.replaceAll(ctx, EPGChannel.class, List.of(channel));
        prefs.edit().putString("m3u_url", url).putLong("last_loaded_time", System.currentTimeMillis()).commit();
        // The URL comparison ignores case, so the upper-cased URL still matches.
        assertFalse(AppUtils.isPlaylistExpired(ctx, url.toUpperCase()));
        assertTrue(AppUtils.isPlaylistExpired(ctx, "http://other/get.php"));
        // With automatic_pos 2, an age of three days (3 × 86400000 ms) is past the chosen
        // interval, so the same URL now expires.
        prefs.edit().putInt("automatic_pos", 2).putLong("last_loaded_time", System.currentTimeMillis() - 3 * 86400000L).commit();
        assertTrue(AppUtils.isPlaylistExpired(ctx, url));
    }

    @Test
    public void phoneByDefault() {
        // The default Robolectric configuration has no television qualifier, so isPhone holds.
        assertTrue(AppUtils.isPhone(ctx));
    }

    @Test
    @Config(qualifiers = "television")
    public void televisionByUiMode() {
        // The television qualifier gives the configuration a television UI mode, which is enough
        // for isTelevision to hold.
        assertTrue(AppUtils.isTelevision(ctx));
    }

    @Test
    public void trailerOpensAppThenWebAndToastsWithoutId() {
        // An empty id starts nothing and only shows a toast.
        AppUtils.playTrailer(ctx, "");
        assertEquals("This movie does not have trailer", ShadowToast.getTextOfLatestToast());
        var app = shadowOf(ctx);
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, so playTrailer's fallback order becomes visible.
        app.checkActivities(true);
        // Only the web watch URL resolves, so the app-scheme attempt fails and the web intent is
        // the one started.
        resolvable("http://www.youtube.com/watch?v=v1");
        AppUtils.playTrailer(ctx, "v1");
        assertEquals(Uri.parse("http://www.youtube.com/watch?v=v1"), app.getNextStartedActivity().getData());
        // Once the app scheme also resolves, it is tried first and wins.
        resolvable("vnd.youtube:v1");
        AppUtils.playTrailer(ctx, "v1");
        assertEquals(Uri.parse("vnd.youtube:v1"), app.getNextStartedActivity().getData());
    }

    /**
     * Registers an ACTION_VIEW handler for the URI with the shadow package manager, so starting
     * that exact intent succeeds under checkActivities.
     */
    private void resolvable(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "Viewer";
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void formatting() {
        // 3725000 ms is 1 h 2 min 5 s, printed as H:MM:SS. Under an hour the format is MM:SS
        // (65000 gives 01:05), and a negative value gives 00:00.
        assertEquals("1:02:05", AppUtils.formatDuration(3725000));
        assertEquals("01:05", AppUtils.formatDuration(65000));
        assertEquals("00:00", AppUtils.formatDuration(-1));
        // Numeric text gets one decimal place; text that is not a number comes back unchanged.
        assertEquals("8.0", AppUtils.formatRating("8"));
        assertEquals("n/a", AppUtils.formatRating("n/a"));
        // A comma is read as the decimal point ("3,5" gives 3.5), but a string with both a comma
        // and a point gives 0, as null does.
        assertEquals(3.5f, AppUtils.parseFloatSafe("3,5"), 0);
        assertEquals(0f, AppUtils.parseFloatSafe("1,234.5"), 0);
        assertEquals(0f, AppUtils.parseFloatSafe(null), 0);
        // toLocalDateString formats with timeFormat and adds lastUpdateTime, so 3600000 ms moves
        // 10:30 to 11:30.
        XtreamPlayerAPP.timeFormat = "HH:mm";
        XtreamPlayerAPP.lastUpdateTime = 3600000L;
        assertEquals("11:30", AppUtils.toLocalDateString("2026-01-10 10:30:00"));
        // Both fields are static on XtreamPlayerAPP and outlive this test, so they are put back
        // before other tests read them.
        XtreamPlayerAPP.lastUpdateTime = 0L;
        XtreamPlayerAPP.timeFormat = "hh:mm a";
        // The characters : / . ? = & are dropped, not replaced; null passes through as null.
        assertEquals("abcdefg", AppUtils.sanitizeFileName("a:b/c.d?e=f&g"));
        assertNull(AppUtils.sanitizeFileName(null));
    }

    @Test
    public void categoryHelpers() {
        CategoryModel category = new CategoryModel();
        category.category_id = "1000";
        category.items_size = 5;
        // With category_id "1000" the shown count is one less than items_size (5 gives "4"); other
        // ids show items_size unchanged.
        assertEquals("4", AppUtils.getCategoryCountText(category));
        category.category_id = "7";
        assertEquals("5", AppUtils.getCategoryCountText(category));
        assertTrue(AppUtils.isRestrictedCategory("4000"));
        assertFalse(AppUtils.isRestrictedCategory("5000"));
        assertTrue(AppUtils.containsAdultKeyword("Adults Only"));
        // With both arguments 0 the range is empty, so nothing is in range.
        assertFalse(AppUtils.isIndexInRange(0, 0));
    }
}
