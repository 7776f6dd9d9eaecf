package jb;

import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.smarters.iptv.R;

import hb.BaseActivity;

public class BaseContentActivity extends BaseActivity {
    // The search input's done key closes the keyboard.
    public void setupToolbar() {
        EditText search = findViewById(R.id.search_input);
        search.setOnEditorActionListener((v, actionId, event) -> ((InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0));
    }

    // The keyboard stays hidden until the search input is chosen.
    public void setupSystemUi() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
