/*
 * Initializes Realm and opens a Realm that deletes its stored file, and all its data, whenever a
 * schema migration is needed.
 */
package com.mirinix.krishna.keepmythings;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class MyRealmConfiguration {
    public static Realm realmConfig(Context context) {

    Realm.init(context);
    return Realm.getInstance(new RealmConfiguration.Builder()
            .deleteRealmIfMigrationNeeded()
            .build());
}
}
