/*
 * A series stored in Realm. StreamFragment shows its series_id, name, cover and rating, and asks
 * for its episodes by series_id.
 */
package tv.vivo.player.models;

import io.realm.RealmObject;

/**
 * A series as get_series lists it.
 */
public class SeriesModel extends RealmObject {
    public int num;
    public String name;
    public String series_id;
    public String cover;
    public String rating;
    public String last_modified;
    public String category_id;

    public String getName() {return name;}
}
