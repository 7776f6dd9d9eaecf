/*
 * Builds the home screen. initViews binds each tile and button to a HomeClickListener with its own
 * action code, sets labels from the localized strings and fills item counts from the local
 * database. It also sets the notification badge, date, playlist name and expiry. onResume rebuilds
 * the views after a language change, reapplies the clock pattern when the app-wide time format
 * changes, and checks the theme background. openContents starts ContentsActivity and schedules
 * returnToHomeTask to show coverView two seconds later; onResume and onDestroy cancel that task.
 */
package tv.vivo.player.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import io.realm.Sort;

import app.smarters.iptv.R;

import fb.HomeClickListener;

import hb.BaseActivity;

import i5.StreamDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tb.AppUtils;

import tv.vivo.player.apps.XtreamPlayerAPP;
import tv.vivo.player.components.Menu;
import tv.vivo.player.components.StreamMenu;
import tv.vivo.player.models.AppInfoModel;
import tv.vivo.player.models.SeriesModel;

public class HomeActivity extends BaseActivity {
    public String timeFormat;
    public String language;
    public AppInfoModel appInfo;
    public final Handler handler = new Handler();
    /**
     * Creation time of the newest notification from app info, compared with the stored
     * "last_seen_notification" value to decide on the badge.
     */
    public long lastNotificationTime;
    public View coverView;
    public SimpleDateFormat dateFormat;
    public String themeBackgroundUrl;
    /**
     * Shows the cover two seconds after openContents starts the contents screen; onResume hides it
     * again.
     */
    public final Runnable returnToHomeTask = () -> coverView.setVisibility(View.VISIBLE);
    public TextClock clockView;

    public final void initViews() {
        // initViews may run more than once, after a language change, so every label and count is
        // set again from the current strings.
        applyThemeBackground();
        initStatusBar();
        clockView = findViewById(R.id.text_clock);
        coverView = findViewById(R.id.cover_view);
        coverView.setVisibility(View.GONE);
        updateClockFormat();
        var liveMenu = (StreamMenu) findViewById(R.id.menu_live);
        liveMenu.setOnClickListener(new HomeClickListener(this, 0));
        liveMenu.setName(strings.getLive_tv());
        // Counts are the sizes of the returned query lists, joined as text such as "120 channels".
        // The live label uses a fixed English word, while movies and series use localized strings.
        liveMenu.setCount(StreamDatabase.countLive(this, "", "name", 1).size() + " channels");
        var search = (Menu) findViewById(R.id.menu_search);
        search.setOnClickListener(new HomeClickListener(this, 4));
        search.setName(strings.getSearch());
        var movieMenu = (StreamMenu) findViewById(R.id.menu_movie);
        movieMenu.setName(strings.getMovies());
        movieMenu.setOnClickListener(new HomeClickListener(this, 5));
        movieMenu.setCount(StreamDatabase.countMovies(this, "", "name").size() + " " + strings.getMovies());
        var seriesMenu = (StreamMenu) findViewById(R.id.menu_series);
        seriesMenu.setName(strings.getSeries());
        seriesMenu.setOnClickListener(new HomeClickListener(this, 6));
        Sort sortOrder = StreamDatabase.getSeriesSortOrder(this);
        // Series are counted with a direct Realm query on StreamDatabase.realm, which this line
        // replaces with a newly opened instance.
        StreamDatabase.realm = StreamDatabase.openRealm(this);
        var seriesQuery = StreamDatabase.realm.where(SeriesModel.class);
        seriesQuery.contains("name", "");
        seriesQuery.sort("name", sortOrder);
        seriesMenu.setCount(seriesQuery.findAll().size() + " " + strings.getSeries());
        var playlist = (Menu) findViewById(R.id.menu_playlist);
        playlist.setName(strings.getPlaylists());
        playlist.setOnClickListener(new HomeClickListener(this, 7));
        lastNotificationTime = appInfo.getLastNotificationCreatedTime();
        findViewById(R.id.btn_notification).setOnClickListener(new HomeClickListener(this, 9));
        // The stored value defaults to 0, so the badge appears for any positive notification time
        // until a newer seen time is saved.
        long lastNotificationTimeShown = appState.prefs.getLong("last_seen_notification", 0L);
        if (lastNotificationTime > lastNotificationTimeShown) {
            findViewById(R.id.badge_notification).setVisibility(View.VISIBLE);
        }
        var settings = (Menu) findViewById(R.id.menu_settings);
        settings.setOnClickListener(new HomeClickListener(this, 10));
        settings.setName(strings.getSettings());
        var catchUp = (Menu) findViewById(R.id.menu_catch_up);
        catchUp.setName(strings.getCatch_up());
        catchUp.setOnClickListener(new HomeClickListener(this, 11));
        var favorites = (Menu) findViewById(R.id.menu_favorites);
        favorites.setName(strings.getFavorites());
        favorites.setOnClickListener(new HomeClickListener(this, 12));
        findViewById(R.id.btn_user).setOnClickListener(new HomeClickListener(this, 1));
        findViewById(R.id.btn_refresh).setOnClickListener(new HomeClickListener(this, 2));
        findViewById(R.id.btn_turn_off).setOnClickListener(new HomeClickListener(this, 3));
        String dateFormatPattern = "MMM d, yyyy";
        // Uses the device's default locale, so month abbreviations follow the system language:
        // abbreviated month, day, then four-digit year.
        dateFormat = new SimpleDateFormat(dateFormatPattern, Locale.getDefault());
        String currentDate = dateFormat.format(new Date());
        ((TextView) findViewById(R.id.txt_current_date)).setText(currentDate);
        var model = appState.getCurrentPlaylist();
        ((TextView) findViewById(R.id.str_playlist_name)).setText(strings.getCurrent_playlist());
        // Playlist name and expiry are filled only when a current playlist exists; otherwise those
        // views keep their layout text.
        if (model != null) {
            ((TextView) findViewById(R.id.txt_playlist_name)).setText(model.getName());
            ((TextView) findViewById(R.id.txt_expire)).setText(appState.formatExpiry(model.getUrl()));
        }
        ((TextView) findViewById(R.id.str_expire)).setText(strings.getCurrent_expired());
        ((TextView) findViewById(R.id.txt_version_name)).setText("V 1.1.8");
    }

    /**
     * menuId travels as the "selected_menu" extra, which ContentsActivity passes to selectMenu to
     * choose its first tab.
     */
    public final void openContents(int menuId) {
        var intent = new Intent(this, ContentsActivity.class);
        intent.putExtra("selected_menu", menuId);
        startActivity(intent);
        // The cover appears 2000 ms after launch, while the contents screen is in front; coming
        // back runs onResume, which cancels and hides it.
        handler.postDelayed(returnToHomeTask, 2000L);
    }

    public final void updateClockFormat() {
        // Only the exact pattern "hh:mm a" is treated as 12-hour. Any other pattern becomes the
        // 24-hour format, and the unused one is set to null so TextClock falls back to its
        // default.
        boolean isFormat12 = timeFormat.equals("hh:mm a");
        clockView.setFormat12Hour(isFormat12 ? timeFormat : null);
        clockView.setFormat24Hour(isFormat12 ? null : timeFormat);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            clockView.refreshTime();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        AppUtils.enableFullScreen(this);
        appInfo = appState.getAppInfo();
        language = AppUtils.getLanguageCode(this);
        // The format is copied from the static app value so onResume can detect a later change
        // made elsewhere.
        timeFormat = XtreamPlayerAPP.timeFormat;
        themeBackgroundUrl = appState.prefs.getString("current_theme_bg_url", null);
        initViews();
    }

    @Override
    public final void onUrlChecked(boolean success) {
        if (success) {
            Toast.makeText(this, R.string.playlist_loaded, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.pls_check_your_url), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Coming back cancels a cover still pending from openContents and hides a cover already
        // shown.
        handler.removeCallbacks(returnToHomeTask);
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        String currentLanguage = AppUtils.getLanguageCode(this);
        // On a language change, the default locale and resource configuration are switched and the
        // strings reloaded before initViews rebuilds every label.
        if (!language.equals(currentLanguage)) {
            Locale locale = new Locale(currentLanguage);
            Locale.setDefault(locale);
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            language = AppUtils.getLanguageCode(this);
            strings = appState.getWords();
            initViews();
        }
        if (!timeFormat.equals(XtreamPlayerAPP.timeFormat)) {
            timeFormat = XtreamPlayerAPP.timeFormat;
            updateClockFormat();
        }
        String currentBg = appState.prefs.getString("current_theme_bg_url", null);
        if (themeBackgroundUrl != currentBg) {
            applyThemeBackground();
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Back presses never reach the default handling here; they always open the exit
        // confirmation.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onDestroy() {
        // Cancels a pending cover task so it cannot run against this activity's views after it is
        // destroyed.
        handler.removeCallbacks(returnToHomeTask);
        super.onDestroy();
    }
}
