/* Stand-in for Realm's RealmList (see Realm.java): the list type of a model's to-many field. */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
