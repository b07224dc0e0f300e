/*
 * Marker interface that carries only the type parameter R and declares no methods.
 */
package unnamed;

public interface ResultType<R> {
}
