/*
 * Base for the player's controls overlay, shown as a dialog fragment over a BasePlayerActivity.
 * channelName, playerInfo and player are read from fields when the view is created, so they must
 * be set before then. onViewCreated fills the labels and wires play/pause to the player and the
 * other buttons to the activity. It then starts update, which reposts itself every second while
 * the view exists.
 */
package nb;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.exoplayer2.Player;

import app.smarters.iptv.R;

import fb.BasePlayerActivity;

import tb.AppUtils;

import tv.vivo.player.components.ControlButton;

/**
 * The player's controls as a dialog: channel, stream info, previous, play/pause, next, EPG, and
 * the position and duration, refreshed each second.
 */
public abstract class ControlsFragment extends DialogFragment {
    public String channelName;
    public String playerInfo;
    public Player player;
    public TextView positionView;
    public TextView durationView;
    public ControlButton playPauseButton;

    public final Runnable update = new Runnable() {
        @Override
        public void run() {
            // The loop stops once the view is gone or no player is set; it is not reposted, so
            // only a new onViewCreated starts it again.
            if (player == null || getView() == null) return;
            positionView.setText(AppUtils.formatDuration(player.getCurrentPosition()));
            durationView.setText(AppUtils.formatDuration(player.getDuration()));
            // Shows pause while playback is wanted and play otherwise.
            playPauseButton.setImage(player.getPlayWhenReady() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
            // Posting on the fragment's own view ties the loop to that view's life.
            getView().postDelayed(this, 1000);
        }
    };

    public ControlsFragment(int layout) {super(layout);}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The cast requires the host to be a BasePlayerActivity; any other host throws
        // ClassCastException.
        BasePlayerActivity activity = (BasePlayerActivity) requireActivity();
        ((TextView) view.findViewById(R.id.channel_name)).setText(channelName);
        ((TextView) view.findViewById(R.id.player_info)).setText(playerInfo);
        positionView = view.findViewById(R.id.position);
        durationView = view.findViewById(R.id.duration);
        playPauseButton = view.findViewById(R.id.play_pause);
        playPauseButton.setOnClickListener(v -> {
            if (player != null) player.setPlayWhenReady(!player.getPlayWhenReady());
        });
        view.findViewById(R.id.previous).setOnClickListener(v -> activity.playPrevious());
        view.findViewById(R.id.next).setOnClickListener(v -> activity.playNext());
        view.findViewById(R.id.epg).setOnClickListener(v -> activity.showEpgDialog());
        // The first run fills position and duration at once rather than a second later.
        update.run();
    }

    /**
     * Named after DialogFragment's private method, which the player screen calls: dismisses the
     * controls if they are showing.
     */
    public void dismissInternal(boolean allowStateLoss, boolean fromOnDismiss) {
        // A fragment that is not added is not showing, so there is nothing to dismiss.
        if (!isAdded()) return;
        // allowStateLoss lets it close after the activity has saved its state, when a plain
        // dismiss would throw.
        if (allowStateLoss) dismissAllowingStateLoss();
        else dismiss();
    }
}
