// Stand-in for Google's sign-in API key (Auth.PROXY_API of play-services-auth), which isn't public
// in the served packages. Only the key object is here: auth.AuthServiceClient compares the client
// settings against it.
package authapi;

import com.google.android.gms.common.api.Api;

import auth.AuthServiceClient;

public final class AuthApis {
    public static final Api<AuthOptions> API = new Api<>("Auth.PROXY_API",
            new Api.AbstractClientBuilder<AuthServiceClient, AuthOptions>() {
            }, new Api.ClientKey<AuthServiceClient>());

    private AuthApis() {
    }
}
