package i5;

import android.content.Context;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

import tb.AppUtils;

import tv.vivo.player.models.CategoryModel;
import tv.vivo.player.models.EPGChannel;
import tv.vivo.player.models.MovieModel;
import tv.vivo.player.models.SeriesModel;

/**
 * The categories and streams of the current playlist, kept in Realm.
 */
public class StreamDatabase {
    public static Realm realm;

    public static Realm openRealm(Context context) {
        return Realm.getDefaultInstance();
    }

    /**
     * Streams of a category (all when categoryId is null) whose name holds the search text.
     */
    public static <E> RealmQuery<E> query(Context context, Class<E> cls, String categoryId, String search) {
        realm = openRealm(context);
        RealmQuery<E> query = realm.where(cls).contains("name", search, Case.INSENSITIVE);
        if (categoryId != null) query.equalTo("category_id", categoryId);
        return query;
    }

    /**
     * Names and numbers sort upwards; dates and ratings newest and highest first.
     */
    public static Sort sortOrder(String sortField) {
        return sortField.equals("name") || sortField.equals("num") ? Sort.ASCENDING : Sort.DESCENDING;
    }

    /**
     * The order of live_channel_sort position sortPos: 2 (Z-A) reverses it.
     */
    public static Sort liveSortOrder(int sortPos) {
        return sortPos == 2 ? Sort.DESCENDING : Sort.ASCENDING;
    }

    public static RealmResults<EPGChannel> countLive(Context context, String search, String sortField, int sortPos) {
        return query(context, EPGChannel.class, null, search).sort(sortField, liveSortOrder(sortPos)).findAll();
    }

    public static RealmResults<MovieModel> countMovies(Context context, String search, String sortField) {
        return query(context, MovieModel.class, null, search).sort(sortField, sortOrder(sortField)).findAll();
    }

    public static Sort getSeriesSortOrder(Context context) {
        return sortOrder(AppUtils.getSeriesSortKey(context));
    }

    public static RealmResults<CategoryModel> getCategories(Context context, String type) {
        realm = openRealm(context);
        return realm.where(CategoryModel.class).equalTo("type", type).findAll();
    }

    /**
     * Replaces every stored object of the given class with the list.
     */
    public static void replaceAll(Context context, Class<? extends RealmObject> cls, List<? extends RealmObject> items) {
        realm = openRealm(context);
        realm.executeTransaction(r -> {
            r.delete(cls);
            r.insert(items);
        });
    }
}
