package tv.vivo.player.models;

/**
 * Where watching of a series stopped: its last episode and the progress in percent.
 */
public class SeriesPositionModel {
    public String recentEpisodeName;
    public int pro;

    public String getRecentEpisodeName() {return recentEpisodeName;}
    public int getPro() {return pro;}
}
