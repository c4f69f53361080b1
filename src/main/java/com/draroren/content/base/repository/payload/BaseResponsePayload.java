package com.draroren.content.base.repository.payload;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.services.ServicesErrorException;

/**
 * Common part of every server answer: the result flag and, when the call failed, the error and
 * its detail code. The names are fixed, as the answers are read both by the services' Gson and by
 * a plain Gson (error bodies).
 */
public abstract class BaseResponsePayload<T> {
    @SerializedName("result")
    private final boolean result;
    @SerializedName("error")
    private final String error;
    @SerializedName("error_detail")
    private final String errorDetail;

    public BaseResponsePayload(boolean result, String error, String errorDetail) {
        this.result = result;
        this.error = error;
        this.errorDetail = errorDetail;
    }

    /**
     * True when the server answered with a true result. A false result that names an error throws
     * it as a ServicesErrorException; a false result without one gives false.
     */
    public boolean isOk() throws ServicesErrorException {
        if (result) {
            return true;
        }
        if (!TextUtils.isEmpty(error) || !TextUtils.isEmpty(errorDetail)) {
            throw new ServicesErrorException(error, errorDetail);
        }
        return false;
    }

    public boolean isResult() {
        return result;
    }

    /**
     * Converts the answer into the value the repository emits. params are whatever the
     * repository passed to its callback.
     */
    public abstract T toObject(String... params) throws ServicesErrorException;
}
