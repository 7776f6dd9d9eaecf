/*
 * Base for full-screen playback screens built around one ExoPlayer. onCreate inflates the player
 * layout and makes a tap on the view call showControls. setMediaItems builds the player, its
 * listener and a media session on first use, then starts the given list. Remote keys and session
 * media buttons both pass through onKeyDown, which maps them to the abstract hooks each screen
 * supplies. onDestroy calls releasePlayer before the superclass tears down.
 */
package fb;

import android.content.Intent;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

import app.smarters.iptv.R;

import hb.BaseActivity;

/**
 * A full-screen player: one ExoPlayer in a PlayerView, with a media session so that a remote's
 * media keys reach it. Subclasses say what is played and how the controls look.
 */
public abstract class BasePlayerActivity extends BaseActivity {
    public String streamUrl;
    public List<MediaItem> mediaItems;
    public ExoPlayer player;
    public PlayerView playerView;
    /**
     * Set by the player listener on each size report, for example "1920x1080"; empty until the
     * first report.
     */
    public String playerInfo = "";
    /**
     * Created together with the player, so it stays null until the first setMediaItems call.
     */
    public MediaSession playbackSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        playerView = findViewById(R.id.player_view);
        playerView.setOnClickListener(v -> showControls());
    }

    /**
     * Plays the list from its start, building the player (and its session) when there is none.
     */
    public void setMediaItems(List<MediaItem> items) {
        // Later calls keep the same player, listener and session, so the listener is only ever
        // added once.
        if (player == null) {
            player = new ExoPlayer.Builder(this).build();
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {onStateChanged(state);}

                @Override
                public void onVideoSizeChanged(VideoSize size) {playerInfo = size.width + "x" + size.height;}
            });
            playerView.setPlayer(player);
            playbackSession = new MediaSession(this, "player");
            // This flag routes media-button intents to onMediaButtonEvent below.
            playbackSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS);
            playbackSession.setCallback(new MediaSession.Callback() {
                @Override
                public boolean onMediaButtonEvent(Intent intent) {
                    KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                    // Only the key-down half is forwarded, so one press acts once rather than
                    // twice; a missing key event returns false.
                    return key != null && key.getAction() == KeyEvent.ACTION_DOWN && onKeyDown(key.getKeyCode(), key);
                }
            });
            // The session receives media buttons only while it is active.
            playbackSession.setActive(true);
        }
        player.setMediaItems(items);
        player.prepare();
        player.play();
    }

    /**
     * Called with each Player.STATE_*; the screen stays on while a stream is loaded.
     */
    public void onStateChanged(int state) {
        // READY and BUFFERING keep the screen on; IDLE and ENDED let it sleep.
        playerView.setKeepScreenOn(state == Player.STATE_READY || state == Player.STATE_BUFFERING);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled keys return true so they stop here; any other key falls through to the
        // superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                showControls();
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                playNext();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                playPrevious();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // Flips play-when-ready; the key does nothing before a player exists.
                if (player != null) player.setPlayWhenReady(!player.getPlayWhenReady());
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back goes to closePlayer instead of the default finish.
     */
    @Override
    public void onBackPressed() {closePlayer();}

    @Override
    protected void onDestroy() {
        // The subclass teardown runs before the activity's own destroy.
        releasePlayer();
        super.onDestroy();
    }

    public abstract void releasePlayer();
    public abstract void closePlayer();
    public abstract void playNext();
    public abstract void playPrevious();
    public abstract void showControls();
    public abstract void showEpgDialog();
}
