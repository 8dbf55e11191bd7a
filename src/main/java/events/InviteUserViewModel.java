/*
 * View model whose onComplete override ignores every finished request's action and result.
 */
package events;

import app.viewmodel.BaseViewModel;
import result.ApiResult;

public final class InviteUserViewModel extends BaseViewModel {
    @Override // app.viewmodel.BaseViewModel
    public void onComplete(String action, ApiResult<? extends Object> result) {
    }
}
