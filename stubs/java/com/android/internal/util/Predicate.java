// Stands in for the platform's com.android.internal.util.Predicate, which the served Fresco 1.5.0 was
// built against and which the newer platform no longer has.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
