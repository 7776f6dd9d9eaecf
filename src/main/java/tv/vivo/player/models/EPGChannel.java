/*
 * A live channel stored in Realm with its number, stream id, icon, category and archive flag.
 * toString gives the name that list adapters display.
 */
package tv.vivo.player.models;

import io.realm.RealmObject;

/**
 * A live stream as get_live_streams lists it.
 */
public class EPGChannel extends RealmObject {
    public int num;
    public String name;
    public String stream_id;
    public String stream_icon;
    public String category_id;
    public int tv_archive;

    public String getName() {return name;}
    public String getStream_id() {return stream_id;}

    @Override
    public String toString() {return name;}
}
