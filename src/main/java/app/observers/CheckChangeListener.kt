package app.observers

import android.widget.CompoundButton
import payment.card.BankDetailFragment
import com.pelnelio.scm.application.widget.SCMButton
import kotlin.jvm.internal.Ref

// Kind 0 stores the consent flag; any other kind toggles the bank detail footer button.
class CheckChangeListener(private val owner: Any, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(v: CompoundButton?, isChecked: Boolean) {
        when (kind) {
            // For kind 0 the owner must be a `Ref.BooleanRef`, otherwise the cast throws.
            0 -> (owner as Ref.BooleanRef).element = isChecked
            else -> (owner as BankDetailFragment).binding.footer.button.isEnabled = isChecked
        }
    }
}
