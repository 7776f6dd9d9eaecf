package tv.vivo.player.models;

/**
 * The live channel whose catch-up programmes are played.
 */
public class SelectedChannel {
    public String stream_id;
    public String channel_name;

    public String getStream_id() {return stream_id;}
    public String getChannel_name() {return channel_name;}
}
