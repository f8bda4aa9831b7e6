package auth;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

import apiclient.ConnectionCallback;
import apiclient.ConnectionFailedListener;

import authapi.AuthApis;
import authapi.AuthOptions;

import serviceclient.ApiSettings;
import serviceclient.ServiceClient;
import serviceclient.ServiceClientSettings;

public final class AuthServiceClient extends ServiceClient {
    public final Bundle extras;

    /**
     * A null options object gives empty extras. Otherwise the extras are copied, so later changes
     * to the options' bundle do not reach this client.
     */
    public AuthServiceClient(Context context, Looper looper, ServiceClientSettings settings, AuthOptions bundle, ConnectionCallback connectionCallbacks, ConnectionFailedListener onConnectionFailedListener) {
        super(context, looper, 16, settings, connectionCallbacks, onConnectionFailedListener);
        Bundle copy;
        if (bundle == null) {
            copy = new Bundle();
        } else {
            copy = new Bundle(bundle.extras);
        }
        this.extras = copy;
    }

    @Override
    public final Bundle getServiceRequestExtras() {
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
        if (iBinder == null) {
            return null;
        }
        // Reuses the local interface when it is already a proxy. Any other binder is wrapped in a
        // new proxy.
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
    public final boolean usesDynamicLookup() {
        return true;
    }

    /**
     * Returns true only when the account has a non-empty name, no ApiSettings are registered for
     * AuthApis.API, and scopes is non-empty.
     */
    @Override
    public final boolean requiresSignIn() {
        String str;
        ServiceClientSettings settings = this.clientSettings;
        Account account = settings.account;
        if (account != null) {
            str = account.name;
        } else {
            str = null;
        }
        // A null account and an empty name both give false.
        if (!TextUtils.isEmpty(str)) {
            com.google.android.gms.common.api.a_2 api = AuthApis.API;
            ApiSettings apiSettings = (ApiSettings) settings.apiSettings.get(api);
            if (apiSettings == null) {
                if (!settings.scopes.isEmpty()) {
                    return true;
                }
                return false;
            }
            throw null;
        }
        return false;
    }
}
