/*
 * Live TV screen. onCreateView reads the live categories from StreamDatabase and lists the chosen
 * category's channels, filtered by the search text. Clicking a channel starts a preview in
 * PreviewPlayer, and clicking the playing channel again goes full screen. Each play moves the
 * channel to the front of the app-wide recent list and fetches its programme table. Past
 * programmes with an archive open CatchUpPlayActivity through static fields on AppRepository. The
 * remaining public methods step between channels, toggle favourites and switch full screen.
 */
package rb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.smarters.iptv.R;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import e3.MenuClickListener;

import i5.StreamDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import repository.AppRepository;

import tb.AppUtils;

import tv.vivo.player.activities.CatchUpPlayActivity;
import tv.vivo.player.apps.XtreamPlayerAPP;
import tv.vivo.player.models.CatchUpEpg;
import tv.vivo.player.models.CategoryModel;
import tv.vivo.player.models.EPGChannel;
import tv.vivo.player.models.SelectedChannel;

// Live TV: categories, channels, a preview with its programmes, favourites, recent channels.
public class LiveFragment extends Fragment implements TextWatcher {
    /**
     * onCreateView and selectCategory both read it, so it must be set before the view is created.
     */
    public EditText searchInput;
    public MenuClickListener menuClickListener;
    public PreviewPlayer previewPlayer;
    /**
     * Set by setFullScreen; true while the lists and toolbar are hidden.
     */
    public boolean isFullScreen;
    public ListView categoryList;
    public ListView channelList;
    public ListView epgList;
    public ListView favoriteList;
    public ListView recentList;
    public TextView nameView;
    /**
     * The category last chosen, kept so that a search edit reloads the same category.
     */
    public int categoryPosition;
    // The playing channel's place in channelList; the one under the cursor.
    public int channelPosition = -1;
    /**
     * Updated on every selection change, unlike channelPosition, which moves only on play or on a
     * list reload.
     */
    public int channelIndex;
    public List<CategoryModel> categories;
    public List<EPGChannel> channels;
    /**
     * The playing channel's programme table; null until its first fetch returns.
     */
    public List<CatchUpEpg> programmes;
    /**
     * Equality with this channel decides whether a click replays the stream or goes full screen.
     */
    public EPGChannel playing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_live, container, false);
        categoryList = root.findViewById(R.id.category_list);
        channelList = root.findViewById(R.id.channel_list);
        epgList = root.findViewById(R.id.epg_list);
        favoriteList = root.findViewById(R.id.favorite_list);
        recentList = root.findViewById(R.id.recent_list);
        nameView = root.findViewById(R.id.txt_channel_name);
        previewPlayer = new PreviewPlayer(root.findViewById(R.id.player_view));
        // Only live categories are listed, using the first CATEGORY_TYPES entry, the same type
        // load stores them under.
        categories = StreamDatabase.getCategories(getContext(), AppUtils.CATEGORY_TYPES[0]);
        show(categoryList, categories);
        categoryList.setOnItemClickListener((parent, view, position, id) -> selectCategory(position));
        channelList.setOnItemClickListener((parent, view, position, id) -> play(channels.get(position)));
        channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {channelIndex = position;}
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        // Favourite and recent rows hold the channel itself, so a click plays whatever object sits
        // at that row.
        AdapterView.OnItemClickListener playItem = (parent, view, position, id) -> play((EPGChannel) parent.getItemAtPosition(position));
        favoriteList.setOnItemClickListener(playItem);
        recentList.setOnItemClickListener(playItem);
        epgList.setOnItemClickListener((parent, view, position, id) -> playCatchUp(position));
        searchInput.addTextChangedListener(this);
        // Position 0 loads the first category, or every channel when there are no categories.
        selectCategory(0);
        showChannels(favoriteList, XtreamPlayerAPP.getInstance().favorites);
        showChannels(recentList, XtreamPlayerAPP.getInstance().recentItems);
        return root;
    }

    public void show(ListView list, List<?> items) {
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
    }

    public void showChannels(ListView list, List<?> items) {
        List<Object> shown = new ArrayList<>();
        // The shared lists are untyped, so entries of any other type are left out.
        for (Object item : items) if (item instanceof EPGChannel) shown.add(item);
        show(list, shown);
    }

    public void selectCategory(int position) {
        categoryPosition = position;
        // An out-of-range position means no category filter; with 3 categories, position 5 lists
        // every channel that matches the search.
        String categoryId = AppUtils.isIndexInRange(categories.size(), position) ? categories.get(position).getId() : null;
        // A live_channel_sort value of 2 sorts descending; 0 and any other value sort ascending.
        int sortPos = getContext().getSharedPreferences("PREF", Context.MODE_PRIVATE).getInt("live_channel_sort", 0);
        channels = StreamDatabase.query(getContext(), EPGChannel.class, categoryId, searchInput.getText().toString())
                .sort(AppUtils.getLiveSortKey(getContext()), StreamDatabase.liveSortOrder(sortPos)).findAll();
        show(channelList, channels);
        // The playing channel's place in the new list, or -1 when it is filtered out or nothing is
        // playing.
        channelPosition = channels.indexOf(playing);
    }

    // Choosing the playing channel again goes full screen.
    public void play(EPGChannel channel) {
        // A repeat click goes full screen only while the preview still has a player; after onStop
        // has released it, the click restarts the stream.
        if (channel.equals(playing) && previewPlayer.player != null) {
            setFullScreen(true);
            return;
        }
        playing = channel;
        // Both indexes follow the played channel, so zapping steps on from it.
        channelPosition = channelIndex = channels.indexOf(channel);
        nameView.setText(channel.getName());
        previewPlayer.play(AppUtils.buildApiUrl(getContext(), "live", channel.getStream_id(), "ts"));
        // Removing the channel first keeps it from appearing twice at the head of the recent list.
        List recent = XtreamPlayerAPP.getInstance().recentItems;
        recent.remove(channel);
        recent.add(0, channel);
        showChannels(recentList, recent);
        new AppRepository(getContext()).load("get_simple_data_table&stream_id=" + channel.getStream_id(), json -> {
            // A late reply for a channel that is no longer playing is dropped, so the programme
            // list never belongs to the wrong channel.
            if (!channel.equals(playing) || !isAdded() || !json.has("epg_listings")) return;
            // programmes is replaced rather than merged, so playCatchUp indexes the list that is
            // on screen.
            programmes = Arrays.asList(AppRepository.GSON.fromJson(json.get("epg_listings"), CatchUpEpg[].class));
            show(epgList, programmes);
        });
    }

    // A past programme with archive plays in the catch-up player.
    public static boolean canPlay(CatchUpEpg programme) {
        // The end time is parsed like the server's time_now and shifted by the offset load stored;
        // an end of 10:00 server time with an offset of plus one hour counts as finished from
        // 11:00.
        long end = AppUtils.parseDate("yyyy-MM-dd HH:mm:ss", programme.end).getTime() + XtreamPlayerAPP.lastUpdateTime;
        // Running or future programmes, and any with has_archive other than 1, do not play.
        return programme.has_archive == 1 && end <= System.currentTimeMillis();
    }

    // The player's next and previous walk only the programmes that can play.
    public void playCatchUp(int position) {
        CatchUpEpg programme = programmes.get(position);
        if (!canPlay(programme)) return;
        // The channel and the playable list reach CatchUpPlayActivity through static fields on
        // AppRepository.
        SelectedChannel channel = AppRepository.selectedChannel = new SelectedChannel();
        channel.stream_id = playing.getStream_id();
        channel.channel_name = playing.getName();
        List<CatchUpEpg> playable = new ArrayList<>();
        for (CatchUpEpg item : programmes) if (canPlay(item)) playable.add(item);
        AppRepository.catchUpEpgs = playable;
        // item_pos indexes the filtered list, so for programmes A, B and C where only A and C can
        // play, clicking C passes 1.
        startActivity(new Intent(getContext(), CatchUpPlayActivity.class).putExtra("item_pos", playable.indexOf(programme)));
    }

    public void playNext() {zap(1);}

    public void playPrevious() {zap(-1);}

    public void zap(int step) {
        // Wraps around both ends: with 5 channels, step -1 from position 0 gives (0-1+5)%5 = 4,
        // and step 1 from position -1 plays the first channel.
        if (!channels.isEmpty()) play(channels.get((channelPosition + step + channels.size()) % channels.size()));
    }

    public void handleChannelKey(int index) {
        if (!AppUtils.isIndexInRange(channels.size(), index)) return;
        List favorites = XtreamPlayerAPP.getInstance().favorites;
        // A channel already in favourites is removed, otherwise it is appended; equality decides
        // membership.
        if (!favorites.remove(channels.get(index))) favorites.add(channels.get(index));
        showChannels(favoriteList, favorites);
    }

    public void handleInputKey() {searchInput.requestFocus();}

    public void toggleCategoryList(boolean show) {
        categoryList.setVisibility(show ? View.VISIBLE : View.GONE);
        // Showing the list reselects the last chosen category.
        if (show) categoryList.setSelection(categoryPosition);
    }

    public void focusChannelList() {
        channelList.requestFocus();
        // When the playing channel is not in the list, position -1 is clamped to the first row.
        channelList.setSelection(Math.max(channelPosition, 0));
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
        toggleCategoryList(!fullScreen);
        for (View view : new View[]{channelList, favoriteList, recentList, epgList, requireActivity().findViewById(R.id.toolbar)})
            view.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        // The name label hides whichever way the mode switches; onEnterPressed shows it again.
        nameView.setVisibility(View.GONE);
    }

    public void onEnterPressed() {
        nameView.setVisibility(nameView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The preview player is released when the screen stops, and the next play builds a new
        // one.
        previewPlayer.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching stops later text edits from reloading lists whose view is gone.
        searchInput.removeTextChangedListener(this);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    /**
     * Every edit reruns the query for the current category with the new text.
     */
    public void afterTextChanged(Editable s) {selectCategory(categoryPosition);}

    /**
     * Wraps a StyledPlayerView with its controller turned off and an ExoPlayer that is built on
     * first play and freed by stop.
     */
    public static class PreviewPlayer {
        public final StyledPlayerView view;
        public ExoPlayer player;

        public PreviewPlayer(StyledPlayerView view) {
            this.view = view;
            view.setUseController(false);
        }

        public void play(String url) {
            // One player is reused for later channels until stop releases it.
            if (player == null) {
                player = new ExoPlayer.Builder(view.getContext()).build();
                view.setPlayer(player);
            }
            player.setMediaItem(MediaItem.fromUri(url));
            player.prepare();
            player.play();
        }

        public void stop() {
            if (player == null) return;
            player.release();
            // Cleared so the next play builds a fresh player, and so the full-screen check in
            // LiveFragment.play sees none.
            player = null;
        }
    }
}
