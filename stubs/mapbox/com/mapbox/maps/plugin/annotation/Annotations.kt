// Stand-in for the Mapbox Maps SDK's annotation plugin (a map renderer that is not served), in
// stubs/mapbox: it keeps the circles that the app creates.
package com.mapbox.maps.plugin.annotation

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotation
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotationManager

abstract class Annotation<T>(val id: Long, open var geometry: T)

class AnnotationConfig

class AnnotationPlugin {
    internal val managers = mutableListOf<CircleAnnotationManager>()

    fun circles(): List<CircleAnnotation> = managers.flatMap { it.annotations }
}

val MapView.annotations: AnnotationPlugin
    get() = annotationPlugin
