/* Stand-in for Realm's RealmQuery (see Realm.java): filters and sorts a table's stored objects. */
package io.realm;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    private final Class<E> clazz;
    private final List<RealmModel> table;
    private Predicate<RealmModel> filter = object -> true;
    private Comparator<RealmModel> order;

    RealmQuery(Class<E> clazz, List<RealmModel> table) {
        this.clazz = clazz;
        this.table = table;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = field(fieldName);
        filter = filter.and(object -> Objects.equals(value(field, object), value));
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = field(fieldName);
        Comparator<RealmModel> ascending = Comparator.comparing(
                object -> (Comparable) value(field, object), Comparator.nullsFirst(Comparator.naturalOrder()));
        order = sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending;
        return this;
    }

    /**
     * Returns a fixed list that later writes leave as it is, unlike Realm, whose results are live
     * and update themselves.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        for (RealmModel object : table) {
            if (filter.test(object)) {
                results.add(clazz.cast(object));
            }
        }
        if (order != null) {
            results.sort(order);
        }
        return results;
    }

    private Field field(String name) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("No field '" + name + "' in " + clazz.getName());
        }
    }

    static Object value(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
