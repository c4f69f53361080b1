/*
 * Stand-in for the Blorm form validation library (br.com.bloder.blormlib), which no registry here
 * serves. Written from the app's callers: only what they use.
 */
package br.com.bloder.blormlib.validation;

import android.view.View;

/**
 * A rule given to a field with Blorm.Builder.is(). Blorm binds the field to it; the error message,
 * when one is set, is the text the rule shows when the field fails.
 */
public abstract class Validation {

    private View field;
    private String errorMessage;

    public View getField() {
        return field;
    }

    public void setField(View field) {
        this.field = field;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public abstract Validate validate();
}
