/*
 * Renders the home screen to a picture: it starts HomeActivity through HomeActivityTest's launch
 * helper and, when the playlist system property is set, adds that playlist. It then draws the
 * window's decor view into a bitmap and saves the bitmap as target/home.png.
 */
package tv.vivo.player.activities;

import android.graphics.*;
import android.view.View;

import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// Not in the suite: the README's start command.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class RunApp {
    @Test
    public void run() throws Exception {
        HomeActivity home = HomeActivityTest.launch().get();
        if (System.getProperty("playlist") != null) HomeActivityTest.addPlaylist(home, System.getProperty("playlist"));
        View screen = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the landscape qualifiers fix. A
        // zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws.
        try (var out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
