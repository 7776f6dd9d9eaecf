/*
 * Sets up the Realm database once at process start and exposes it, along with the app instance and
 * a few shared values, through static fields. onCreate must run before any code reads realm,
 * because that field stays null until then.
 */
package tv.vivo.player.apps;

import application.BaseApplication;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.List;

public class XtreamPlayerAPP extends BaseApplication {
    public static XtreamPlayerAPP instance = null;
    public static Realm realm;
    public static String timeFormat = "hh:mm a";
    public static long lastUpdateTime = 0L;
    public List favorites = new ArrayList();
    public List recentItems = new ArrayList();
    public List downloads = new ArrayList();

    public static XtreamPlayerAPP getInstance() {
        if (instance == null)
            instance = new XtreamPlayerAPP();

        return instance;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        Realm.init(this);

        // deleteRealmIfMigrationNeeded makes a schema version change wipe the stored data instead
        // of migrating it.
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder()
                .name("VivoPlayer.realm")
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded();
        builder.allowWritesOnUiThread(true);
        RealmConfiguration realmConfig = builder.build();

        Realm.setDefaultConfiguration(realmConfig);

        // realm is opened on the thread running onCreate, and Realm instances are confined to the
        // thread that opened them.
        realm = Realm.getInstance(realmConfig);
    }
}
