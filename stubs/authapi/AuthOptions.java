// Stand-in for Google's sign-in API options (AuthProxyOptions of play-services-auth-base): the
// served class can't be built with a caller's extras, as its constructor isn't public. Only the
// extras bundle is here: auth.AuthServiceClient copies it.
package authapi;

import android.os.Bundle;

import com.google.android.gms.common.api.Api;

public final class AuthOptions implements Api.ApiOptions.Optional {
    public final Bundle extras;

    public AuthOptions(Bundle extras) {
        this.extras = extras;
    }
}
