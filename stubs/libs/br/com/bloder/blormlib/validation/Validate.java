/*
 * Stand-in for the Blorm form validation library (br.com.bloder.blormlib), which no registry here
 * serves. Written from the app's callers: only what they use.
 */
package br.com.bloder.blormlib.validation;

/**
 * One rule as Blorm runs it: validateIt() decides, then onError() or onSuccess() shows the outcome
 * on the field.
 */
public interface Validate {

    boolean validateIt();

    void onError();

    void onSuccess();
}
