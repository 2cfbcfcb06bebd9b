/*
 * Stand-in for Realm's RealmObjectProxy (see io/realm/Realm.java): the type of the managed proxy
 * classes that Realm generates. The stand-in stores the model objects themselves, so none is made.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
