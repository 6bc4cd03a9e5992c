/*
 * Holds a single value of type V in a final field set once at construction.
 */
package ads.client;

public final class ValueHolder<V> {
    public final V value;

    public ValueHolder(V value) {
        this.value = value;
    }
}
