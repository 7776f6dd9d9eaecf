/*
 * Holds one catch-up programme, builds its timeshift URL from its start and end times, and shows
 * its local start time with the decoded title.
 */
package tv.vivo.player.models;

import tb.AppUtils;

/**
 * A programme of get_simple_data_table; title and description come base64-encoded.
 */
public class CatchUpEpg {
    public String title;
    public String description;
    public String start;
    public String end;
    public int has_archive;

    /**
     * SERVER/timeshift/USER/PASS/MINUTES/yyyy-MM-dd:HH-mm/STREAM_ID.ts, from the start and length.
     */
    public String getUrl(String user, String pass, String server, String streamId) {
        long startTime = AppUtils.parseDate("yyyy-MM-dd HH:mm:ss", start).getTime();
        // The length in whole minutes. For example, a start of 10:00:00 and an end of 11:30:30
        // give 90, and the leftover seconds are dropped.
        long minutes = (AppUtils.parseDate("yyyy-MM-dd HH:mm:ss", end).getTime() - startTime) / 60000;
        return server + "/timeshift/" + user + "/" + pass + "/" + minutes + "/"
                + AppUtils.formatDate(startTime, "yyyy-MM-dd:HH-mm") + "/" + streamId + ".ts";
    }

    @Override
    public String toString() {return AppUtils.toLocalDateString(start) + "  " + AppUtils.decodeBase64(title);}
}
