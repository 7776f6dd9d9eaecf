// Stand-in for Realm (io.realm): its native library cannot load on a JVM. An in-memory store
// with only the members this app calls; objects are kept as they are, per configuration name.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<String, Map<Class, List<Object>>> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;
    private final Map<Class, List<Object>> tables;

    private Realm(RealmConfiguration configuration) {
        synchronized (STORES) {
            tables = STORES.computeIfAbsent(configuration.name, k -> new HashMap<>());
        }
    }

    /**
     * Does nothing here, while Realm.init sets up the library and loads its native code before any
     * Realm can open.
     */
    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    public static Realm getDefaultInstance() {
        return getInstance(defaultConfiguration);
    }

    public <E> RealmQuery<E> where(Class<E> cls) {
        synchronized (tables) {
            return new RealmQuery<>(new ArrayList(tables.getOrDefault(cls, new ArrayList<>())));
        }
    }

    /**
     * The transaction runs with no rollback. Changes made before an exception stay, whereas Realm
     * cancels the whole transaction.
     */
    public void executeTransaction(Transaction transaction) {
        synchronized (tables) {
            transaction.execute(this);
        }
    }

    public void delete(Class cls) {
        synchronized (tables) {
            tables.remove(cls);
        }
    }

    public void insert(java.util.Collection<? extends RealmObject> objects) {
        synchronized (tables) {
            for (RealmObject object : objects) {
                tables.computeIfAbsent(object.getClass(), k -> new ArrayList<>()).add(object);
            }
        }
    }

    public void close() {
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
