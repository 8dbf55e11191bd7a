/*
 * Maps integer font keys to bundled font resources and loads the matching Typeface; keys 0 and 5
 * both give the regular face.
 */
package app.ui.bindings

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.pelnelio.sdgeemr.R

object FontResolver {
  val fontResIds: HashMap<Int, Int> = hashMapOf(
    5 to R.font.interstate_regular,
    0 to R.font.interstate_regular,
    1 to R.font.interstate_bold,
    6 to R.font.interstate_light,
    7 to R.font.interstate_extralight,
    2 to R.font.scmfonts,
    3 to R.font.smarthome
  )

  fun getTypeface(fontKey: Int, context: Context): Typeface {
    // Unknown keys fall back to the font stored under key 0
    val fontFamily = fontResIds[if (fontResIds.containsKey(fontKey)) fontKey else 0]!!

    // Throws NullPointerException if getFont returns null for the chosen resource.
    return ResourcesCompat.getFont(context, fontFamily)!!
  }
}
