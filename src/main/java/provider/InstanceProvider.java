/*
 * Provider that returns the instance given to its constructor on every get call, with no laziness
 * or locking.
 */
package provider;

import javax.inject.Provider;

public final class InstanceProvider<T> implements Provider {
    public final T instance;

    public InstanceProvider(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        return instance;
    }
}
