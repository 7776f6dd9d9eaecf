// Stand-in for Realm's RealmQuery (see Realm.java): filters and sorts by the models' fields.
package io.realm;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final List<E> items;

    RealmQuery(List<E> items) {
        this.items = items;
    }

    private RealmQuery<E> filter(Predicate<Object> test, String field) {
        items.removeIf(item -> !test.test(value(item, field)));
        return this;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return filter(v -> Objects.equals(v, value), field);
    }

    public RealmQuery<E> contains(String field, String value) {
        return contains(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        return filter(v -> v != null && (casing == Case.SENSITIVE ? v.toString().contains(value)
                : v.toString().toLowerCase().contains(value.toLowerCase())), field);
    }

    public RealmQuery<E> sort(String field, Sort order) {
        Comparator<E> comparator = Comparator.comparing(item -> (Comparable) value(item, field),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        items.sort(order == Sort.ASCENDING ? comparator : comparator.reversed());
        return this;
    }

    public E findFirst() {
        return items.isEmpty() ? null : items.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(items);
    }

    /**
     * Fields are read with getField, so only public fields of the model class can be filtered or
     * sorted on. Realm queries any persisted field by its schema name.
     */
    private static Object value(Object item, String field) {
        try {
            return item.getClass().getField(field).get(item);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Illegal Argument: Field not found: " + field, e);
        }
    }
}
