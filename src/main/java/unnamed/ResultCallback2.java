/*
 * A marker interface that adds no members to ResultType.
 */
package unnamed;

public interface ResultCallback2<R> extends ResultType<R> {
}
