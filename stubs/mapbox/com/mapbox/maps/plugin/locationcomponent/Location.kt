// Stand-in for the Mapbox Maps SDK's location component (a map renderer that is not served), in
// stubs/mapbox: once enabled it reports the device's position from Android's LocationManager.
package com.mapbox.maps.plugin.locationcomponent

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.LocationPuck

fun interface OnIndicatorPositionChangedListener {
    fun onIndicatorPositionChanged(point: Point)
}

fun interface OnIndicatorBearingChangedListener {
    fun onIndicatorBearingChanged(bearing: Double)
}

class LocationComponentSettings {
    var enabled = false
    /**
     * Stored but never read, since nothing is drawn, unlike Mapbox, which shows this puck at the
     * device's position.
     */
    var locationPuck: LocationPuck? = null
}

class LocationComponentPlugin internal constructor(private val context: Context) {
    private val settings = LocationComponentSettings()
    private val positionListeners = mutableListOf<OnIndicatorPositionChangedListener>()
    private val bearingListeners = mutableListOf<OnIndicatorBearingChangedListener>()
    private var started = false
    private val locationManager get() = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val locationListener = LocationListener { report(it) }

    fun updateSettings(block: LocationComponentSettings.() -> Unit) {
        settings.block()
        if (settings.enabled) start() else stop()
    }

    fun addOnIndicatorPositionChangedListener(listener: OnIndicatorPositionChangedListener) {
        positionListeners.add(listener)
    }

    fun removeOnIndicatorPositionChangedListener(listener: OnIndicatorPositionChangedListener) {
        positionListeners.remove(listener)
    }

    fun addOnIndicatorBearingChangedListener(listener: OnIndicatorBearingChangedListener) {
        bearingListeners.add(listener)
    }

    fun removeOnIndicatorBearingChangedListener(listener: OnIndicatorBearingChangedListener) {
        bearingListeners.remove(listener)
    }

    @SuppressLint("MissingPermission")
    private fun start() {
        if (started) return
        started = true
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, locationListener, Looper.getMainLooper())
    }

    internal fun stop() {
        if (started) locationManager.removeUpdates(locationListener)
        started = false
    }

    private fun report(location: Location) {
        val point = Point.fromLngLat(location.longitude, location.latitude, location.altitude)
        positionListeners.toList().forEach { it.onIndicatorPositionChanged(point) }
        bearingListeners.toList().forEach { it.onIndicatorBearingChanged(location.bearing.toDouble()) }
    }
}

val MapView.location: LocationComponentPlugin
    get() = locationPlugin
