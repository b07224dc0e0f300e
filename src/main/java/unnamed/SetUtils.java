/*
 * Wraps Collections.singleton with a not-null check on the returned set, which is immutable and
 * may hold a null element.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Collections;
import java.util.Set;

public class SetUtils {

    public static final <T> Set<T> singletonSet(T element) {
        Set<T> singleton = Collections.singleton(element);
        Preconditions.checkNotNull(singleton, "java.util.Collections.singleton(element)");
        return singleton;
    }
}
