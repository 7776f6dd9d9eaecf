/*
 * Interface with a single no-argument method that returns an Object.
 */
package inject;

public interface Supplier {
    Object get();
}
