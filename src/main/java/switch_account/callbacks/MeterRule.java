/*
 * Validation rule that ignores the entered value and passes only when the fragment's poBoxState is
 * set and its stateCode is not "-1", ignoring case.
 */
package switch_account.callbacks;

import app.result.ErrorResult;
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment;

public final class MeterRule extends ErrorResult {
    public final EditMailingAddressFragment switchAccountView;

    @Override
    public boolean isValid(String value) {
        return switchAccountView.poBoxState != null && !kotlin.text.StringsKt.equals(switchAccountView.poBoxState.stateCode, "-1", true);
    }

    public MeterRule(EditMailingAddressFragment switchAccountView, String message) {
        super(message);
        this.switchAccountView = switchAccountView;
    }
}
