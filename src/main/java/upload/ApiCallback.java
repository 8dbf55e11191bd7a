package upload;

import api.ApiResult;

public interface ApiCallback {
    /**
     * Receives a request's outcome along with the purpose string the request was made for.
     */
    void onComplete(String purpose, ApiResult<? extends Object> rawBody);
}
