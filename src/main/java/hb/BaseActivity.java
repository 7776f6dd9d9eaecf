package hb;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import repository.AppRepository;

import tv.vivo.player.models.WordModels;

public class BaseActivity extends AppCompatActivity {
    public AppRepository appState;
    public WordModels strings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appState = new AppRepository(this);
        strings = appState.getWords();
    }
}
