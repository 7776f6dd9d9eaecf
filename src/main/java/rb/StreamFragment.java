/*
 * Lists streams of one type in two grids: a column of category rows and a grid of posters. Picking
 * a row, clicking the favourites header, choosing a sort or editing the search text all call
 * load(). load() queries StreamDatabase with the selected category, the search text and the sort
 * key, then replaces the poster grid's items. Clicking a poster opens a details dialog that asks
 * the server for the item's info to fill in the trailer, seasons and episodes, and keeps the URL
 * that the watch button opens. searchInput must be assigned before onCreateView runs, because a
 * listener is added to it there.
 */
package rb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.smarters.iptv.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import e3.MenuClickListener;

import i5.StreamDatabase;

import java.util.ArrayList;
import java.util.List;

import mb.SortDialog;

import repository.AppRepository;

import tb.AppUtils;

import tv.vivo.player.apps.XtreamPlayerAPP;
import tv.vivo.player.components.RemoteImageView;
import tv.vivo.player.components.SeasonListButton;
import tv.vivo.player.components.WatchButton;
import tv.vivo.player.models.CategoryModel;
import tv.vivo.player.models.MovieModel;
import tv.vivo.player.models.SeriesModel;

// The movie (type 1) and series (type 2) lists: category rows, posters, sort filter, details.
public abstract class StreamFragment extends Fragment implements TextWatcher {
    /**
     * 1 for movies, 2 for series. It picks the sort key, the model class queried, the
     * CATEGORY_TYPES entry and the SortDialog kind.
     */
    public final int type;
    public EditText searchInput;
    public MenuClickListener menuClickListener;
    public Context context;
    /**
     * Column count of the poster grid, applied only in onCreateView.
     */
    public int columns = 5;
    public TextView headerView;
    public TextView filterView;
    public VerticalGridView gridView;
    public VerticalGridView gridContainer;
    public GridAdapter rowAdapter = new GridAdapter(true);
    public GridAdapter movieGrid = new GridAdapter(false);
    /**
     * Index into rowAdapter.items of the category load() filters by. When AppUtils.isIndexInRange
     * rejects it, load() passes a null category.
     */
    public int selectedRow;
    /**
     * Position of the last focused row, written by the focus listeners set in onBindViewHolder.
     */
    public int rowIndex;
    /**
     * Position of the last focused poster, written the same way.
     */
    public int itemIndex;
    // The header shows the favourites.
    public boolean showFavorites;
    /**
     * The trailer that the open details dialog plays; it is set when the info answer arrives.
     */
    public String trailerId;
    /**
     * The URL the watch button opens. Episode clicks replace it while the dialog is open.
     */
    public String streamUrl;

    public StreamFragment(int type) {this.type = type;}

    /**
     * Listener handed to the sort dialog; both subclasses return one that calls load().
     */
    public abstract Runnable sortListener();

    @Override
    public void onAttach(Context context) {
        // The context is kept for inflating, database queries and dialogs, so it must exist before
        // onCreateView.
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_streams, container, false);
        headerView = root.findViewById(R.id.header_view);
        filterView = root.findViewById(R.id.filter_view);
        gridView = root.findViewById(R.id.grid_view);
        gridContainer = root.findViewById(R.id.grid_container);
        headerView.setText(new AppRepository(context).getWords().getFavorites());
        // The header switches to favourites mode; selectRow turns that mode off again.
        headerView.setOnClickListener(v -> {
            showFavorites = true;
            load();
        });
        filterView.setOnClickListener(v -> {
            // The dialog is given the type so it offers that type's sort keys, and its listener
            // reloads the list after a choice.
            SortDialog dialog = new SortDialog(context, type);
            dialog.listener = sortListener();
            dialog.show();
        });
        gridView.setAdapter(rowAdapter);
        gridContainer.setNumColumns(columns);
        gridContainer.setAdapter(movieGrid);
        // Categories must be filled in before selectRow(0) below, because the load() it triggers
        // reads them to pick the category id.
        rowAdapter.items = StreamDatabase.getCategories(context, AppUtils.CATEGORY_TYPES[type]);
        searchInput.addTextChangedListener(this);
        // Selects the first row without moving focus. With no categories, index 0 is out of range
        // and load() queries with a null category.
        rowAdapter.selectRow(0, false);
        return root;
    }

    public void load() {
        // Movies and series keep separate stored sort keys. The same key gives both the sort field
        // and its order.
        String key = type == 1 ? AppUtils.getMovieSortKey(context) : AppUtils.getSeriesSortKey(context);
        List<CategoryModel> rows = (List<CategoryModel>) rowAdapter.items;
        // Favourites mode ignores the selected category, so favourites from any category can
        // appear.
        String categoryId = showFavorites || !AppUtils.isIndexInRange(rows.size(), selectedRow) ? null : rows.get(selectedRow).getId();
        List<?> items = StreamDatabase.query(context, (Class<?>) (type == 1 ? MovieModel.class : SeriesModel.class), categoryId,
                searchInput.getText().toString()).sort(key, StreamDatabase.sortOrder(key)).findAll();
        // Keeps only items that appear in the app's favourites list, matched by the models'
        // equals, so this filters the query result instead of reading the favourites directly.
        if (showFavorites) items.retainAll(XtreamPlayerAPP.getInstance().favorites);
        movieGrid.items = items;
        // Clears the selection so that no poster from the previous list stays highlighted at that
        // position.
        movieGrid.selectedPosition = -1;
        movieGrid.notifyDataSetChanged();
        // The label is updated on every load, so it follows a key just changed in the sort dialog.
        filterView.setText(AppUtils.getSortLabel(context, type));
    }

    // Id, name, picture and rating.
    public static String[] describe(Object item) {
        if (item instanceof MovieModel) {
            MovieModel movie = (MovieModel) item;
            return new String[]{movie.stream_id, movie.name, movie.stream_icon, movie.rating};
        }
        // Anything that is not a MovieModel is cast to SeriesModel here, so any other type throws
        // ClassCastException.
        SeriesModel series = (SeriesModel) item;
        return new String[]{series.series_id, series.name, series.cover, series.rating};
    }

    /**
     * Returns null for a null object, a missing key or a JSON null, and otherwise the value as a
     * string. For example, {"title":"Pilot"} with key "title" gives "Pilot".
     */
    public static String text(JsonObject json, String key) {
        JsonElement value = json == null ? null : json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /**
     * Builds the dialog from describe(). The heart button toggles the item in the favourites list,
     * and the watch button opens streamUrl. A background info request later fills in the trailer,
     * seasons and episodes.
     */
    public void showDetails(Object item) {
        String[] info = describe(item);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_details);
        ((RemoteImageView) dialog.findViewById(R.id.poster)).setAttributes(info[2]);
        ((TextView) dialog.findViewById(R.id.txt_title)).setText(info[1]);
        ((TextView) dialog.findViewById(R.id.txt_rating)).setText(info[3] == null ? "" : AppUtils.formatRating(info[3]));
        WatchButton watch = dialog.findViewById(R.id.btn_watch);
        SeasonListButton seasons = dialog.findViewById(R.id.btn_season);
        ListView episodes = dialog.findViewById(R.id.episode_list);
        View heart = dialog.findViewById(R.id.btn_heart);
        List favorites = XtreamPlayerAPP.getInstance().favorites;
        heart.setSelected(favorites.contains(item));
        heart.setOnClickListener(v -> {
            // remove returns false when the item was absent, so one click adds it and the next
            // click removes it. The selected state is then read back from the list.
            if (!favorites.remove(item)) favorites.add(item);
            heart.setSelected(favorites.contains(item));
        });
        boolean movie = item instanceof MovieModel;
        seasons.setVisibility(movie ? View.GONE : View.VISIBLE);
        episodes.setVisibility(movie ? View.GONE : View.VISIBLE);
        // These fields are shared by every dialog, so they are reset here. Otherwise the previous
        // item's trailer would play until this item's answer arrives.
        trailerId = null;
        // A movie's URL is known at once from its stream id and container extension. A series has
        // none until an episode is picked.
        streamUrl = movie ? AppUtils.buildApiUrl(context, "movie", info[0], ((MovieModel) item).container_extension) : null;
        watch.setOnClickListener(v -> {
            if (streamUrl != null) AppUtils.openUrl(context, streamUrl);
        });
        dialog.findViewById(R.id.btn_trailer).setOnClickListener(v -> AppUtils.playTrailer(context, trailerId));
        // AppRepository.load answers on the UI thread and not at all on failure. On failure the
        // trailer stays null and the season and episode lists stay empty.
        new AppRepository(context).load(movie ? "get_vod_info&vod_id=" + info[0] : "get_series_info&series_id=" + info[0], json -> {
            trailerId = text(json.getAsJsonObject("info"), "youtube_trailer");
            JsonObject bySeason = json.getAsJsonObject("episodes");
            // When the answer has no episodes object, or an empty one, the season and episode
            // lists are left unfilled.
            if (bySeason == null || bySeason.size() == 0) return;
            // Season names are the object's keys in its iteration order. The index given to
            // showSeason, and the one the season picker returns, points into this array.
            String[] names = bySeason.keySet().toArray(new String[0]);
            // Shows one season: it names the season button, lists the episode titles and makes
            // each episode click set streamUrl and the watch label.
            Consumer<Integer> showSeason = which -> {
                seasons.setName("Season " + names[which]);
                JsonArray items = bySeason.getAsJsonArray(names[which]);
                List<String> titles = new ArrayList<>();
                for (JsonElement element : items) titles.add(text(element.getAsJsonObject(), "title"));
                episodes.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
                episodes.setOnItemClickListener((parent, view, position, id) -> {
                    JsonObject episode = items.get(position).getAsJsonObject();
                    // The episode's own id and container extension build the URL, in place of the
                    // series id.
                    streamUrl = AppUtils.buildApiUrl(context, "series", text(episode, "id"), text(episode, "container_extension"));
                    watch.setName(titles.get(position));
                });
                // Clicking the first episode in code sets streamUrl and the watch label before the
                // user picks one. An empty season is skipped because it has no position 0.
                if (!titles.isEmpty()) episodes.performItemClick(null, 0, 0);
            };
            seasons.setOnClickListener(v -> new AlertDialog.Builder(context)
                    .setItems(names, (d, which) -> showSeason.accept(which)).show());
            // The first season in key order is shown when the answer arrives.
            showSeason.accept(0);
        });
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed here because it was added in onCreateView; later edits then no
        // longer call load() on a destroyed view.
        searchInput.removeTextChangedListener(this);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    /**
     * Every edit of the search text reloads with the new text.
     */
    public void afterTextChanged(Editable s) {load();}

    // Rows or posters; after needsRefresh the selected one takes the focus when bound.
    public class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * True makes the adapter use item_row layouts, with clicks selecting a row. False makes it
         * use item_poster layouts, with clicks opening details.
         */
        public final boolean rows;
        public List<?> items = new ArrayList<>();
        /**
         * -1 means no item is highlighted.
         */
        public int selectedPosition = -1;
        public boolean needsRefresh;

        public GridAdapter(boolean rows) {this.rows = rows;}

        @Override
        public int getItemCount() {return items.size();}

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated view.
            return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                    .inflate(rows ? R.layout.item_row : R.layout.item_poster, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            Object item = items.get(position);
            view.setSelected(position == selectedPosition);
            // The position captured at bind time is written to rowIndex or itemIndex in the
            // enclosing fragment when the view gains focus.
            view.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus && rows) rowIndex = position;
                else if (hasFocus) itemIndex = position;
            });
            if (rows) {
                ((TextView) view).setText(item.toString());
                // A row click selects that category but leaves focus where it is.
                view.setOnClickListener(v -> selectRow(position, false));
            } else {
                String[] info = describe(item);
                ((TextView) view.findViewById(R.id.txt_title)).setText(info[1]);
                ((RemoteImageView) view.findViewById(R.id.poster)).setAttributes(info[2]);
                view.setOnClickListener(v -> showDetails(item));
            }
            // The flag is cleared so only one bind takes focus. The request is posted to run after
            // the current binding pass.
            if (needsRefresh && position == selectedPosition) {
                needsRefresh = false;
                view.post(view::requestFocus);
            }
        }

        /**
         * Rebinds only the view at that position.
         */
        public void refreshItem(int position) {notifyItemChanged(position);}

        /**
         * Stores the position in both the fragment's selectedRow and this adapter's
         * selectedPosition, and leaves favourites mode. All rows are rebound to move the
         * highlight, the posters are reloaded, and focus can optionally move to the row grid.
         */
        public void selectRow(int position, boolean focus) {
            selectedRow = selectedPosition = position;
            showFavorites = false;
            notifyDataSetChanged();
            load();
            if (focus) gridView.requestFocus();
        }
    }
}
