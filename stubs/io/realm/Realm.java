/*
 * Stand-in for the Realm database runtime, whose native Android library cannot load on the JVM.
 * Each realm file is an in-memory store, kept for the life of the process: per model class, the
 * list of its stored (live) objects. Reads hand out the live objects, so edits made to them in a
 * transaction stay; copyFromRealm hands back detached copies.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {
    private static final Map<String, Map<Class<?>, List<RealmModel>>> STORES = new HashMap<>();
    static Context applicationContext;

    private final Map<Class<?>, List<RealmModel>> store;

    private Realm(Map<Class<?>, List<RealmModel>> store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        // Gives a new Realm on each call over the store for that path, with no reference count,
        // unlike Realm, which returns its cached instance for the thread.
        return new Realm(STORES.computeIfAbsent(configuration.path, path -> new HashMap<>()));
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public void executeTransaction(Transaction transaction) {
        // Runs the transaction with no begin, commit or rollback, so edits made before an
        // exception stay, unlike Realm, which cancels the transaction when execute throws.
        transaction.execute(this);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, table(clazz));
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        // Needs no write transaction and adds a second object for a key already stored, unlike
        // Realm, which throws in both cases.
        E object = newInstance(clazz);
        set(primaryKey(clazz), object, primaryKeyValue);
        return manage(object);
    }

    /** Inserts a copy of the object, or copies its values into the stored one with its key. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        Field key = primaryKey(object.getClass());
        for (RealmModel stored : table(object.getClass())) {
            if (stored == object) {
                return object;
            }
            if (Objects.equals(RealmQuery.value(key, stored), RealmQuery.value(key, object))) {
                @SuppressWarnings("unchecked") E live = (E) stored;
                return copyFields(object, live);
            }
        }
        return manage(copyFields(object, newInstance(object.getClass())));
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFields(object, newInstance(object.getClass())));
        }
        return copies;
    }

    /**
     * Does nothing, unlike Realm, which releases the instance and closes it after its last
     * reference.
     */
    public void close() {
    }

    private List<RealmModel> table(Class<?> clazz) {
        return store.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    private <E extends RealmModel> E manage(E object) {
        for (Field field : fields(object.getClass())) {
            if (field.getType() == RealmList.class && RealmQuery.value(field, object) == null) {
                set(field, object, new RealmList<>());
            }
        }
        List<RealmModel> table = table(object.getClass());
        table.add(object);
        ((RealmObject) object).table = table;
        return object;
    }

    /** Copies every field, with list and object fields copied deeply as Realm stores them. */
    private static <E> E copyFields(E from, E to) {
        for (Field field : fields(from.getClass())) {
            Object value = RealmQuery.value(field, from);
            if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmModel ? copyFields(item, newInstance(item.getClass())) : item);
                }
                value = list;
            } else if (value instanceof RealmModel) {
                value = copyFields(value, newInstance(value.getClass()));
            }
            set(field, to, value);
        }
        return to;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no @PrimaryKey field");
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E newInstance(Class<?> clazz) {
        try {
            return (E) clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
