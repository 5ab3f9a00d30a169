// Stand-in for the Mapbox Maps SDK's MapView (a map renderer that is not served), in
// stubs/mapbox: a plain view that draws no map. A tap reports the coordinate under it to the map
// click listeners; pressing a draggable circle and moving drags it.
package com.mapbox.maps

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.mapbox.maps.plugin.annotation.AnnotationPlugin
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotation
import com.mapbox.maps.plugin.gestures.GesturesPlugin
import com.mapbox.maps.plugin.locationcomponent.LocationComponentPlugin
import kotlin.math.hypot

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val mapboxMap = MapboxMap(this)
    internal val annotationPlugin = AnnotationPlugin()
    internal val gesturesPlugin = GesturesPlugin()
    internal val locationPlugin = LocationComponentPlugin(context)
    private var dragged: CircleAnnotation? = null

    fun getMapboxMap(): MapboxMap = mapboxMap

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val pixel = ScreenCoordinate(event.x.toDouble(), event.y.toDouble())
        val point = mapboxMap.coordinateForPixel(pixel)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragged = annotationPlugin.circles().lastOrNull { circle ->
                    val at = mapboxMap.pixelForCoordinate(circle.point)
                    circle.isDraggable && hypot(at.x - pixel.x, at.y - pixel.y) <= circle.circleRadius + 16
                }
                dragged?.let { circle -> circle.manager.dragListeners.toList().forEach { it.onAnnotationDragStarted(circle) } }
            }
            MotionEvent.ACTION_MOVE -> dragged?.let { circle ->
                circle.point = point
                circle.manager.dragListeners.toList().forEach { it.onAnnotationDrag(circle) }
            }
            MotionEvent.ACTION_UP -> {
                val circle = dragged
                if (circle != null) {
                    circle.point = point
                    circle.manager.dragListeners.toList().forEach { it.onAnnotationDragFinished(circle) }
                } else {
                    // Every release that does not end a circle drag counts as a tap, however far
                    // the finger moved, and the camera never pans, unlike Mapbox, where a drag
                    // pans the map and reports no click.
                    mapboxMap.clickListeners.toList().any { it.onMapClick(point) }
                }
                dragged = null
            }
        }
        return true
    }

    override fun onDetachedFromWindow() {
        locationPlugin.stop()
        super.onDetachedFromWindow()
    }
}
