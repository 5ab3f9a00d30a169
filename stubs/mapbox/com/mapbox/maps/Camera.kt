// Stand-in for the Mapbox Maps SDK (a map renderer that is not served): the camera value types
// that this app calls, in stubs/mapbox.
package com.mapbox.maps

import com.mapbox.geojson.Point

data class EdgeInsets(val top: Double, val left: Double, val bottom: Double, val right: Double)

data class ScreenCoordinate(val x: Double, val y: Double)

class CameraOptions private constructor(val center: Point?, val zoom: Double?, val padding: EdgeInsets?) {
    class Builder {
        private var center: Point? = null
        private var zoom: Double? = null
        private var padding: EdgeInsets? = null
        fun center(center: Point?) = apply { this.center = center }
        fun zoom(zoom: Double?) = apply { this.zoom = zoom }
        fun padding(padding: EdgeInsets?) = apply { this.padding = padding }
        fun build() = CameraOptions(center, zoom, padding)
    }
}

class Style(val styleUri: String) {
    fun interface OnStyleLoaded {
        fun onStyleLoaded(style: Style)
    }
}
