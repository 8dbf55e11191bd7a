/*
 * Robolectric tests of IntRangeFilter as an InputFilter: some type key by key into a real
 * EditText, others call filter directly with the source, the existing text and the insertion
 * point.
 */
package app.input.filter

import android.text.SpannableString
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IntRangeFilterTest {

    /**
     * Each key is appended on its own, so the filter judges the text after every keystroke as
     * typing would.
     */
    private fun typeInto(filter: IntRangeFilter, vararg keys: String): String {
        val field = EditText(ApplicationProvider.getApplicationContext())
        field.filters = arrayOf(filter)
        keys.forEach { field.text.append(it) }
        return field.text.toString()
    }

    @Test
    fun keepsDigitsWhileTheNumberStaysInRange() {
        // 1 and then 12 stay within 1 to 12; the 5 would make 125, so it is dropped and 12
        // remains.
        assertEquals("12", typeInto(IntRangeFilter(1, 12), "1", "2", "5"))
    }

    @Test
    fun acceptsBoundsGivenInEitherOrderInclusive() {
        val filter = IntRangeFilter(31, 1)
        // Typing 1 after 3 gives 31, the bound given first, so null keeps the input; 32 lies
        // outside 1 to 31, so an empty string removes the key.
        assertEquals(null, filter.filter("1", 0, 1, SpannableString("3"), 1, 1))
        assertEquals("", filter.filter("2", 0, 1, SpannableString("3"), 1, 1))
    }

    @Test
    fun rejectsWhatIsNotANumber() {
        // A lone minus sign and a letter don't form a number, so both are refused even though 0 to
        // 99 is a wide range.
        assertEquals("", typeInto(IntRangeFilter(0, 99), "-"))
        assertEquals("", IntRangeFilter(0, 99).filter("a", 0, 1, SpannableString(""), 0, 0))
    }
}
