/*
 * A movie stored in Realm. StreamFragment shows its stream_id, name, stream_icon and rating, and
 * builds the play URL from container_extension.
 */
package tv.vivo.player.models;

import io.realm.RealmObject;

/**
 * A movie as get_vod_streams lists it.
 */
public class MovieModel extends RealmObject {
    public int num;
    public String name;
    public String stream_id;
    public String stream_icon;
    public String rating;
    public String added;
    public String category_id;
    public String container_extension;

    public String getName() {return name;}
}
