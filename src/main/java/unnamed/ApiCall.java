package unnamed;

/**
 * A call to a ServiceApi used with options A, giving a result R.
 */
public interface ApiCall<R extends CallResult, A extends ServiceApi.Options> {
}
