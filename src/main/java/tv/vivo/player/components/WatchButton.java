/*
 * Play or resume button. Its label starts as the play text from AppRepository's words.
 * setPositionModel switches it to the resume text with the recent episode name and fills the
 * progress bar. setName replaces the label and hides the bar.
 */
package tv.vivo.player.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.smarters.iptv.R;

import repository.AppRepository;

import tv.vivo.player.models.SeriesPositionModel;
import tv.vivo.player.models.WordModels;

public class WatchButton extends ConstraintLayout {
    public WordModels words;
    public TextView nameView;
    public ProgressBar progressBar;

    public WatchButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.button_watch, this, true);

        words = new AppRepository(context).getWords();
        nameView = findViewById(R.id.name);
        nameView.setText(words.getPlay());

        progressBar = findViewById(R.id.resume_progress_bar);

        setBackgroundResource(R.drawable.button_secondary_bg);
        setFocusable(true);
        setClickable(true);
    }

    /**
     * Hiding the bar means a plain label never shows stale resume progress.
     */
    public void setName(String name) {
        nameView.setText(name);
        progressBar.setVisibility(GONE);
    }

    /**
     * A null model leaves the label and bar unchanged.
     */
    public void setPositionModel(SeriesPositionModel positionModel) {
        if (positionModel != null) {
            // For example, a resume word "Resume" and episode "E3" give "Resume-E3".
            nameView.setText(words.getResume() + "-" + positionModel.getRecentEpisodeName());
            progressBar.setProgress(positionModel.getPro());
        }
    }
}
