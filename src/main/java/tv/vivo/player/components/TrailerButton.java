/*
 * Button labelled with the trailer text from the words model that AppRepository returns, shown on
 * the secondary button background. It is focusable and clickable, but it attaches no listener
 * itself.
 */
package tv.vivo.player.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.smarters.iptv.R;

import repository.AppRepository;

import tv.vivo.player.models.WordModels;

public class TrailerButton extends ConstraintLayout {
    public WordModels words;

    public TrailerButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.button_trailer, this, true);

        // The words are fetched once at construction, so a later change in the repository does not
        // update the label.
        words = new AppRepository(context).getWords();

        TextView nameView = findViewById(R.id.name);
        nameView.setText(words.getTrailer());

        setBackgroundResource(R.drawable.button_secondary_bg);
        setFocusable(true);
        setClickable(true);
    }
}
