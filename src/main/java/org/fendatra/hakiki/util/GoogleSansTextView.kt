/*
 * A text view that sets its typeface from the GoogleSansRegular font in the app's assets when it
 * is created. It keeps the bold or italic style it already has, and falls back to NORMAL when it
 * has no typeface.
 */
package org.fendatra.hakiki.util

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view in the app's font, read from assets/fonts/ like the screens' setFont.
 */
class GoogleSansTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        // In edit mode, as in the layout editor preview, the asset font is not loaded, and the
        // view keeps its default typeface.
        if (!isInEditMode) {
            setTypeface(Typeface.createFromAsset(context.assets, "fonts/GoogleSansRegular.ttf"), typeface?.style ?: Typeface.NORMAL)
        }
    }
}
