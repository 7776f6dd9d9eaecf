package tv.vivo.player.models;

/**
 * A playlist: its name and its Xtream URL (http://HOST:PORT/get.php?username=U&password=P&...).
 */
public class PlaylistModel {
    public String name;
    public String url;

    public String getName() {return name;}
    public String getUrl() {return url;}
}
