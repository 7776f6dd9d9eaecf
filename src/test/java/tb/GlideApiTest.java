/*
 * Checks that Glide.with returns the app's ImageRequestManager, and that chained load, asBitmap,
 * placeholder, override, apply, clone, centerCrop, centerInside and lock calls keep returning
 * ImageRequestBuilder or ImageRequestOptions. A chain therefore never drops back to Glide's base
 * types.
 */
package tb;

import static org.junit.Assert.assertTrue;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlideApiTest {
    @Test
    public void generatedApiKeepsItsTypesAlongAChain() {
        // The instanceof check fails unless Glide builds its manager through the app's own types.
        RequestManager manager = Glide.with(RuntimeEnvironment.getApplication());
        assertTrue(manager instanceof ImageRequestManager);
        assertTrue(manager.load("http://127.0.0.1/a.png").placeholder(1).override(2, 2)
                .apply(new RequestOptions()).clone() instanceof ImageRequestBuilder);
        assertTrue(manager.asBitmap().load(3).centerCrop() instanceof ImageRequestBuilder);
        assertTrue(new ImageRequestOptions().centerInside().apply(new RequestOptions()).lock() instanceof ImageRequestOptions);
    }
}
