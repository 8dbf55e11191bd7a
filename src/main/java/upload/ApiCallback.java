package upload;

import result.ApiResult;

public interface ApiCallback {
    /**
     * Receives a request's outcome along with the purpose string the request was made for.
     * The network stack calls this; listeners override it or one of the names below, and each
     * default hands the outcome on to the next name.
     */
    default void onComplete(String purpose, ApiResult<? extends Object> rawBody) {
        onResponse(purpose, rawBody);
    }

    default void onResponse(String tag, ApiResult<? extends Object> result) {
        onResult(tag, result);
    }

    default void onResult(String tag, ApiResult<? extends Object> result) {
        onApiResult(tag, result);
    }

    default void onApiResult(String tag, ApiResult<? extends Object> result) {
        handleResult(tag, result);
    }

    default void handleResult(String tag, ApiResult<? extends Object> result) {
    }
}
