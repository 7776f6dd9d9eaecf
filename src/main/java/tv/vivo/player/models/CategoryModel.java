package tv.vivo.player.models;

import io.realm.RealmObject;

import tb.AppUtils;

/**
 * A live, VOD or series category; type is one of AppUtils.CATEGORY_TYPES.
 */
public class CategoryModel extends RealmObject {
    public String category_id;
    public String category_name;
    public String type;
    public int items_size;

    public String getId() {return category_id;}
    public String getName() {return category_name;}
    public int getItems_size() {return items_size;}

    @Override
    public String toString() {return category_name + " (" + AppUtils.getCategoryCountText(this) + ")";}
}
