package com.obnebex.commons.billing.util;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and possibly a
 * message (String). You can get those by calling
 * {@link #getResponse()} and {@link #getMessage()}, respectively. You
 * can also inquire whether a result is a success or a failure by
 * calling {@link #isSuccess()} and {@link #isFailure()}.
 */
public class IabResult {
    int responseCode;
    String message;

    public IabResult(int response, String message) {
        this.responseCode = response;
        // A null or blank message is replaced by the description of the response code. Otherwise
        // that description is appended, as in "Timeout (response: ...)".
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(response);
        } else {
            this.message = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }
    public String getMessage() {
        return message;
    }
    public int getResponse() {
        return responseCode;
    }
    public boolean isFailure() {
        return !isSuccess();
    }
    /**
     * Any response code other than 0 counts as a failure.
     */
    public boolean isSuccess() {
        // response code 0 means OK
        return responseCode == 0;
    }
    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
