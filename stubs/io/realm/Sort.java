/* Stand-in for Realm's Sort (see Realm.java): the order a query sorts in. */
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
