/* Stand-in for Realm's RealmModel (see Realm.java): marks a class whose objects Realm stores. */
package io.realm;

public interface RealmModel {
}
