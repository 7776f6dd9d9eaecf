/*
 * Binds the settings controls to stored values. The clock switch changes
 * XtreamPlayerAPP.timeFormat in memory only. Three spinners take their starting selection from
 * appState.prefs and write back on every selection. bind() wires one spinner: its adapter, its
 * starting position and a listener that saves the chosen position.
 */
package tv.vivo.player.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.smarters.iptv.R;

import hb.BaseActivity;

import java.util.List;
import java.util.function.IntConsumer;

import listeners.SwitchClickListener;

import tb.AppUtils;

import tv.vivo.player.apps.XtreamPlayerAPP;

/**
 * The clock format, language, live channel order and reload interval that the other screens read.
 */
public class SettingsActivity extends BaseActivity {
    /**
     * The stored value is the code string, and its index in this list is the spinner position.
     */
    public static final List<String> LANGUAGES = List.of("en", "de", "es", "fr", "pt-PT", "sr-Cyr", "zh-Hans");
    /**
     * automatic_pos is stored one-based: position 0 saves 1, and the default of 1 selects "1".
     */
    public static final List<String> DAYS = List.of("1", "2", "3", "4", "5", "6", "7");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        View clock = findViewById(R.id.switch_24_hour);
        // The switch is on exactly when the current format is the 24-hour "HH:mm".
        clock.setSelected(XtreamPlayerAPP.timeFormat.equals("HH:mm"));
        clock.setOnClickListener(v -> {
            // The format is chosen from the view's selected state after SwitchClickListener has
            // handled the click.
            new SwitchClickListener().onClick(v);
            XtreamPlayerAPP.timeFormat = v.isSelected() ? "HH:mm" : "hh:mm a";
        });
        var prefs = appState.prefs;
        // A stored code not in LANGUAGES gives -1, which Math.max turns into position 0, "en".
        int language = LANGUAGES.indexOf(prefs.getString("current_language_code", "en"));
        bind(R.id.spinner_language, LANGUAGES, Math.max(language, 0),
                pos -> prefs.edit().putString("current_language_code", LANGUAGES.get(pos)).apply());
        // Live sort is stored as the position in the options list itself, so reordering those
        // options changes what stored values mean.
        bind(R.id.spinner_live_sort, AppUtils.getLiveSortOptions(this), prefs.getInt("live_channel_sort", 0),
                pos -> prefs.edit().putInt("live_channel_sort", pos).apply());
        bind(R.id.spinner_reload_days, DAYS, prefs.getInt("automatic_pos", 1) - 1,
                pos -> prefs.edit().putInt("automatic_pos", pos + 1).apply());
    }

    private void bind(int id, List<String> options, int selected, IntConsumer save) {
        Spinner spinner = findViewById(id);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, options));
        // The starting position is set before the listener is attached.
        spinner.setSelection(selected);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                save.accept(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
