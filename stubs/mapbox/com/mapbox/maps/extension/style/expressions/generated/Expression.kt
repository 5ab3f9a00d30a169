// Stand-in for the Mapbox Maps SDK's style expressions (a map renderer that is not served), in
// stubs/mapbox: builds the expression's JSON array.
package com.mapbox.maps.extension.style.expressions.generated

class Expression private constructor(private val json: String) {
    fun toJson() = json

    open class ExpressionBuilder internal constructor() {
        internal val parts = mutableListOf<String>()
        fun literal(value: Double) { parts.add(value.toString()) }
    }

    class InterpolatorBuilder internal constructor() : ExpressionBuilder() {
        fun linear() { parts.add("[\"linear\"]") }
        fun zoom() { parts.add("[\"zoom\"]") }
        fun stop(block: ExpressionBuilder.() -> Unit) { parts.addAll(ExpressionBuilder().apply(block).parts) }
    }

    companion object {
        fun interpolate(block: InterpolatorBuilder.() -> Unit): Expression =
            Expression((listOf("\"interpolate\"") + InterpolatorBuilder().apply(block).parts).joinToString(",", "[", "]"))
    }
}
