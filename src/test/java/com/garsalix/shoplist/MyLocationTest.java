/*
 * Robolectric tests that drive MyLocationActivity through its permission prompts, location fixes,
 * reverse geocoding, map marker and camera, map snapshot saving and sharing, safety dial menu,
 * night map theme and back button. A Geocoder shadow answers every lookup from one static address
 * list, so a test sets the address before acting, and an empty list makes the lookup fail.
 * Location fixes come from the shadowed LocationManager, either as the last known fix or as a
 * simulated update. Queued main-looper work runs only when a test idles, so each step that posts a
 * callback is followed by idle() before its assertions.
 */
package com.garsalix.shoplist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static java.nio.charset.StandardCharsets.UTF_8;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.item.MyLocationBottomSheetFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyLocationTest.AddressGeocoder.class)
public class MyLocationTest {

    /** Robolectric's ShadowGeocoder is set per instance, and the screen makes a new Geocoder per lookup. */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        /**
         * The list is static so that every Geocoder instance sees it, and tests must clear it
         * themselves; setUp and address() both do.
         */
        static final List<Address> addresses = new ArrayList<>();

        /**
         * Coordinates and max are ignored, so any position geocodes to the same result, and the
         * returned copy keeps the shared list from being changed by the caller.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return new ArrayList<>(addresses);
        }
    }

    /**
     * The fields are built again for each test, so lm's shadow holds only that test's providers
     * and fixes.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void setUp() {
        // Without this clear, an address added by an earlier test would still answer this test's
        // lookups.
        AddressGeocoder.addresses.clear();
        // By default only GPS is enabled; a test that turns GPS off therefore has both providers
        // off.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    private static void idle() {
        // Runs everything already queued on the main looper without moving the fake clock, such as
        // location callbacks and geocoding results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void grant(String... permissions) {
        // Grants at application level, so the activity's checks pass and no prompt is recorded.
        shadowOf(app).grantPermissions(permissions);
    }

    private static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    private static void address(String road, String locality, String adminArea, String line) {
        Address a = new Address(Locale.getDefault());
        a.setThoroughfare(road);
        a.setLocality(locality);
        a.setAdminArea(adminArea);
        a.setAddressLine(0, line);
        // Clearing first makes the geocoder return exactly this one address.
        AddressGeocoder.addresses.clear();
        AddressGeocoder.addresses.add(a);
    }

    private MyLocationActivity open() {
        // setup() runs create through resume and visible; idling then lets the first location
        // request and lookup finish.
        MyLocationActivity activity = Robolectric.buildActivity(MyLocationActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * LatLng equality is exact, so the marker and camera must carry the fix's coordinates
     * unchanged, with the camera at zoom 15.
     */
    private static void assertOneMarkerAt(GoogleMap map, double lat, double lng) {
        List<Marker> markers = map.getMarkers();
        assertEquals(1, markers.size());
        assertEquals("You are here", markers.get(0).getTitle());
        assertEquals(new LatLng(lat, lng), markers.get(0).getPosition());
        assertEquals(new LatLng(lat, lng), map.getCameraPosition().target);
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
    }

    @Test
    public void openingAsksForStorageThenLocationPermissions() {
        // Stopping after create() shows that the storage request is made in onCreate, before the
        // location request that follows start and resume.
        ActivityController<MyLocationActivity> controller = Robolectric.buildActivity(MyLocationActivity.class).create();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions[0]);
        controller.start().resume().visible();
        idle();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions[0]);
        // No location permission has been granted, so no fix is read and the map stays empty.
        assertTrue(controller.get().mMap.getMarkers().isEmpty());

        // On a device the location request came while the storage prompt was open, and was turned
        // away with empty results; it is asked again once the storage prompt closes.
        ShadowActivity.PermissionsRequest turnedAway = shadowOf(controller.get()).getLastRequestedPermission();
        // Code 10 with empty arrays plays the turned-away location request, then code 0 reports
        // both storage permissions denied (-1 is PERMISSION_DENIED); only the storage result
        // triggers the new location request.
        controller.get().onRequestPermissionsResult(10, new String[0], new int[0]);
        controller.get().onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1, -1});
        ShadowActivity.PermissionsRequest askedAgain = shadowOf(controller.get()).getLastRequestedPermission();
        // A different request object shows a fresh request was made, not that the old one is still
        // the latest.
        assertNotSame(turnedAway, askedAgain);
        assertEquals(10, askedAgain.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, askedAgain.requestedPermissions[0]);
    }

    @Test
    public void lastKnownFixBecomesTheMarkerWithItsRoadAndAddress() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // With a last known fix present, the marker appears right after open() without any update.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(28.61, 77.21));
        address("Janpath", "New Delhi", "Delhi", "Janpath, New Delhi 110001");
        MyLocationActivity activity = open();

        assertOneMarkerAt(activity.mMap, 28.61, 77.21);
        assertEquals("Janpath", activity.roadName);
        assertEquals("Janpath, New Delhi 110001", activity.addressLine);
        // PorterDuffColorFilter compares color and mode, so this checks the GPS button was tinted
        // green in SRC_ATOP mode once located.
        assertEquals(new PorterDuffColorFilter(app.getColor(R.color.green_color_1), PorterDuff.Mode.SRC_ATOP),
                activity.gpsBtn.getColorFilter());
        assertTrue(activity.showBottomDialogBtn.isEnabled());
    }

    @Test
    public void withoutALastFixTheFirstUpdateBecomesTheMarker() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // Locality is null, but a usable road name is found first, so it is not needed here.
        address("Park Street", null, "West Bengal", "Park Street, Kolkata");
        MyLocationActivity activity = open();
        // With no last fix, opening leaves the map empty until an update arrives.
        assertTrue(activity.mMap.getMarkers().isEmpty());

        // The simulated fix reaches listeners registered on the GPS provider, and idling runs the
        // marker and lookup code it posts.
        shadowOf(lm).simulateLocation(fix(22.55, 88.35));
        idle();
        assertOneMarkerAt(activity.mMap, 22.55, 88.35);
        assertEquals("Park Street", activity.roadName);
    }

    @Test
    public void withBothProvidersOffADialogAsksForGps() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // The network provider is already off from setUp, so this leaves no enabled provider.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MyLocationActivity activity = open();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.please_turn_on_gps),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Without a provider the GPS button keeps the pending tint and no marker is placed.
        assertEquals(new PorterDuffColorFilter(app.getColor(R.color.pending_color), PorterDuff.Mode.SRC_ATOP),
                activity.gpsBtn.getColorFilter());
        assertTrue(activity.mMap.getMarkers().isEmpty());
    }

    @Test
    public void gpsButtonClearsTheMapAndLocatesAgain() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(19.07, 72.87));
        MyLocationActivity activity = open();
        // The last known fix changes after opening, so the click must read it again; exactly one
        // marker at the new place shows the old one was cleared.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(19.10, 72.90));

        activity.findViewById(R.id.my_current_location_gps_btn).performClick();
        idle();
        assertOneMarkerAt(activity.mMap, 19.10, 72.90);
    }

    @Test
    public void roadFallsBackToLocalityThenAdminAreaAndAFailedLookupKeepsTheLast() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(12.97, 77.59));
        // "Unnamed Road" is passed over for the locality, so roadName becomes "Bengaluru".
        address("Unnamed Road", "Bengaluru", "Karnataka", "Line A");
        MyLocationActivity activity = open();
        assertEquals("Bengaluru", activity.roadName);

        // With road and locality both null, the admin area is used: "Karnataka".
        address(null, null, "Karnataka", "Line B");
        activity.findViewById(R.id.my_current_location_gps_btn).performClick();
        idle();
        assertEquals("Karnataka", activity.roadName);
        assertEquals("Line B", activity.addressLine);

        // An empty result list makes the lookup fail; the toast appears and the previous road and
        // line stay.
        AddressGeocoder.addresses.clear();
        activity.findViewById(R.id.my_current_location_gps_btn).performClick();
        idle();
        assertEquals("Failed to retrieve location", ShadowToast.getTextOfLatestToast());
        assertEquals("Karnataka", activity.roadName);
        assertEquals("Line B", activity.addressLine);
    }

    @Test
    public void infoButtonSavesTheMapAndOpensTheSheetWhoseShareSendsIt() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(28.61, 77.21));
        address("Janpath", "New Delhi", "Delhi", "Janpath, New Delhi 110001");
        MyLocationActivity activity = open();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "myCurrentLocation.jpeg");
        // Deleting first means a non-empty file afterwards proves this click wrote it.
        saved.delete();

        activity.findViewById(R.id.show_bottom_my_location_dialog_btn).performClick();
        idle();
        // Without storage permission the click only requests it and opens no sheet.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("BottomSheetDialog"));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.show_bottom_my_location_dialog_btn).performClick();
        idle();
        assertTrue(saved.length() > 0);
        MyLocationBottomSheetFragment sheet = (MyLocationBottomSheetFragment)
                activity.getSupportFragmentManager().findFragmentByTag("BottomSheetDialog");
        assertEquals("Janpath", sheet.topLayerTextView.getText().toString());
        assertEquals("Janpath, New Delhi 110001", sheet.bottomLayerTextView.getText().toString());
        ImageView image = sheet.requireView().findViewById(R.id.map_snapshot_iv);
        // The snapshot image is set only after a delay, so it is empty until the fake clock moves
        // 300 ms ahead.
        assertNull(image.getDrawable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotNull(image.getDrawable());

        sheet.requireView().findViewById(R.id.share_direction_btn).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text ends with LatLng's own toString of the coordinates, and the stream is the file
        // Uri of the saved JPEG.
        assertEquals("Here is my current location:\n\nAddress: Janpath, New Delhi 110001\n\nLocation Co-ordinates: "
                + new LatLng(28.61, 77.21), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * The safety icon opens a popup whose content view is a ListView; performItemClick with the
     * adapter's id for that row acts as a tap, and the dial intent it starts is returned.
     */
    private Intent pickSafetyItem(MyLocationActivity activity, int position) {
        activity.findViewById(R.id.location_safety_call_iv).performClick();
        idle();
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void safetyMenuDialsPoliceOrAmbulance() {
        // No permission is granted here, so the safety menu works without location access.
        MyLocationActivity activity = open();
        Intent police = pickSafetyItem(activity, 0);
        assertEquals(Intent.ACTION_DIAL, police.getAction());
        assertEquals(Uri.parse("tel:112"), police.getData());
        // Each call opens the popup again, so row 1 is picked from a fresh menu.
        assertEquals(Uri.parse("tel:108"), pickSafetyItem(activity, 1).getData());
    }

    @Test
    public void nightThemeStylesTheMapAndTheBars() throws Exception {
        MyLocationActivity standard = open();
        // Without a map_theme_mode preference, no map style is set.
        assertNull(standard.mMap.getMapStyle());

        // commit() writes synchronously, so the activity opened next reads mode 1, the night
        // theme.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("map_theme_mode", 1).commit();
        MyLocationActivity night = open();
        // The style must equal the raw night style resource, read as UTF-8 text.
        String json = new String(app.getResources().openRawResource(R.raw.night_mode_map_style).readAllBytes(), UTF_8);
        assertEquals(json, night.mMap.getMapStyle().getJson());
        assertEquals(app.getColor(R.color.night_status_bar_color), night.getWindow().getStatusBarColor());
        assertEquals(app.getColor(R.color.night_nav_bar_color), night.getWindow().getNavigationBarColor());
    }

    @Test
    public void backButtonLeavesTheScreen() {
        MyLocationActivity activity = open();
        activity.findViewById(R.id.my_location_back_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
