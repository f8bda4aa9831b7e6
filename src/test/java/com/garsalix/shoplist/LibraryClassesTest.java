/*
 * Robolectric tests of the app's library-facing classes. They cover the push messaging service,
 * which posts a notification per message and logs new tokens, and the auth service client that
 * client() builds from ClientSettings. They also cover InstanceProvider and ScopedProvider, and
 * the MaterialCheckBox in the stored-image cell, whose tint comes from the theme or from XML.
 * JUnit builds a new instance for each test, so apiSettings starts null in every test; only the
 * sign-in test sets it, and only before its last client.
 */
package com.garsalix.shoplist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import auth.AuthServiceClient;
import auth.AuthServiceProxy;
import authapi.AuthOptions;
import provider.InstanceProvider;
import provider.ScopedProvider;
import widget.MaterialCheckBox;

@RunWith(RobolectricTestRunner.class)
public class LibraryClassesTest {

    /**
     * Interface descriptor under which a local Binder is registered. The wrapping test expects the
     * client to hand back the interface attached under it instead of building a new proxy.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.auth.api.internal.IAuthService";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Drawable state of an enabled, checked box, used to read the tint a ColorStateList gives that
     * state; the 0 passed with it is only the fallback when no state matches.
     */
    private static final int[] ENABLED_CHECKED = {android.R.attr.state_enabled, android.R.attr.state_checked};

    /**
     * Fails unless exactly one notification is posted and it is on the app's channel, so a caller
     * must cancel earlier notifications before checking the next message.
     */
    private Notification onlyNotification(NotificationManager nm) {
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("com.example.shoplist", n.getChannelId());
        return n;
    }

    private static String extra(Notification n, String key) {
        // String.valueOf turns a missing extra into the text "null", so an absent title or text
        // fails the comparison instead of throwing.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    /** Per-API settings the next client() is built with; null for none. */
    private java.util.Map<com.google.android.gms.common.api.Api<?>, com.google.android.gms.common.internal.zab> apiSettings;

    /**
     * Each call builds a fresh client from the given account, options and scopes plus the current
     * apiSettings. The context, main looper and package name are the same for every client.
     */
    private AuthServiceClient client(Account account, AuthOptions options, Scope... scopes) {
        // The scopes varargs become the settings' scope set, which is empty when none are given.
        ClientSettings settings = new ClientSettings(account, new java.util.HashSet<>(java.util.Arrays.asList(scopes)),
                apiSettings, 0, null, context.getPackageName(), "", null);
        // The connection callbacks and the failure listener do nothing, because these tests never
        // connect and only query the client.
        return new AuthServiceClient(context, Looper.getMainLooper(), settings, options,
                new ConnectionCallbacks() {
                    @Override public void onConnected(Bundle hint) { }
                    @Override public void onConnectionSuspended(int cause) { }
                }, (ConnectionResult result) -> { });
    }

    @Test
    public void pushMessagesPostOnTheShopListChannelAndTheTokenIsLogged() {
        // the system starts the service through the manifest's MESSAGING_EVENT filter
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        // Resolving the messaging action through the package manager checks the manifest
        // registration, not just the class; get(0) throws if no service answers the action.
        assertEquals("services.FirebaseMessagingService",
                context.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name);

        services.FirebaseMessagingService service = Robolectric.setupService(services.FirebaseMessagingService.class);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        java.util.Map<String, String> data = new java.util.HashMap<>();
        data.put("title", "Sale");
        data.put("body", "Milk half price");
        // The data map is expected to supply the title and body even though the other two
        // arguments hold text.
        service.onMessageReceived(new RemoteMessage(data, "ignored", "ignored"));
        Notification n = onlyNotification(nm);
        assertEquals("Sale", extra(n, Notification.EXTRA_TITLE));
        assertEquals("Milk half price", extra(n, Notification.EXTRA_TEXT));
        // The channel the notification went to must carry the description Shop List.
        assertEquals("Shop List", nm.getNotificationChannel("com.example.shoplist").getDescription());

        // Clears the first notification so the single-notification check holds for the second
        // message.
        nm.cancelAll();
        // With no data map, the title and body are expected to come from the message's other two
        // arguments.
        service.onMessageReceived(new RemoteMessage(null, "Reminder", "Buy bread"));
        n = onlyNotification(nm);
        assertEquals("Reminder", extra(n, Notification.EXTRA_TITLE));
        assertEquals("Buy bread", extra(n, Notification.EXTRA_TEXT));

        service.onNewToken("token-123");
        // The first entry logged under this tag must be the new token, at debug level.
        ShadowLog.LogItem logged = ShadowLog.getLogsForTag("MESSAGE TOKEN").get(0);
        assertEquals(Log.DEBUG, logged.type);
        assertEquals("token-123", logged.msg);
    }

    @Test
    public void authClientCopiesExtrasAndWrapsBinders() {
        Bundle extras = new Bundle();
        extras.putString("consumerPkg", "com.garsalix.shoplist");
        AuthServiceClient client = client(null, new AuthOptions(extras));
        // Added after the client is built, so its absence below shows the extras were copied at
        // construction rather than shared.
        extras.putString("later", "not copied");
        assertEquals("com.garsalix.shoplist", client.getGetServiceRequestExtraArgs().getString("consumerPkg"));
        assertFalse(client.getGetServiceRequestExtraArgs().containsKey("later"));
        // Null options still give an extras bundle, just an empty one.
        assertTrue(client(null, null).getGetServiceRequestExtraArgs().isEmpty());

        Binder plain = new Binder();
        // A plain Binder has no local interface, so the client wraps it in a proxy that keeps the
        // same Binder.
        AuthServiceProxy wrapped = (AuthServiceProxy) client.createServiceInterface(plain);
        assertSame(plain, wrapped.asBinder());
        Binder local = new Binder();
        // Registering the proxy as the Binder's local interface under DESCRIPTOR lets
        // queryLocalInterface find it, and the client then returns that very object.
        local.attachInterface(wrapped, DESCRIPTOR);
        assertSame(wrapped, client.createServiceInterface(local));
        // A null Binder yields no interface rather than an exception.
        assertNull(client.createServiceInterface(null));
    }

    @Test
    public void authClientRequiresSignInOnlyWithANamedAccountAndAScope() {
        Account account = new Account("shopper@example.com", "com.google");
        Scope email = new Scope("email");
        // Sign-in is needed only with both an account and at least one scope; dropping either
        // turns it off.
        assertTrue(client(account, null, email).requiresSignIn());
        assertFalse(client(account, null).requiresSignIn());
        assertFalse(client(null, null, email).requiresSignIn());
        // settings registered for the auth API: no sign-in, whatever the scopes
        apiSettings = java.util.Collections.singletonMap(com.google.android.gms.auth.api.AuthProxy.API,
                new com.google.android.gms.common.internal.zab(java.util.Collections.singleton(email)));
        assertFalse(client(account, null, email).requiresSignIn());
    }

    @Test
    public void providersHandOutOneValue() {
        Object milk = new Object();
        // InstanceProvider hands back the very object it was given.
        assertSame(milk, new InstanceProvider<>(milk).get());

        AtomicInteger asked = new AtomicInteger();
        ScopedProvider<Object> scoped = new ScopedProvider<>(() -> {
            asked.incrementAndGet();
            return new Object();
        });
        // The first get runs the factory and keeps the result. Later calls return that result
        // without asking again, which the counter of 1 proves.
        Object first = scoped.get();
        assertSame(first, scoped.get());
        assertEquals(1, asked.get());
    }

    @Test
    public void scopedProviderRefusesARecursiveCallWithADifferentResult() {
        AtomicInteger calls = new AtomicInteger();
        // A one-element array lets the factory lambda reach the provider it belongs to, since a
        // lambda cannot read a local variable that is still being initialised.
        ScopedProvider<Object>[] self = new ScopedProvider[1];
        self[0] = new ScopedProvider<>(() -> {
            // Trace: the outer factory call (count 1) re-enters get, and the inner factory call
            // (count 2) returns object A. The outer call then returns a different object B, and
            // because B differs from what the inner get produced, the provider throws.
            if (calls.incrementAndGet() == 1) self[0].get();
            return new Object();
        });
        try {
            self[0].get();
            fail("a recursive call returning another object must be refused");
        } catch (IllegalStateException expected) {
            // Only the message wording is checked, not the exception's cause.
            assertTrue(expected.getMessage().contains("circular dependency"));
        }

        Object same = new Object();
        ScopedProvider<Object>[] agreeing = new ScopedProvider[1];
        agreeing[0] = new ScopedProvider<>(() -> {
            // calls carries on from 2, so this factory's first call is 3 and recurses. Both calls
            // return the same object, which the provider accepts.
            if (calls.incrementAndGet() == 3) agreeing[0].get();
            return same;
        });
        assertSame(same, agreeing[0].get());
    }

    @Test
    public void storedImageCellCheckBoxTakesTheThemeColoursOnceAttached() {
        StoredImageActivity activity = Robolectric.buildActivity(StoredImageActivity.class).setup().get();
        // Inflated without a parent, the box already has its theme flag from the layout but no
        // tint yet; the tint appears only once the view is attached.
        View cell = activity.getLayoutInflater().inflate(R.layout.cached_item_image, null);
        MaterialCheckBox box = (MaterialCheckBox) cell.findViewById(R.id.checkBox);
        assertTrue(box.useMaterialThemeColors);
        assertNull(box.getButtonTintList());

        activity.addContentView(cell, new ViewGroup.LayoutParams(-1, -2));
        // Once the box is attached, its checked, enabled colour is expected to be green_color_1.
        int activated = activity.getColor(R.color.green_color_1);
        assertEquals(activated, box.getButtonTintList().getColorForState(ENABLED_CHECKED, 0));
    }

    @Test
    public void aButtonTintFromXmlWinsOverTheThemeColours() {
        StoredImageActivity activity = Robolectric.buildActivity(StoredImageActivity.class).setup().get();
        // An XML buttonTint is set next to useMaterialThemeColors true. After attaching, the
        // checked colour must still be swipe_left, so the theme must not replace an explicit tint.
        MaterialCheckBox box = new MaterialCheckBox(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.buttonTint, "@color/swipe_left")
                .addAttribute(R.attr.useMaterialThemeColors, "true").build());
        activity.addContentView(box, new ViewGroup.LayoutParams(-2, -2));
        assertTrue(box.useMaterialThemeColors);
        assertEquals(activity.getColor(R.color.swipe_left),
                box.getButtonTintList().getColorForState(ENABLED_CHECKED, 0));
    }
}
