/*
 * Shows the device's current location on a Google map and keeps its road name and address line for
 * other code to read. onCreate wires the buttons, asks for storage permissions and starts loading
 * the map. onMapReady styles the map, stores it, then calls requestCurrentLocation, which checks
 * location permission and providers before fetching the last known location. Location results
 * reach showLocationMarker, which places a marker, moves the camera and reverse-geocodes the point
 * into roadName and addressLine. onRequestPermissionsResult repeats a location request that came
 * back with no results once the storage request's result arrives.
 */
package com.garsalix.shoplist

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import app.item.DismissDialogListener2
import app.item.LocationCallbacks
import app.item.MyLocationClickListener
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.Locale

@Suppress("SENSELESS_COMPARISON")
class MyLocationActivity : AppCompatActivity(), OnMapReadyCallback {

    /**
     * Assigned only in onMapReady, so showLocationMarker must not run before the map is ready or
     * this lateinit access throws.
     */
    lateinit var mMap: GoogleMap
    lateinit var fusedLocationProvideClient: FusedLocationProviderClient
    @JvmField var locationRequest: LocationRequest? = null
    lateinit var gpsBtn: FloatingActionButton

    lateinit var showBottomDialogBtn: FloatingActionButton

     /**
      * Zoom applied on every camera move to a found location.
      */
     private var zoomLevel: Float = 15.0f

    /**
     * Request code for the location permission prompt, kept apart from the storage prompt's code
     * 0.
     */
    private val permissionRequestCode = 10
    /**
     * Set when a code-10 result arrives with no entries and cleared when the code-0 result
     * triggers the retry, so at most one retry follows each turned-away request.
     */
    private var locationRequestTurnedAway = false

    /**
     * Stays empty until a reverse geocode succeeds, and keeps its last value after a failed one.
     */
    @JvmField var roadName: String = ""
    @JvmField var addressLine: String = ""
    /**
     * Holds 0,0 until the first location result arrives through locationCallback.
     */
    @JvmField var currentLatLng: LatLng = LatLng(0.0, 0.0)




    /**
     * Takes one of three paths: no permission prompts for it, permission without a provider shows
     * a dialog, and permission with a provider fetches a location.
     */
    fun requestCurrentLocation() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {

            val locationManager = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager

           val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
           val networkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

            // Either provider is enough, since the fused client can use GPS or network fixes.
            if (gpsEnabled || networkProviderEnabled){

                // Green tints the button to show a location fetch is under way, and the bottom
                // dialog button is enabled only on this path.
                gpsBtn.setColorFilter(resources.getColor(R.color.green_color_1))
                showBottomDialogBtn.isEnabled = true
                // The last known location is handed to LocationCallbacks, built with this activity
                // and the value 0.
                fusedLocationProvideClient.lastLocation.addOnCompleteListener(LocationCallbacks(this, 0))

            }else{

                // The pending tint marks that permission is there but location services are off.
                gpsBtn.setColorFilter(resources.getColor(R.color.pending_color))

                /*Dialog Alert*/
                val mesage: String = getString(R.string.please_turn_on_gps)

                val alertDialogBuilder = AlertDialog.Builder(this)
                alertDialogBuilder.setMessage(mesage)
                alertDialogBuilder.setPositiveButton("OK", DismissDialogListener2.locationInstance)
                alertDialogBuilder.create().show()
            }

        } else {

            // Fine and coarse are asked for together; the answer comes back to
            // onRequestPermissionsResult with code 10.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                permissionRequestCode
            )

        }

    }

    fun showLocationMarker(locationLatLng: LatLng) {

        // Show a marker and move the camera
        mMap.addMarker(MarkerOptions().position(locationLatLng).title("You are here"))
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, zoomLevel))

        val geocoder = Geocoder(this, Locale.getDefault())

        try {
            // Asks for at most one address, so only index 0 is read.
            val addressList = geocoder.getFromLocation(locationLatLng.latitude, locationLatLng.longitude, 1)
            var roadName = addressList!![0].thoroughfare
            val city = addressList!![0].adminArea
            val addressLine = addressList!![0].getAddressLine(0)

            // Falls back from street to locality to admin area: a point whose thoroughfare is
            // "Unnamed Road" and whose locality is null gets the adminArea value as its road name.
            if (roadName == "Unnamed Road" || roadName == null){
                roadName = addressList!![0].locality

                if (roadName == null){
                    roadName = city
                }
            }

                // Only reached when no exception was thrown, so a failed lookup leaves both fields
                // unchanged.
                this.roadName = roadName
                this.addressLine = addressLine

        } catch (e: Exception) {
            // An empty or null address list, or a failing geocoder, ends up here with a short
            // toast.
            Toast.makeText(this, "Failed to retrieve location", Toast.LENGTH_SHORT).show()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_location)

        /*Button*/
        gpsBtn = findViewById(R.id.my_current_location_gps_btn)

        /*Clicklisterner*/
        gpsBtn.setOnClickListener(MyLocationClickListener(this, 0))
        showBottomDialogBtn = findViewById(R.id.show_bottom_my_location_dialog_btn)
          showBottomDialogBtn.setOnClickListener(MyLocationClickListener(this, 1))


        requestStoragePermissions()

        findViewById<ImageView>(R.id.location_safety_call_iv).setOnClickListener (MyLocationClickListener(this, 3))
        findViewById<ImageView>(R.id.my_location_back_btn).setOnClickListener (MyLocationClickListener(this, 2))

        // The map loads asynchronously; the rest of the setup flow continues in onMapReady.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        // requestCurrentLocation reads this client, so it must be assigned before that method is
        // reached.
        fusedLocationProvideClient = LocationServices.getFusedLocationProviderClient(this)

    }

   /**
    * Each location update replaces currentLatLng and adds another marker; earlier markers are not
    * removed.
    */
   @JvmField val locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(p0: LocationResult) {
            val location: Location = p0.lastLocation
            currentLatLng = LatLng(location.latitude, location.longitude)
            showLocationMarker(currentLatLng)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Customize the styling of the base map using a JSON object defined
        // in a raw resource file.

        val prefs = getSharedPreferences("settings", Context.MODE_PRIVATE)
        // A missing key reads as 0, and only the value 1 changes the map style.
        val theme = prefs.getInt("map_theme_mode", 0)

        when(theme){
            1 -> {
                try {
                    val success = googleMap.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(
                            this, R.raw.night_mode_map_style
                        )
                    )
                    // setMapStyle returns false when the style JSON cannot be parsed; the map then
                    // keeps its default look.
                    if (!success) {
                        Log.e("MyLocationActivity", "Style parsing failed.")
                    }
                } catch (e: Resources.NotFoundException) {
                    Log.e("MyLocationActivity", "Can't find style. Error: ", e)
                }
            }
        }


        // Stored before requestCurrentLocation so that markers added from location results find
        // the map.
        mMap = googleMap

        requestCurrentLocation()
    }

    companion object{

        const val THIRD_PARTY_PERMISSION = 0

    }

    fun callEmergencyNumber(permissionCode: Int){
        // A code equal to THIRD_PARTY_PERMISSION (0) opens the dialer with 112, and any other
        // code, for example 1, opens it with 108.
        val callUri = if(permissionCode == THIRD_PARTY_PERMISSION) Uri.parse("tel:112")
        else Uri.parse("tel:108")

        // ACTION_DIAL only fills in the dialer; the user still has to place the call.
        val intent = Intent(Intent.ACTION_DIAL,callUri)
        startActivity(intent) }

    fun requestStoragePermissions() {

        // Storage Permissions
        val REQUEST_EXTERNAL_STORAGE = 0
        val PERMISSIONS_STORAGE = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )

        // Request code 0 differs from permissionRequestCode (10), so onRequestPermissionsResult
        // tells this result apart; once it is in, a turned-away location request is made again.
        ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE)

        // Replace the VM policy with an empty one
        val builder = StrictMode.VmPolicy.Builder()

        StrictMode.setVmPolicy(builder.build())
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults[0] matches ACCESS_FINE_LOCATION, the first entry in the requested array, so
        // coarse-only grants are not logged here.
        if (requestCode == permissionRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("DEBUG:", "You have the Permission")
            }
        }
        // Empty results mean the location request was turned away, as Android does while the
        // storage prompt is still open; it is made again once the storage result is in.
        if (requestCode == permissionRequestCode && grantResults.isEmpty()) locationRequestTurnedAway = true
        // Code 0 is the storage request's code, so its result is the point at which a turned-away
        // location request is tried again.
        if (requestCode == 0 && locationRequestTurnedAway) {
            locationRequestTurnedAway = false
            requestCurrentLocation()
        }
    }

    override fun onStart() {

        super.onStart()

                val prefs = getSharedPreferences("settings", Context.MODE_PRIVATE)
                // Read again on each start, so a theme saved elsewhere applies when the activity
                // comes back to the foreground.
                val theme = prefs.getInt("map_theme_mode", 0)

                when(theme){
                    1 -> {

                        // Only theme 1 sets the bars; other values leave the window's bar colors
                        // as they are.
                        window.statusBarColor = resources.getColor(R.color.night_status_bar_color)
                        window.navigationBarColor = resources.getColor(R.color.night_nav_bar_color)
                    }
                }

            }
        }
