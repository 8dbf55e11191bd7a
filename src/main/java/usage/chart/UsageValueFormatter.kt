package usage.chart

import app.misc.a_2
import app.misc.m_2
import app.misc.n_2
import b3.j_2

open class UsageValueFormatter
constructor(group: j_2? = null) : c3.c_2() {

    override fun a(p0: Float, p1: a_2): String {
        return if (p1 is m_2) {
            val labelCount = p1.F.toInt()
            // The index wraps by the label count, so with 5 labels the value 7 maps to index 2; a
            // label count below 1 makes this modulo throw.
            showXAxisValue(p0.toInt() % labelCount, p1)
        }else if (p1 is n_2) {
            // Axes that are not LEFT, including any future value, fall through to the right-axis
            // format.
            if(p1.P == n_2.a_2.LEFT)
                showLeftAxisValue(p0, p1)
            else
                showRightAxisValue(p0, p1)
        }else{
            showBottomAxisValue(p0, p1)
        }
    }

    // Subclasses override this to turn the wrapped index into a real label.
    open fun showXAxisValue(index: Int, axis: m_2): String {
        return index.toFloat().toString()
    }

    private fun showRightAxisValue(p0: Float, axis: a_2): String {
        return "\$${p0.toInt()}"
    }

    private fun showLeftAxisValue(p0: Float, axis: a_2): String {
        return formatYAxisLabel(p0, axis)
    }

    private fun showBottomAxisValue(p0: Float, p1: a_2): String {
        return "AL${p0.toInt()}"
    }

    override fun c(f: Float, entry: b3.c_2): String {
        return "SV_${f.toInt()}"
    }

    override fun d(f: Float): String {
        return "FV_${f.toInt()}"
    }

    override fun e(i: Int, axis: a_2?): String {
        return "${d(i.toFloat())}"
    }

    override fun b(p0: b3.c_2): String {
        return "BL${p0.a.toInt()}"
    }

    // Open so subclasses can replace the left-axis label while the other axes keep their fixed
    // formats.
    open fun formatYAxisLabel(floatValue: Float, axis: a_2): String {
        return "YL_AL${floatValue.toInt()}"
    }

}
