// Stand-in for the Mapbox Maps SDK's location puck settings (a map renderer that is not served),
// in stubs/mapbox.
package com.mapbox.maps.plugin

open class LocationPuck

data class LocationPuck2D(val scaleExpression: String? = null) : LocationPuck()
