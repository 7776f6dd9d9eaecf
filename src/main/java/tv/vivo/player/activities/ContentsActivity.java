/*
 * Hosts three content tabs, live TV, movies and series, in one container and routes remote-control
 * keys among their lists. Button clicks and the "selected_menu" intent extra both go through
 * selectMenu. It marks one button selected, stops the live preview when live is left, and puts a
 * fresh fragment in the container that shares this activity's search box and MenuClickListener.
 * dispatchKeyEvent reads fields of the active tab's fragment to move focus, change channels in
 * live full screen or open a sort dialog. Keys it does not mark handled fall through to the
 * default dispatch.
 */
package tv.vivo.player.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import app.smarters.iptv.R;

import e3.MenuClickListener;

import jb.BaseContentActivity;

import mb.SortDialog;

import rb.LiveFragment;
import rb.MovieFragment;
import rb.MovieSortListener;
import rb.SeriesFragment;
import rb.SeriesSortListener;

import tb.AppUtils;

public class ContentsActivity extends BaseContentActivity implements View.OnClickListener {
    public AppCompatButton liveButton;
    public AppCompatButton movieButton;
    public AppCompatButton seriesButton;
    public EditText searchInput;

    /**
     * Resource id of the active tab, 0 until the first selectMenu call. Android resource ids are
     * never 0, so the first call from onCreate always builds a fragment.
     */
    public int selectedMenu = 0;
    /**
     * Each tab field keeps the last instance created for it. Only the fragment of the tab in
     * selectedMenu is the one on screen.
     */
    public LiveFragment liveFragment;
    public MenuClickListener menuClickListener;
    public MovieFragment movieFragment;
    public SeriesFragment seriesFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contents);
        AppUtils.enableFullScreen(this);
        setupToolbar();
        setupSystemUi();
        ImageView btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        liveButton = findViewById(R.id.menu_live);
        liveButton.setText(strings.getLive_tv());
        liveButton.setOnClickListener(this);
        movieButton = findViewById(R.id.menu_movie);
        movieButton.setOnClickListener(this);
        movieButton.setText(strings.getMovies());
        seriesButton = findViewById(R.id.menu_series);
        seriesButton.setOnClickListener(this);
        seriesButton.setText(strings.getSeries());
        searchInput = findViewById(R.id.search_input);
        searchInput.setHint(strings.getSearch());
        // A single listener instance is handed to every fragment created in selectMenu, so all
        // tabs report navigation through the same object.
        menuClickListener = new MenuClickListener(23, this);
        // This local value shadows the field on purpose, because selectMenu compares against the
        // field. It defaults to the live tab when the extra is missing.
        int selectedMenu = getIntent().getIntExtra("selected_menu", R.id.menu_live);
        selectMenu(selectedMenu);
    }

    /**
     * replace removes whatever fragment the container held, so only one tab's fragment is attached
     * at a time. commit schedules the change instead of applying it at once.
     */
    public final void showFragment(Fragment fragment) {
        var fragmentManager = getSupportFragmentManager();
        var transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.contents_fragment, fragment);
        transaction.commit();
    }

    public final void selectMenu(int selectedMenu) {
        // Choosing the tab that is already active does nothing, so its current fragment and state
        // are kept.
        if (this.selectedMenu == selectedMenu) return;
        liveButton.setSelected(false);
        movieButton.setSelected(false);
        seriesButton.setSelected(false);
        this.selectedMenu = selectedMenu;
        // The live preview is stopped only when moving away from live, so playback does not
        // continue behind the movie or series grid.
        if (liveFragment != null && selectedMenu != R.id.menu_live) {
            if (liveFragment.previewPlayer != null) {
                liveFragment.previewPlayer.stop();
            }
        }
        // Any id other than movies or series falls back to live TV
        if (selectedMenu != R.id.menu_movie && selectedMenu != R.id.menu_series) {
            liveButton.setSelected(true);
            // A new fragment is built on every switch, so coming back to a tab starts it fresh,
            // not where it was left.
            liveFragment = new LiveFragment();
            liveFragment.searchInput = searchInput;
            liveFragment.menuClickListener = menuClickListener;
            showFragment(liveFragment);
        } else if (selectedMenu == R.id.menu_movie) {
            movieButton.setSelected(true);
            movieFragment = new MovieFragment();
            movieFragment.searchInput = searchInput;
            movieFragment.menuClickListener = menuClickListener;
            showFragment(movieFragment);
        } else {
            seriesButton.setSelected(true);
            seriesFragment = new SeriesFragment();
            seriesFragment.searchInput = searchInput;
            seriesFragment.menuClickListener = menuClickListener;
            showFragment(seriesFragment);
        }
    }

    /**
     * Only ACTION_DOWN events are examined; key-up events and anything left unhandled go to
     * super.dispatchKeyEvent. The code dereferences the fragment of the active tab, which
     * selectMenu has always created by then.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (selectedMenu == R.id.menu_live) {
                // Live TV has two key maps: one for browsing the lists and one for the full-screen
                // preview.
                if (!liveFragment.isFullScreen) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_PROG_RED:
                                // The red key acts on the channel index the fragment currently
                                // holds.
                                liveFragment.handleChannelKey(liveFragment.channelIndex);
                                break;
                            case KeyEvent.KEYCODE_PROG_BLUE:
                                liveFragment.handleInputKey();
                                break;
                            // Back stops the preview but leaves handled false, so the default back
                            // handling still runs afterwards.
                            case KeyEvent.KEYCODE_BACK: {
                                if (liveFragment.previewPlayer != null) {
                                    liveFragment.previewPlayer.stop();
                                }
                                break;
                            }
                            // Left is resolved by whichever list has focus, checked in order:
                            // categories toggles the category list, channels calls
                            // focusChannelList, EPG goes to the previous menu. If none has focus,
                            // the key stays unhandled.
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                if (liveFragment.categoryList.hasFocus()) {
                                    liveFragment.toggleCategoryList(true);
                                    handled = true;
                                    break;
                                }
                                if (liveFragment.channelList.hasFocus()) {
                                    liveFragment.focusChannelList();
                                    handled = true;
                                    break;
                                }
                                if (liveFragment.epgList.hasFocus()) {
                                    liveFragment.menuClickListener.onNavigatePrevious();
                                    handled = true;
                                    break;
                                }
                                break;
                            // Right moves from categories to the channel list, and from the EPG or
                            // favorites list back to the channel list.
                            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                                if (liveFragment.categoryList.hasFocus()) {
                                    liveFragment.channelList.requestFocus();
                                    handled = true;
                                    break;
                                }
                                if (liveFragment.epgList.hasFocus() || liveFragment.favoriteList.hasFocus()) {
                                    liveFragment.focusChannelList();
                                    handled = true;
                                    break;
                                }
                                break;
                            }
                            case KeyEvent.KEYCODE_DPAD_UP: {
                                // The top row of the EPG or category list leaves that list.
                                if (liveFragment.epgList.hasFocus() && liveFragment.epgList.getSelectedItemPosition() == 0) {
                                    // From the EPG's top row, focus goes to the favorites list. A
                                    // lower EPG row, such as 3, skips this branch and the ones
                                    // after it, so the key is left to default focus search.
                                    liveFragment.favoriteList.requestFocus();
                                    handled = true;
                                    break;
                                }
                                if (liveFragment.categoryList.hasFocus() && liveFragment.categoryList.getSelectedItemPosition() == 0) {
                                    liveFragment.menuClickListener.onNavigateNext();
                                    handled = true;
                                    break;
                                }
                                // Up from favorites goes to the previous menu, while up from the
                                // channel or recent list goes to the next menu, whatever row is
                                // selected.
                                if (liveFragment.favoriteList.hasFocus()) {
                                    liveFragment.menuClickListener.onNavigatePrevious();
                                    handled = true;
                                    break;
                                }
                                if (liveFragment.channelList.hasFocus() || liveFragment.recentList.hasFocus()) {
                                    liveFragment.menuClickListener.onNavigateNext();
                                    handled = true;
                                    break;
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                } else {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // In full screen every key except volume is consumed here
                        handled = true;
                        // Left, down and channel-down switch to the previous channel. Right, up,
                        // channel-up and media-next switch to the next one.
                        switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                                liveFragment.playPrevious();
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                            case KeyEvent.KEYCODE_DPAD_UP:
                            case KeyEvent.KEYCODE_CHANNEL_UP:
                            case KeyEvent.KEYCODE_MEDIA_NEXT:
                                liveFragment.playNext();
                                break;
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                                liveFragment.onEnterPressed();
                                break;
                            // Back leaves full screen and returns focus to the category list. It
                            // is consumed, so the activity stays open.
                            case KeyEvent.KEYCODE_BACK:
                                liveFragment.setFullScreen(false);
                                liveFragment.categoryList.requestFocus();
                                break;
                            case KeyEvent.KEYCODE_VOLUME_UP:
                            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                                // Volume keys are handed back as unhandled, so the system still
                                // changes the volume in full screen.
                                handled = false;
                                break;
                            }
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                            case KeyEvent.KEYCODE_MEDIA_PLAY:
                            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                                // Both references are checked because a preview holder may exist
                                // without a player. The call flips play state: a playing player
                                // pauses, a paused one resumes.
                                if (liveFragment.previewPlayer != null && liveFragment.previewPlayer.player != null) {
                                    boolean isPlaying = liveFragment.previewPlayer.player.isPlaying();
                                    liveFragment.previewPlayer.player.setPlayWhenReady(!isPlaying);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }

            } else if (selectedMenu == R.id.menu_movie) {
                // Movie tab key handling; the series tab below repeats it on its own fragment.
                var fragment = movieFragment;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int keyCode = event.getKeyCode();
                    if (keyCode == KeyEvent.KEYCODE_PROG_RED) {
                        // Red opens a sort dialog whose choice is reported to a MovieSortListener
                        // bound to this fragment.
                        SortDialog sortDialog = new SortDialog(fragment.context, 1);
                        sortDialog.listener = new MovieSortListener(fragment);
                        sortDialog.show();
                        handled = true;
                    } else {
                        // Grid edges are computed from itemIndex and columns. With 5 columns,
                        // itemIndex 10 gives 10 % 5 == 0 (left edge), 14 gives (14+1) % 5 == 0
                        // (right edge), and indexes 0 to 4 form the top row. A columns value of 0
                        // would make % throw ArithmeticException.
                        int columns = fragment.columns;
                        var filterView = fragment.filterView;
                        var gridContainer = fragment.gridContainer;
                        var headerView = fragment.headerView;
                        var gridView = fragment.gridView;
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_LEFT: {
                                // Left from the leftmost grid column hands selection back to the
                                // row list at selectedRow and consumes the key.
                                if (gridContainer.hasFocus() && fragment.itemIndex % columns == 0) {
                                    fragment.rowAdapter.selectRow(fragment.selectedRow, true);
                                    fragment.gridView.setSelectedPosition(fragment.selectedRow);
                                    handled = true;
                                    break;
                                }
                                // Left on the row list itself goes to the previous menu.
                                if (gridView.hasFocus()) {
                                    fragment.menuClickListener.onNavigatePrevious();
                                    handled = true;
                                }
                                break;
                            }
                            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                                // Right from the rightmost column goes to the next menu; other
                                // columns let the default focus move run.
                                if (gridContainer.hasFocus() && (fragment.itemIndex + 1) % columns == 0) {
                                    fragment.menuClickListener.onNavigateNext();
                                    handled = true;
                                    break;
                                }
                                break;
                            }
                            case KeyEvent.KEYCODE_DPAD_UP: {
                                // Up is checked in order: the first row of gridView moves to the
                                // header, the header goes to the previous menu, and the grid's top
                                // row moves to the filter view.
                                if (gridView.hasFocus() && fragment.rowIndex == 0) {
                                    headerView.requestFocus();
                                    handled = true;
                                    break;
                                }
                                if (headerView.hasFocus()) {
                                    fragment.menuClickListener.onNavigatePrevious();
                                    handled = true;
                                    break;
                                }
                                if (gridContainer.hasFocus() && fragment.itemIndex < columns) {
                                    filterView.requestFocus();
                                    handled = true;
                                    break;
                                }
                                break;
                            }
                            case KeyEvent.KEYCODE_DPAD_DOWN: {
                                // Down from the filter view marks itemIndex as the grid's selected
                                // position. It then refreshes the old position, unless it is -1,
                                // and the new one so the highlight moves. selectedPosition and
                                // needsRefresh are set before the refreshItem calls.
                                if (filterView.hasFocus()) {
                                    var movieGrid = fragment.movieGrid;
                                    int previous = movieGrid.selectedPosition;
                                    movieGrid.selectedPosition = fragment.itemIndex;
                                    movieGrid.needsRefresh = true;
                                    if (previous != -1) {
                                        movieGrid.refreshItem(previous);
                                    }
                                    movieGrid.refreshItem(movieGrid.selectedPosition);
                                    handled = true;
                                    break;
                                }
                                break;
                            }
                        }
                    }
                }
            } else if (selectedMenu == R.id.menu_series) {
                // Series tab, the same as the movie tab with its own fragment, sort dialog mode
                // and SeriesSortListener.
                var fragment = seriesFragment;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int keyCode = event.getKeyCode();
                    if (keyCode == KeyEvent.KEYCODE_PROG_RED) {
                        SortDialog sortDialog = new SortDialog(fragment.context, 2);
                        sortDialog.listener = new SeriesSortListener(fragment);
                        sortDialog.show();
                        handled = true;
                    } else {

                        int columns = fragment.columns;

                        var filterView = fragment.filterView;
                        var gridContainer = fragment.gridContainer;
                        var headerView = fragment.headerView;
                        var gridView = fragment.gridView;
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_LEFT: {
                                if (gridContainer.hasFocus() && fragment.itemIndex % columns == 0) {
                                    fragment.rowAdapter.selectRow(fragment.selectedRow, true);
                                    fragment.gridView.setSelectedPosition(fragment.selectedRow);
                                    handled = true;
                                    break;
                                }
                                if (gridView.hasFocus()) {
                                    fragment.menuClickListener.onNavigatePrevious();
                                    handled = true;
                                }
                                break;
                            }
                            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                                if (gridContainer.hasFocus() && (fragment.itemIndex + 1) % columns == 0) {
                                    fragment.menuClickListener.onNavigateNext();
                                    handled = true;
                                    break;
                                }
                                break;
                            }
                            case KeyEvent.KEYCODE_DPAD_UP: {
                                if (gridView.hasFocus() && fragment.rowIndex == 0) {
                                    headerView.requestFocus();
                                    handled = true;
                                    break;
                                }
                                if (headerView.hasFocus()) {
                                    fragment.menuClickListener.onNavigatePrevious();
                                    handled = true;
                                    break;
                                }
                                if (gridContainer.hasFocus() && fragment.itemIndex < columns) {
                                    filterView.requestFocus();
                                    handled = true;
                                    break;
                                }
                                break;
                            }
                            case KeyEvent.KEYCODE_DPAD_DOWN: {
                                if (filterView.hasFocus()) {
                                    // The series fragment's grid is also held in a field named
                                    // movieGrid and is updated exactly as in the movie tab.
                                    var movieGrid = fragment.movieGrid;
                                    int previous = movieGrid.selectedPosition;
                                    movieGrid.selectedPosition = fragment.itemIndex;
                                    movieGrid.needsRefresh = true;
                                    if (previous != -1) {
                                        movieGrid.refreshItem(previous);
                                    }
                                    movieGrid.refreshItem(movieGrid.selectedPosition);
                                    handled = true;
                                    break;
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Anything not consumed above, including every key-up event, goes through the normal
        // activity and view dispatch.
        if (!handled) {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        // Back closes the activity. The three tab buttons go through selectMenu, which ignores a
        // click on the tab already active.
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.menu_live || id == R.id.menu_movie || id == R.id.menu_series) {
            selectMenu(id);
        }
    }
}
