/*
 * Shows a Mapbox map with draggable circle markers and runs a timed four-step camera pan that
 * starts from the first reported device position. onCreate builds the map and the progress
 * observer. Once the location permission check passes, onMapReady loads the outdoors style and
 * registers the position listener. The listener's first update drops a marker, starts startAutoPan
 * and then unregisters itself. Each pan step calls moveCamera, which pushes 25, 50, 75 or 100 into
 * LiveData. At 100 the observer records completion in Session and closes the screen two seconds
 * later, with every delayed step running through one main-thread handler.
 */
package org.fendatra.hakiki.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.plugin.LocationPuck2D
import com.mapbox.maps.plugin.annotation.Annotation
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotation
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.OnCircleAnnotationDragListener
import com.mapbox.maps.plugin.annotation.generated.createCircleAnnotationManager
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.addOnMapClickListener
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.locationcomponent.OnIndicatorPositionChangedListener
import com.mapbox.maps.plugin.locationcomponent.location
import java.lang.ref.WeakReference
import org.fendatra.hakiki.base.BaseActivity
import org.fendatra.hakiki.databinding.ActivityMapBinding
import org.fendatra.hakiki.util.LocationPermissionHelper
import org.fendatra.hakiki.util.Session
import org.fendatra.hakiki.util.extensions.show

class MapActivity : BaseActivity () {

    private lateinit var binding: ActivityMapBinding
    /**
     * Mirrors the last value pushed to _distanceMoved, always phase * 25, so 25 to 100 once
     * panning starts.
     */
    private var distanceMoved: Int = 0
    /**
     * Text of the form "lat lon alt 1". It is written by the position listener, by a finished drag
     * and by every showMarker call, and the last writer wins.
     */
    private var currentLocation: String? = null
    private lateinit var mapView: MapView
    private lateinit var mapboxMap: MapboxMap
    private lateinit var circleAnnotationManager: CircleAnnotationManager
    /**
     * Annotation id to the coordinate it was created at, filled by showMarker.
     */
    private val markers = mutableMapOf<Long, Point>()
    private val _distanceMoved = MutableLiveData<Int>()
    private val distanceMovedLive: LiveData<Int> get() = _distanceMoved
    private lateinit var locationPermissionHelper: LocationPermissionHelper
    /**
     * Bound to the main looper, so posted pan steps and the delayed finish run on the UI thread,
     * where camera calls and LiveData.value assignment must happen.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Handles only one position, because onCameraTrackingDismissed removes this listener at the
     * end of that same update.
     */
    private val onIndicatorPositionChangedListener = OnIndicatorPositionChangedListener {
        currentLocation = "${it.latitude()} ${it.longitude()} ${it.altitude()} 1"
        showMarker(it)
        mapView.getMapboxMap().setCamera(CameraOptions.Builder().center(it).build())
        // Pins the gesture focal point to the device position, so pinch zoom scales around it.
        mapView.gestures.focalPoint = mapView.getMapboxMap().pixelForCoordinate(it)
        startAutoPan(it)
        onCameraTrackingDismissed()
    }


    /**
     * If the user starts dragging before the first position arrives, the listener is removed and
     * the auto-pan never starts.
     */
    private val onMoveListener = object : OnMoveListener {
        override fun onMoveBegin(detector: MoveGestureDetector) {
            onCameraTrackingDismissed()
        }

        // Returns false, so the move is not consumed and the map still pans normally.
        override fun onMove(detector: MoveGestureDetector): Boolean {

            return false
        }

        override fun onMoveEnd(detector: MoveGestureDetector) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setupMap reads binding.mapView and before the observer
        // writes to the progress bar.
        binding = ActivityMapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupMap()
        setObservers()
    }

    private fun setupMap() {
        mapView = binding.mapView
        mapboxMap = mapView.getMapboxMap()

        mapboxMap.addOnMapClickListener { clickedPoint ->
            showMarker(clickedPoint)
            true
        }

        val annotationApi = mapView.annotations
        // Created before markerDragListener and before any showMarker call, both of which touch
        // this lateinit manager.
        circleAnnotationManager = annotationApi.createCircleAnnotationManager(null)
        markerDragListener()
        mapboxMap.loadStyleUri("mapbox://styles/mapbox/streets-v11")

        locationPermissionHelper = LocationPermissionHelper(WeakReference(this))
        // onMapReady is passed as the granted-permission callback, and the answer to a system
        // prompt reaches the helper through onRequestPermissionsResult below.
        locationPermissionHelper.checkPermissions {
            onMapReady()
        }

    }

    private fun setObservers() {
        distanceMovedLive.observe(this, Observer { distance ->
            binding.progressBar.progress = distance

            // Reached only when moveCamera runs phase 4 (4 * 25 = 100).
            if (distance >= 100) {
                onSaveChanges()
            }
        })
    }

    private fun onSaveChanges() {
        binding.animationView.show()
        Session(this).setPanComplete(true)

        // The 2000 ms delay leaves the animation visible before closing, and onDestroy drops this
        // post if the screen goes first.
        handler.postDelayed({
            finish()
        }, 2000)
    }

    private fun onMapReady() {

        mapboxMap.setCamera(
            CameraOptions.Builder()
                .zoom(14.0)
                .build()
        )
       // Location and gesture setup run inside the style-loaded callback, so they attach only
       // after this style is in place.
       mapView.getMapboxMap().loadStyleUri(
            "mapbox://styles/mapbox/outdoors-v11"
        ) {
            initLocationComponent()
            setupGesturesListener()

        }
    }


    private fun setupGesturesListener() {
        mapView.gestures.addOnMoveListener(onMoveListener)
    }


    /**
     * Each target is an offset in degrees from the initial point, not from the previous step. For
     * example, from lat 10, lon 20 the targets are (10.055, 20.055), (10.125, 19.875), (10.225,
     * 20.225) and (9.795, 19.795). Nesting the posts fires them at 1.5, 3.0, 4.5 and 6.0 s.
     */
    private fun startAutoPan(initialPoint: Point) {
        // Coordinates for automatic movement
        val points = arrayOf(
            Pair(initialPoint.latitude() + 0.055, initialPoint.longitude() + 0.055),
            Pair(initialPoint.latitude() + 0.125, initialPoint.longitude() - 0.125),
            Pair(initialPoint.latitude() + 0.225, initialPoint.longitude() + 0.225),
            Pair(initialPoint.latitude() - 0.205, initialPoint.longitude() - 0.205)
        )

        handler.postDelayed({
            moveCamera(points[0].first, points[0].second, 1)
            handler.postDelayed({
                moveCamera(points[1].first,  points[1].second, 2)
                handler.postDelayed({
                    moveCamera(points[2].first, points[2].second, 3)
                    handler.postDelayed({
                        moveCamera(points[3].first, points[3].second, 4)
                    }, 1500)

                }, 1500)

            }, 1500)

        }, 1500)

    }


    private fun moveCamera(latitude: Double, longitude: Double, phase: Int) {
        // fromLngLat takes longitude first, so the (latitude, longitude) order of the arguments is
        // swapped here.
        val point = Point.fromLngLat(longitude, latitude)
        mapView.getMapboxMap().setCamera(
            CameraOptions.Builder()
                .center(point)
                .build()
        )
        mapView.gestures.focalPoint = mapView.getMapboxMap().pixelForCoordinate(point)
        // startAutoPan passes only phases 1 to 4. The else branch matches showMarker's default
        // colour.
        val color = when (phase) {
            1 ->  "#7a0029"
            2 ->  "#7ec07a"
            3 ->  "#e37448"
            4 ->  "#0d7112"
            else -> "#ee4e8b"
        }
        // showMarker sets the camera again, adding zoom 14 and padding to this centre.
        showMarker(point,color)
        // Each of the four pan phases accounts for a quarter of the progress
        distanceMoved = phase * 25
        // Assigning value notifies the observer at once, so phase 4 triggers onSaveChanges.
        _distanceMoved.value = distanceMoved
    }

    private fun initLocationComponent() {
        val locationComponentPlugin = binding.mapView.location
        locationComponentPlugin.updateSettings {
            this.enabled = true
            // Puck scale grows linearly with zoom, from 0.6 at zoom 0 to 1.0 at zoom 20. At zoom
            // 10 it is 0.8.
            this.locationPuck = LocationPuck2D(
                scaleExpression = Expression.interpolate {
                    linear()
                    zoom()
                    stop {
                        literal(0.0)
                        literal(0.6)
                    }
                    stop {
                        literal(20.0)
                        literal(1.0)
                    }
                }.toJson()
            )
        }


        locationComponentPlugin.addOnIndicatorPositionChangedListener(
            onIndicatorPositionChangedListener
        )
    }

    /**
     * Stops further position-driven markers and pans, whether it is called from the listener
     * itself or from a user drag.
     */
    private fun onCameraTrackingDismissed() {
        mapView.location
            .removeOnIndicatorPositionChangedListener(onIndicatorPositionChangedListener)
    }


    override fun onDestroy() {
        // Steps and the finish still due are dropped with the screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the permission result so the helper can decide whether to run the onMapReady
        // callback.
        locationPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun markerDragListener() {
        circleAnnotationManager.addDragListener(object : OnCircleAnnotationDragListener {
            override fun onAnnotationDrag(annotation: Annotation<*>) {
            }

            override fun onAnnotationDragFinished(annotation: Annotation<*>) {
                // The manager created in setupMap produces circle annotations, so the cast matches
                // what it hands back.
                val circleAnnotation = annotation as CircleAnnotation
                val coordinates = circleAnnotation.point
                // Records the dropped position in the same text format as the listener and
                // showMarker.
                currentLocation =
                    "${coordinates.latitude()} ${coordinates.longitude()} ${coordinates.altitude()} 1"

            }

            override fun onAnnotationDragStarted(annotation: Annotation<*>) {
            }

        })
    }

    /**
     * Each call creates a new draggable annotation and leaves earlier ones on the map. It records
     * the annotation in markers, recentres at zoom 14 and overwrites currentLocation. Clicks,
     * position updates and pan steps all come through here.
     */
    private fun  showMarker(coordinate: Point,color:String="#ee4e8b") {

        val circleAnnotationOptions: CircleAnnotationOptions = CircleAnnotationOptions()
            .withPoint(coordinate)
            .withCircleRadius(8.0)
            .withCircleColor(color)
            .withCircleStrokeWidth(2.0)
            .withCircleStrokeColor("#ffffff")
            .withDraggable(true)

        val circleAnnotation = circleAnnotationManager.create(circleAnnotationOptions)

        markers.put(circleAnnotation.id, coordinate)

        // Move the camera to the marker

        mapboxMap.setCamera(
            CameraOptions.Builder()
                .center(coordinate)
                .padding(EdgeInsets(3.0, 3.0, 3.0, 3.0))
                .zoom(14.0)
                .build()
        )

currentLocation="${coordinate.latitude()} ${coordinate.longitude()} ${coordinate.altitude()} 1"
    }
}
