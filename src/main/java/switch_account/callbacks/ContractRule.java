/*
 * Validation rule that ignores the entered value and passes only when the fragment has a
 * selectedCountry whose countryCode is not "-1", ignoring case; with no country selected it fails.
 */
package switch_account.callbacks;

import app.billing3.CountryItem;
import app.result.ErrorResult;
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment;
import java.util.Objects;

public final class ContractRule extends ErrorResult {
    public final EditMailingAddressFragment switchAccountView;

    @Override
    public boolean isValid(String value) {
        boolean valid = false;
        if (switchAccountView.selectedCountry != null) {
            String code = (switchAccountView.selectedCountry).countryCode;
            // Throws NullPointerException if CountryItem.CREATOR is null; otherwise it has no
            // effect on the result.
            Objects.requireNonNull(CountryItem.CREATOR);
            valid = !kotlin.text.StringsKt.equals(code, "-1", true);
        }

        return valid;
    }

    public ContractRule(EditMailingAddressFragment switchAccountView, String message) {
        super(message);
        this.switchAccountView = switchAccountView;
    }
}
