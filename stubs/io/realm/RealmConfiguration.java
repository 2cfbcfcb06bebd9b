/*
 * Stand-in for Realm's RealmConfiguration (see Realm.java): names the realm file, default.realm in
 * the files directory of the context given to Realm.init.
 */
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    public static class Builder {
        public Builder deleteRealmIfMigrationNeeded() {
            // The in-memory stores have no schema versions to migrate.
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(Realm.applicationContext.getFilesDir(), "default.realm").getPath());
        }
    }
}
