// Stand-in for the Mapbox Maps SDK's MapboxMap (a map renderer that is not served), in
// stubs/mapbox: it keeps the camera, projects between coordinates and the view's pixels (Web
// Mercator, 512-pixel tiles) and reports a style as loaded on the main thread. It draws nothing.
package com.mapbox.maps

import android.os.Handler
import android.os.Looper
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.gestures.OnMapClickListener
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sinh

class MapboxMap internal constructor(private val mapView: MapView) {
    var cameraCenter: Point = Point.fromLngLat(0.0, 0.0)
        private set
    var cameraZoom = 0.0
        private set
    var styleUri: String? = null
        private set
    internal val clickListeners = mutableListOf<OnMapClickListener>()

    fun loadStyleUri(styleUri: String) = loadStyleUri(styleUri, Style.OnStyleLoaded { })

    fun loadStyleUri(styleUri: String, onStyleLoaded: Style.OnStyleLoaded) {
        this.styleUri = styleUri
        Handler(Looper.getMainLooper()).post {
            if (this.styleUri == styleUri) onStyleLoaded.onStyleLoaded(Style(styleUri))
        }
    }

    fun setCamera(options: CameraOptions) {
        // The options' padding is ignored, unlike Mapbox, where padding moves the screen point the
        // camera centre is drawn at.
        options.center?.let { cameraCenter = it }
        options.zoom?.let { cameraZoom = it }
    }

    fun pixelForCoordinate(point: Point): ScreenCoordinate {
        val (x, y) = project(point)
        val (cx, cy) = project(cameraCenter)
        return ScreenCoordinate(x - cx + mapView.width / 2.0, y - cy + mapView.height / 2.0)
    }

    fun coordinateForPixel(pixel: ScreenCoordinate): Point {
        val (cx, cy) = project(cameraCenter)
        val x = pixel.x - mapView.width / 2.0 + cx
        val y = pixel.y - mapView.height / 2.0 + cy
        val latitude = Math.toDegrees(atan(sinh(PI * (1 - 2 * y / worldSize()))))
        return Point.fromLngLat(x / worldSize() * 360 - 180, latitude)
    }

    private fun worldSize() = 512.0 * 2.0.pow(cameraZoom)

    private fun project(point: Point): Pair<Double, Double> {
        val s = sin(Math.toRadians(point.latitude()))
        val y = 0.5 - ln((1 + s) / (1 - s)) / (4 * PI)
        return Pair((point.longitude() + 180) / 360 * worldSize(), y * worldSize())
    }
}
