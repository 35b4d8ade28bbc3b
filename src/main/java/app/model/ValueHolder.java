package app.model;

/**
 * Holds one value of type T, set at construction. There is no setter, so the held reference never
 * changes afterwards; null is accepted.
 */
public class ValueHolder<T> {
    private T value;

    public ValueHolder(T t) {
        this.value = t;
    }

    public T getValue() {
        return value;
    }
}
