/*
 * Wraps a delegate Provider so that get() yields one value for the wrapper's lifetime. The
 * UNINITIALIZED sentinel marks a value not yet computed, and the delegate reference is dropped
 * after the first successful call.
 */
package provider;

import javax.inject.Provider;

/**
 * Lazily asks the delegate once and caches the result (double-checked locking).
 */
public final class ScopedProvider<T> implements Provider<T> {
    public volatile Object value;
    public volatile Provider<T> provider;
    /**
     * A unique sentinel object rather than null, so a delegate that returns null has that null
     * cached like any other value.
     */
    public static final Object UNINITIALIZED = new Object();

    public ScopedProvider(Provider<T> delegate) {
        this.value = UNINITIALIZED;
        this.provider = delegate;
    }

    public static Object checkRecursiveResult(Object currentValue, Object newValue) {
        boolean initialized;

        if (currentValue != UNINITIALIZED) {
            initialized = true;
        } else {
            initialized = false;
        }

        if (initialized) {
            if (currentValue != newValue) {
                throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + currentValue + " & " + newValue + ". This is likely due to a circular dependency.");
            }
        }

        return newValue;
    }

    @Override
    public T get() {
        Object result = value;
        Object uninitialized = UNINITIALIZED;
        if (result == uninitialized) {
            synchronized (this) {
                result = value;
                if (result == uninitialized) {
                    result = provider.get();
                    // The lock is reentrant, so a delegate that re-enters this provider on the
                    // same thread can store a value first. If the outer result then differs from
                    // it, this throws; an identical result is accepted.
                    checkRecursiveResult(value, result);
                    value = result;
                    // Dropping the delegate lets it be garbage collected. It is not read again,
                    // because value is no longer the sentinel.
                    provider = null;
                }
            }
        }

        return (T) result;
    }
}
