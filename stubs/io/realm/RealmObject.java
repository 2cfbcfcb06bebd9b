/*
 * Stand-in for Realm's RealmObject (see Realm.java): a stored object knows the table that holds it,
 * so that it can delete itself.
 */
package io.realm;

import java.util.List;

public abstract class RealmObject implements RealmModel {
    List<RealmModel> table;

    public final void deleteFromRealm() {
        if (table == null) {
            throw new IllegalStateException("This object is not stored in a Realm");
        }
        table.remove(this);
        table = null;
    }
}
