package tb;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Test
    public void buildApiUrlUsesStoredAccount() {
        var ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("PREF", 0).edit().putString("server_url", "http://h:1")
                .putString("username", "u").putString("password", "p").commit();
        assertEquals("http://h:1/live/u/p/7.ts", AppUtils.buildApiUrl(ctx, "live", "7", "ts"));
    }
}
