/*
 * Checks the app's custom views under Robolectric, each built on a plain Activity and fed
 * attribute sets made from name/value pairs. The menu and button views must show the text, image,
 * size, orientation and colour they are given, and the switch must toggle its selected state. The
 * seek bars must drive the music volume and the window brightness, and follow volume changes made
 * elsewhere. The remote image view must load a file or fall back to its default image, and the
 * watch button must show resume progress.
 */
package tv.vivo.player.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.vivo.player.TestWaits.waitFor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;

import app.smarters.iptv.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.vivo.player.models.SeriesPositionModel;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    /**
     * JUnit 4 creates a new test instance for each test, so each test gets a fresh Activity. Its
     * resources resolve the attribute names used in attrs.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Takes names and values in turns; for example, attrs("menuText", "Live") sets menuText to
     * Live. Each name is looked up as an attr in the app's own package. An odd count of arguments
     * throws ArrayIndexOutOfBoundsException on the last name.
     */
    AttributeSet attrs(String... pairs) {
        var builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < pairs.length; i += 2) {
            builder.addAttribute(activity.getResources().getIdentifier(pairs[i], "attr", activity.getPackageName()), pairs[i + 1]);
        }
        return builder.build();
    }

    @Test
    public void menusReadTheirAttributes() {
        Menu menu = new Menu(activity, attrs("menuText", "Live", "menuImage", "@drawable/logo", "menuImageSize", "30px",
                "menuSizeText", "20px", "menuGapSize", "5px", "menuTextOrientation", "0", "menuLineColor", "#ff0000"));
        assertEquals("Live", menu.nameView.getText().toString());
        // Sizes given in px need no density scaling, so 20px comes back from getTextSize as 20.
        assertEquals(20f, menu.nameView.getTextSize(), 0);
        assertNotNull(menu.logoView.getDrawable());
        assertEquals(30, menu.logoView.getLayoutParams().width);
        assertEquals(5, menu.findViewById(R.id.gap).getLayoutParams().width);
        // LinearLayout's horizontal orientation is 0, so menuTextOrientation 0 lays the text
        // beside the image.
        assertEquals(0, menu.contentLayout.getOrientation());
        assertEquals(Color.RED, ((ColorDrawable) menu.bottomColorView.getBackground()).getColor());
        // The focus listener is called directly, so the line's visibility is checked without real
        // focus handling.
        menu.getOnFocusChangeListener().onFocusChange(menu, true);
        assertEquals(View.VISIBLE, menu.bottomColorView.getVisibility());

        StreamMenu streamMenu = new StreamMenu(activity, attrs("menuText", "Movies"));
        streamMenu.setCount("12 Movies");
        assertEquals("Movies", streamMenu.nameView.getText().toString());
        assertEquals("12 Movies", streamMenu.countView.getText().toString());
        // With no orientation attribute, the stream menu is expected to stack its content
        // vertically, which is LinearLayout orientation 1.
        assertEquals(1, streamMenu.contentLayout.getOrientation());

        ControlButton control = new ControlButton(activity, attrs("menuText", "Next", "menuImage", "@drawable/ic_light"));
        assertEquals("Next", control.nameView.getText().toString());
        assertNotNull(control.iconView.getDrawable());
    }

    @Test
    public void switchButtonToggles() {
        SwitchButton button = new SwitchButton(activity, attrs("menuText", "24-hour clock"));
        assertEquals("24-hour clock", button.nameView.getText().toString());
        button.performClick();
        assertTrue(button.isSelected());
        button.performClick();
        assertFalse(button.isSelected());
    }

    @Test
    public void seekBarsSetVolumeAndBrightness() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        VolumeSeekBar volume = new VolumeSeekBar(activity, null);
        // Progress is expected to map straight to music stream volume steps, so progress 3 gives
        // volume 3.
        volume.volumeSeekBar.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        // Notifying the system settings URI and then idling the main looper lets the seek bar
        // react to an outside change. The test expects a volume of 6 to come back as progress 6.
        activity.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, volume.volumeSeekBar.getProgress());

        BrightnessSeekBar brightness = new BrightnessSeekBar(activity, null);
        // The window is set first, because the brightness lands in that window's layout
        // attributes.
        brightness.setWindow(activity.getWindow());
        brightness.seekBar.setProgress(51);
        // 0.2 equals 51/255, so the test expects the bar's progress to be scaled from 0–255 to the
        // window's 0–1 brightness.
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void remoteImageLoadsOrFallsBackToTheLogo() throws Exception {
        RemoteImageView view = new RemoteImageView(activity, null);
        activity.setContentView(view);
        // An empty path must show the default image and hide the remote one.
        view.setAttributes("");
        assertEquals(View.VISIBLE, view.defaultImageView.getVisibility());
        assertEquals(View.GONE, view.remoteImageView.getVisibility());

        // A real 4×4 PNG on disk gives the loader a file path it can decode.
        File png = File.createTempFile("poster", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        view.setAttributes(png.getPath());
        // The test treats the progress bar going away as the end of loading, and only then checks
        // the drawable.
        waitFor(() -> view.progressBar.getVisibility() == View.GONE);
        assertNotNull(view.remoteImageView.getDrawable());
        assertEquals(View.VISIBLE, view.remoteImageView.getVisibility());

        // The test expects a request to port 9 on the loopback address to fail, so the view must
        // fall back to the default image.
        view.setAttributes("http://127.0.0.1:9/missing.png");
        waitFor(() -> view.defaultImageView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.remoteImageView.getVisibility());
    }

    @Test
    public void buttonsShowTheirWords() {
        assertEquals("Trailer", ((android.widget.TextView) new TrailerButton(activity, null).findViewById(R.id.name)).getText().toString());
        WatchButton watch = new WatchButton(activity, null);
        assertEquals("Play", watch.nameView.getText().toString());
        SeriesPositionModel position = new SeriesPositionModel();
        position.recentEpisodeName = "Episode 3";
        position.pro = 40;
        // The label is expected to join "Resume-" with the recent episode name, and the bar to
        // show pro as its progress: pro 40 gives progress 40.
        watch.setPositionModel(position);
        assertEquals("Resume-Episode 3", watch.nameView.getText().toString());
        assertEquals(40, watch.progressBar.getProgress());
        // Setting a plain name afterwards must hide the progress bar again, so no resume state is
        // left showing.
        watch.setName("Play");
        assertEquals(View.GONE, watch.progressBar.getVisibility());
    }
}
