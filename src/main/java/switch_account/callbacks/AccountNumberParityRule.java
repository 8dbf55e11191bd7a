/*
 * Validation rule that checks a number's parity against the account item's primarySide, E or O,
 * compared ignoring case. Any other side, or a null account item, accepts every non-blank value.
 */
package switch_account.callbacks;

import account.AccountItem;
import app.result.ErrorResult;
import app.util2.SessionUtils;
import app.util2.ViewUtils;

public final class AccountNumberParityRule extends ErrorResult {
    public final AccountItem accountItem;

    // "E" requires an even number, "O" an odd one.
    @Override
    public boolean isValid(String value) {
        if (ViewUtils.isBlankText(value)) return false;
        // Example: side "e" with value "13" gives 13 % 2 = 1, so the value is rejected; "12"
        // passes.
        if (kotlin.text.StringsKt.equals(accountItem != null ? accountItem.primarySide : null, "E", true) && SessionUtils.Helpers.toNumber(value != null ? value : "0") % 2 != 0) {
            return false;
        } else {
            if (kotlin.text.StringsKt.equals(accountItem != null ? accountItem.primarySide : null, "O", true) && SessionUtils.Helpers.toNumber(value != null ? value : "0") % 2 == 0) {
                return false;
            }
        }
        return true;
    }

    public AccountNumberParityRule(String message, AccountItem accountItem) {
        super(message);
        this.accountItem = accountItem;
    }
}
