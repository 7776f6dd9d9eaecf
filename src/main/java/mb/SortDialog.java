/*
 * Single-choice list dialog whose checked row is the position stored under movie_sort or
 * series_sort in the PREF preferences. Picking a row saves its position, runs the optional
 * listener and closes the dialog.
 */
package mb;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import tb.AppUtils;

/**
 * Stores the order of the movies (type 1) or series; then runs listener.
 */
public class SortDialog extends Dialog {
    public Runnable listener;
    public ListView list;

    public SortDialog(Context context, int type) {
        super(context);
        // Any type other than 1 uses the series key.
        String key = type == 1 ? "movie_sort" : "series_sort";
        SharedPreferences prefs = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice,
                AppUtils.getMovieSortOptions(context)));
        // With nothing stored, the first option (position 0) is checked.
        list.setItemChecked(prefs.getInt(key, 0), true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            prefs.edit().putInt(key, position).apply();
            if (listener != null) listener.run();
            dismiss();
        });
        setContentView(list);
    }
}
