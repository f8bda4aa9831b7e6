/*
 * Minimal IInterface that only holds the service binder and hands it back from asBinder;
 * AuthServiceClient creates it around remote binders.
 */
package auth;

import android.os.IBinder;
import android.os.IInterface;

public final class AuthServiceProxy implements IInterface {
    public final IBinder binder;

    public AuthServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
