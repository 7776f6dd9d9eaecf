/*
 * Plays the catch-up recordings of one channel. onCreate reads the selected channel, the episode
 * list and the start position from shared app state and the launching intent. playEpisode then
 * hands the base player a one-item media list for that episode's URL. playNext and playPrevious
 * move currentIndex with wrap-around and call playEpisode again, so currentIndex, currentEpisode
 * and episodes must stay in step. showControls toggles a TV or phone controls fragment by tag.
 * closePlayer dismisses any created controls fragment before finishing, and showEpgDialog shows
 * the current episode.
 */
package tv.vivo.player.activities;

import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import fb.BasePlayerActivity;

import java.util.ArrayList;
import java.util.List;

import mb.EpgDialog;

import nb.PhoneControlsFragment;
import nb.TvControlsFragment;

import tb.AppUtils;

import tv.vivo.player.models.CatchUpEpg;
import tv.vivo.player.models.SelectedChannel;

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;

public class CatchUpPlayActivity extends BasePlayerActivity {
    public SelectedChannel selectedChannel;
    public CatchUpEpg currentEpisode;
    /**
     * Position in episodes of the episode being played. It starts from the "item_pos" extra
     * (default 0) and is moved with wrap-around by playNext and playPrevious.
     */
    public int currentIndex = 0;
    /**
     * Read once from appState in onCreate. An empty list makes the first get(currentIndex) throw
     * IndexOutOfBoundsException.
     */
    public List<CatchUpEpg> episodes;
    /**
     * Set only when showControls creates a TV controls fragment; closePlayer dismisses it only if
     * it is non-null.
     */
    public TvControlsFragment tvControlsFragment;
    public PhoneControlsFragment phoneControlsFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedChannel = appState.getSelectedChannel();
        currentIndex = getIntent().getIntExtra("item_pos", 0);
        episodes = appState.getCatchUpEpgs();
        currentEpisode = episodes.get(currentIndex);
        playEpisode(currentIndex);
    }

    /**
     * Replaces the player's items with a single MediaItem for the episode at position. There is no
     * bounds check, so position must lie in 0..episodes.size()-1.
     */
    public final void playEpisode(int position) {
        currentEpisode = episodes.get(position);
        // The stream URL depends on the account credentials, the server URL and this channel's
        // stream id, as well as on the episode itself.
        streamUrl = currentEpisode.getUrl(appState.getUsername(), appState.getPassword(), appState.getServerUrl(), selectedChannel.getStream_id());
        mediaItems = new ArrayList<>();
        // inferContentType looks at the URL path, for example a ".m3u8" suffix gives HLS and so
        // "application/x-mpegURL". A type that is not adaptive yields a null MIME type, leaving
        // the player to detect the format.
        String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(streamUrl)));
        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
        mediaItemBuilder.setUri(Uri.parse(streamUrl));
        MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
        metadataBuilder.setTitle("title");
        mediaItemBuilder.setMediaMetadata(metadataBuilder.build());
        mediaItemBuilder.setMimeType(mimeType);
        mediaItems.add(mediaItemBuilder.build());
        setMediaItems(mediaItems);
    }

    @Override
    public final void closePlayer() {
        if (phoneControlsFragment != null) phoneControlsFragment.dismissInternal(false, false);
        if (tvControlsFragment != null) tvControlsFragment.dismissInternal(false, false);

        finish();
    }

    @Override
    public final void playNext() {
        // Steps forward and wraps at the end, so with 5 episodes index 4 becomes 0 and index 2
        // becomes 3.
        currentIndex = (currentIndex < episodes.size() - 1) ? currentIndex + 1 : 0;
        playEpisode(currentIndex);
    }

    @Override
    public final void playPrevious() {
        // Steps back and wraps at the start, so with 5 episodes index 0 becomes 4 and index 3
        // becomes 2.
        currentIndex = (currentIndex > 0) ? currentIndex - 1 : episodes.size() - 1;
        playEpisode(currentIndex);
    }

    @Override
    public final void onStateChanged(int state) {
        super.onStateChanged(state);
        // When an episode finishes, the player is released instead of moving on to the next one. A
        // GLSurfaceView video surface is then told onResume so its render thread is running again.
        if (state == Player.STATE_ENDED) {
            releasePlayer();
            if (playerView.getVideoSurfaceView() instanceof GLSurfaceView) {
                ((GLSurfaceView) playerView.getVideoSurfaceView()).onResume();
            }
        }
    }

    @Override
    public final void releasePlayer() {
        // Returns early once the player is null, so a second call does nothing; the player and
        // playbackSession are released and cleared together.
        if (player == null) return;
        player.release();
        player = null;
        playbackSession.release();
        playbackSession = null;
    }

    @Override
    public final void showControls() {
        // Each branch works as a toggle. If a fragment with its tag is already attached, it is
        // removed; otherwise a new one is created and shown, so repeated presses never stack
        // copies.
        if (AppUtils.isTelevision(this)) {
            var fragmentManager = getSupportFragmentManager();
            var transaction = fragmentManager.beginTransaction();
            var existingFragment = fragmentManager.findFragmentByTag("fragment_catch_up_video_player_tv_control");
            if (existingFragment != null) {
                transaction.remove(existingFragment);
                transaction.commit();
            } else {
                String channelName = selectedChannel.getChannel_name();
                tvControlsFragment = new TvControlsFragment();
                tvControlsFragment.channelName = channelName;
                tvControlsFragment.playerInfo = playerInfo;
                // The fragment gets the player reference as it is right now, so it receives null
                // if the player has already been released.
                tvControlsFragment.player = player;
                tvControlsFragment.show(fragmentManager, "fragment_catch_up_video_player_tv_control");
            }
        } else {
            var fragmentManager = getSupportFragmentManager();
            var transaction = fragmentManager.beginTransaction();
            var existingFragment = fragmentManager.findFragmentByTag("fragment_catch_up_video_player_phone_control");
            if (existingFragment != null) {
                transaction.remove(existingFragment);
                transaction.commit();
            } else {
                String channelName = selectedChannel.getChannel_name();
                phoneControlsFragment = new PhoneControlsFragment();
                phoneControlsFragment.channelName = channelName;
                phoneControlsFragment.playerInfo = playerInfo;
                phoneControlsFragment.player = player;
                phoneControlsFragment.show(fragmentManager, "fragment_catch_up_video_player_phone_control");
            }
        }
    }

    @Override
    public final void showEpgDialog() {
        // The dialog describes currentEpisode, which playEpisode keeps in step with currentIndex.
        var dialog = new EpgDialog(this, selectedChannel, currentEpisode);
        dialog.show();
    }
}
