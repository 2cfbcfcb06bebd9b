/* Stand-in for Realm's RealmResults (see Realm.java): the stored objects that a query found. */
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmModel> extends ArrayList<E> {
}
