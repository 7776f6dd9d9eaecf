/*
 * Holds display texts as public fields with English defaults, each with a getter that returns it
 * unchanged. AppRepository.getWords returns a fresh instance, so callers get these defaults.
 */
package tv.vivo.player.models;

/**
 * The words the screens show, in English unless a stored set replaces them.
 */
public class WordModels {
    /**
     * Label for the default choice, kept apart from the specific sort labels that follow.
     */
    public String string_default = "Default";
    public String sort_a_z = "A-Z";
    public String sort_z_a = "Z-A";
    public String order_by_added = "Recently added";
    public String order_by_number = "Order by number";
    public String order_by_rating = "Order by rating";
    public String order_by_name = "Order by name";
    public String trailer = "Trailer";
    public String play = "Play";
    public String resume = "Resume";
    public String live_tv = "Live TV";
    public String search = "Search";
    public String movies = "Movies";
    public String series = "Series";
    public String playlists = "Playlists";
    public String settings = "Settings";
    public String catch_up = "Catch up";
    /**
     * StreamFragment shows this as the header that switches its list to favourites.
     */
    public String favorites = "Favorites";
    public String current_playlist = "Current playlist";
    /**
     * Label for the account expiry that AppRepository.formatExpiry turns into a date.
     */
    public String current_expired = "Expiration";

    /**
     * The getters keep the fields' underscored names, so renaming a field means renaming its
     * getter too.
     */
    public String getString_default() {return string_default;}
    public String getSort_a_z() {return sort_a_z;}
    public String getSort_z_a() {return sort_z_a;}
    public String getOrder_by_added() {return order_by_added;}
    public String getOrder_by_number() {return order_by_number;}
    public String getOrder_by_rating() {return order_by_rating;}
    public String getOrder_by_name() {return order_by_name;}
    public String getTrailer() {return trailer;}
    public String getPlay() {return play;}
    public String getResume() {return resume;}
    public String getLive_tv() {return live_tv;}
    public String getSearch() {return search;}
    public String getMovies() {return movies;}
    public String getSeries() {return series;}
    public String getPlaylists() {return playlists;}
    public String getSettings() {return settings;}
    public String getCatch_up() {return catch_up;}
    public String getFavorites() {return favorites;}
    public String getCurrent_playlist() {return current_playlist;}
    public String getCurrent_expired() {return current_expired;}
}
