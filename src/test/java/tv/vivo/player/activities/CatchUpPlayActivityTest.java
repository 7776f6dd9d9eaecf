/*
 * Drives CatchUpPlayActivity against a local XtreamServer that serves sample.json and records the
 * paths it is asked for. setUp stores the server URL and credentials in preferences and fills the
 * static AppRepository.selectedChannel and catchUpEpgs. The activity reads everything it plays
 * from those fields plus the item_pos extra. Tests wait on server.requests to know a stream was
 * really fetched, then check index wrapping, the phone and TV controls, and the EPG dialog. They
 * also check that ending or leaving playback releases the player and its media session.
 */
package tv.vivo.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.vivo.player.TestWaits.waitFor;

import android.app.UiModeManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.session.MediaSessionManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.smarters.iptv.R;
import repository.AppRepository;
import tv.vivo.player.models.CatchUpEpg;
import tv.vivo.player.models.SelectedChannel;
import xtream.XtreamServer;

@RunWith(RobolectricTestRunner.class)
public class CatchUpPlayActivityTest {
    XtreamServer server;

    @Before
    public void setUp() throws Exception {
        server = new XtreamServer("stubs/xtream/sample.json", 0);
        RuntimeEnvironment.getApplication().getSharedPreferences("PREF", 0).edit().putString("server_url", server.url())
                .putString("username", "demo").putString("password", "secret").commit();
        // as the live screen stores them: channel 101 and its archived programmes (not the first)
        AppRepository.selectedChannel = new SelectedChannel();
        AppRepository.selectedChannel.stream_id = "101";
        AppRepository.selectedChannel.channel_name = "World News";
        var epg = JsonParser.parseString(Files.readString(Paths.get("stubs/xtream/sample.json"))).getAsJsonObject().getAsJsonObject("epg").get("101");
        // subList(1, 4) keeps three entries, so valid positions are 0 to 2.
        AppRepository.catchUpEpgs = Arrays.asList(new Gson().fromJson(epg, CatchUpEpg[].class)).subList(1, 4);
    }

    @After
    public void tearDown() {server.stop();}

    /**
     * setup runs create, start, resume and visible, so playback has begun when this returns.
     */
    ActivityController<CatchUpPlayActivity> start(int pos) {
        var intent = new Intent(RuntimeEnvironment.getApplication(), CatchUpPlayActivity.class).putExtra("item_pos", pos);
        return Robolectric.buildActivity(CatchUpPlayActivity.class, intent).setup();
    }

    /**
     * Reads the URI of the current media item; the player must still exist.
     */
    static String playing(CatchUpPlayActivity activity) {
        return activity.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void playsProgrammesWrapsAndShowsPhoneControlsAndEpg() throws Exception {
        var controller = start(2);
        var activity = controller.get();
        // Position 2 is fetched as this timeshift path built from the credentials, the programme
        // start and stream 101.
        String path = "/timeshift/demo/secret/60/2026-01-10:10-00/101.ts";
        waitFor(() -> server.requests.contains(path));
        // turning the phone keeps the screen and its programme
        RuntimeEnvironment.setQualifiers("+land");
        // assertSame shows the activity handles the change itself rather than being recreated, and
        // it keeps playing the same URI.
        controller.configurationChange();
        assertSame(activity, controller.get());
        assertEquals(server.url() + path, playing(activity));

        activity.showControls();
        // The controls fragment is added by a fragment transaction, so the test waits until it is
        // resumed before reading its views.
        waitFor(() -> activity.phoneControlsFragment.isResumed());
        var controls = activity.phoneControlsFragment.requireView();
        assertEquals("World News", ((TextView) controls.findViewById(R.id.channel_name)).getText().toString());
        // With three programmes, next from index 2 wraps to 0, and previous from 0 wraps back to
        // 2.
        controls.findViewById(R.id.next).performClick();
        assertEquals(0, activity.currentIndex);
        assertTrue(playing(activity).endsWith("/2026-01-10:08-00/101.ts"));
        controls.findViewById(R.id.previous).performClick();
        assertEquals(2, activity.currentIndex);
        assertTrue(playing(activity).endsWith(path));

        // The dialog describes the programme at the current index, 2, with its start and end in
        // 12-hour form.
        controls.findViewById(R.id.epg).performClick();
        var epg = ShadowDialog.getLatestDialog();
        assertEquals("World Today", ((TextView) epg.findViewById(R.id.title)).getText().toString());
        assertEquals("10:00 AM - 11:00 AM", ((TextView) epg.findViewById(R.id.time)).getText().toString());
        epg.dismiss();

        // A second showControls while they are shown hides them, which again completes only after
        // a transaction.
        activity.showControls();
        waitFor(() -> !activity.phoneControlsFragment.isAdded());

        // The session is captured before playback ends, so a key can still be sent to it
        // afterwards.
        var session = activity.playbackSession;
        // Reaching STATE_ENDED releases the player and clears the field.
        activity.onStateChanged(Player.STATE_ENDED);
        assertNull(activity.player);
        // the ended programme's session is released: a media key sent to it, as the system
        // sends one, no longer moves the screen on
        var next = new Intent().putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        // dispatchMediaButton is reached by reflection, as the system would deliver a media key to
        // this session.
        ReflectionHelpers.callInstanceMethod(session, "dispatchMediaButton",
                ClassParameter.from(MediaSessionManager.RemoteUserInfo.class, null), ClassParameter.from(Intent.class, next));
        // Idling runs anything the key posted before the player is checked again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.player);
    }

    @Test
    @Config(qualifiers = "television")
    public void tvControlsAndBackReleaseThePlayer() throws Exception {
        // Both the configuration qualifier and the UiModeManager now report television.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UiModeManager.class))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        var controller = start(0);
        var activity = controller.get();
        activity.showControls();
        waitFor(() -> activity.tvControlsFragment.isResumed());
        // On television only the TV controls are built; the phone fragment is never created.
        assertNull(activity.phoneControlsFragment);

        // Back removes the controls and finishes the activity.
        activity.onBackPressed();
        waitFor(() -> !activity.tvControlsFragment.isAdded());
        assertTrue(activity.isFinishing());
        // Once the lifecycle is driven through destroy, the player field is null.
        controller.pause().stop().destroy();
        assertNull(activity.player);
    }
}
