/*
 * GmsClient that connects to the auth service. The constructor snapshots the option extras into
 * its own Bundle. The connection framework reads the overridden getters for the start action,
 * descriptor, minimum APK version and request extras when it binds, and uses
 * createServiceInterface to wrap the returned binder. requiresSignIn reports whether the client
 * settings call for a sign-in before use.
 */
package auth;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import com.google.android.gms.auth.api.AuthProxy;
import authapi.AuthOptions;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class AuthServiceClient extends GmsClient<IInterface> {
    public final Bundle extras;

    public AuthServiceClient(Context context, Looper looper, ClientSettings settings, AuthOptions bundle, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener) {
        super(context, looper, 16, settings, connectionCallbacks, onConnectionFailedListener);
        Bundle copy;
        // Null options give an empty Bundle, so the request extras are never null. Otherwise the
        // copied Bundle keeps later additions to the options' extras out of this client.
        if (bundle == null) {
            copy = new Bundle();
        } else {
            copy = new Bundle(bundle.extras);
        }
        this.extras = copy;
    }

    @Override
    public final Bundle getGetServiceRequestExtraArgs() {
        return this.extras;
    }

    @Override
    public final int getMinApkVersion() {
        return 12451000;
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.auth.service.START";
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder yields null. A binder whose local interface is already an AuthServiceProxy
        // is reused, and any other binder is wrapped in a new proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.auth.api.internal.IAuthService");
        if (queryLocalInterface instanceof AuthServiceProxy) {
            return (AuthServiceProxy) queryLocalInterface;
        }
        return new AuthServiceProxy(iBinder);
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.auth.api.internal.IAuthService";
    }

    @Override
    public final boolean getUseDynamicLookup() {
        return true;
    }

    /**
     * Returns true only when the account has a non-empty name, no ApiSettings are registered for
     * AuthProxy.API, and scopes is non-empty.
     */
    @Override
    public final boolean requiresSignIn() {
        String str;
        ClientSettings settings = getClientSettings();
        Account account = settings.getAccount();
        if (account != null) {
            str = account.name;
        } else {
            str = null;
        }
        // TextUtils.isEmpty treats null as empty, so a missing account and an account with an
        // empty name both give false. An account named "x" with no AuthProxy entry and a non-empty
        // scope set gives true.
        if (!TextUtils.isEmpty(str)) {
            // the per-API settings map is public only under its obfuscated accessor
            Object apiSettings = settings.zad().get(AuthProxy.API);
            if (apiSettings == null) {
                if (!settings.getRequiredScopes().isEmpty()) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }
}
