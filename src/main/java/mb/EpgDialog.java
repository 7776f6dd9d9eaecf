/*
 * Dialog that fills dialog_epg from a channel and a programme. It base64-decodes the title and
 * description and shows start and end through AppUtils.toLocalDateString.
 */
package mb;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import app.smarters.iptv.R;

import tb.AppUtils;

import tv.vivo.player.models.CatchUpEpg;
import tv.vivo.player.models.SelectedChannel;

/**
 * A programme's details: channel, title, local start and end times, and description.
 */
public class EpgDialog extends Dialog {
    public EpgDialog(Context context, SelectedChannel channel, CatchUpEpg programme) {
        super(context);
        // The layout must be set before the findViewById calls below, which would otherwise find
        // nothing.
        setContentView(R.layout.dialog_epg);
        ((TextView) findViewById(R.id.channel_name)).setText(channel.getChannel_name());
        ((TextView) findViewById(R.id.title)).setText(AppUtils.decodeBase64(programme.title));
        ((TextView) findViewById(R.id.time)).setText(AppUtils.toLocalDateString(programme.start) + " - " + AppUtils.toLocalDateString(programme.end));
        ((TextView) findViewById(R.id.description)).setText(AppUtils.decodeBase64(programme.description));
    }
}
