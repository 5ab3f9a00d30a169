// Stand-in for the Mapbox Maps SDK's circle annotations (a map renderer that is not served), in
// stubs/mapbox.
package com.mapbox.maps.plugin.annotation.generated

import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.annotation.Annotation
import com.mapbox.maps.plugin.annotation.AnnotationConfig
import com.mapbox.maps.plugin.annotation.AnnotationPlugin

class CircleAnnotationOptions {
    internal var point: Point? = null
    internal var circleRadius = 0.0
    internal var circleColor: String? = null
    internal var circleStrokeWidth = 0.0
    internal var circleStrokeColor: String? = null
    internal var draggable = false

    fun withPoint(point: Point) = apply { this.point = point }
    fun withCircleRadius(radius: Double) = apply { circleRadius = radius }
    fun withCircleColor(color: String) = apply { circleColor = color }
    fun withCircleStrokeWidth(width: Double) = apply { circleStrokeWidth = width }
    fun withCircleStrokeColor(color: String) = apply { circleStrokeColor = color }
    fun withDraggable(draggable: Boolean) = apply { this.draggable = draggable }
}

class CircleAnnotation internal constructor(
    id: Long,
    point: Point,
    val circleRadius: Double,
    val circleColor: String?,
    val isDraggable: Boolean,
    internal val manager: CircleAnnotationManager
) : Annotation<Point>(id, point) {
    var point: Point
        get() = geometry
        set(value) { geometry = value }
}

interface OnCircleAnnotationDragListener {
    fun onAnnotationDragStarted(annotation: Annotation<*>)
    fun onAnnotationDrag(annotation: Annotation<*>)
    fun onAnnotationDragFinished(annotation: Annotation<*>)
}

class CircleAnnotationManager internal constructor() {
    val annotations = mutableListOf<CircleAnnotation>()
    internal val dragListeners = mutableListOf<OnCircleAnnotationDragListener>()

    fun create(options: CircleAnnotationOptions): CircleAnnotation {
        // The options' stroke width and stroke colour are dropped here, unlike Mapbox, whose
        // circle annotations keep them.
        val annotation = CircleAnnotation(
            nextId++, options.point!!, options.circleRadius, options.circleColor, options.draggable, this
        )
        annotations.add(annotation)
        return annotation
    }

    fun deleteAll() = annotations.clear()

    fun addDragListener(listener: OnCircleAnnotationDragListener) {
        dragListeners.add(listener)
    }

    private companion object {
        var nextId = 0L
    }
}

fun AnnotationPlugin.createCircleAnnotationManager(annotationConfig: AnnotationConfig? = null): CircleAnnotationManager =
    CircleAnnotationManager().also { managers.add(it) }
