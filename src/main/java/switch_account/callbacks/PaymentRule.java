/*
 * Validation rule that ignores the entered value and passes only when the fragment's standardState
 * is set and its stateCode is not "-1", compared ignoring case.
 */
package switch_account.callbacks;

import app.result.ErrorResult;
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment;

public final class PaymentRule extends ErrorResult {
    public final EditMailingAddressFragment switchAccountView;

    @Override
    public boolean isValid(String value) {
        return switchAccountView.standardState != null && !kotlin.text.StringsKt.equals(switchAccountView.standardState.stateCode, "-1", true);
    }

    public PaymentRule(EditMailingAddressFragment switchAccountView, String message) {
        super(message);
        this.switchAccountView = switchAccountView;
    }
}
