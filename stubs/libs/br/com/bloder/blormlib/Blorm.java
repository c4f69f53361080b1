/*
 * Stand-in for the Blorm form validation library (br.com.bloder.blormlib), which no registry here
 * serves. Written from the app's callers: only what they use.
 */
package br.com.bloder.blormlib;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import br.com.bloder.blormlib.validation.Validate;
import br.com.bloder.blormlib.validation.Validation;

/**
 * A form: fields, each with its rules, checked in the order given when the submit view is clicked.
 * The first rule that fails shows its error and stops the check; when all pass, onSuccess runs.
 */
public class Blorm {

    private final List<Validation> rules;
    private final Runnable onSuccess;

    private Blorm(List<Validation> rules, Runnable onSuccess) {
        this.rules = rules;
        this.onSuccess = onSuccess;
    }

    private void submit() {
        for (Validation rule : rules) {
            Validate validate = rule.validate();
            if (!validate.validateIt()) {
                validate.onError();
                return;
            }
            validate.onSuccess();
        }
        if (onSuccess != null) {
            onSuccess.run();
        }
    }

    public static class Builder {

        private final List<Validation> rules = new ArrayList<>();
        private View field;
        private Runnable onSuccess;

        public Builder field(View field) {
            this.field = field;
            return this;
        }

        public Builder andField(View field) {
            return field(field);
        }

        public Builder is(Validation validation) {
            validation.setField(field);
            rules.add(validation);
            return this;
        }

        public Builder onSuccess(Runnable onSuccess) {
            this.onSuccess = onSuccess;
            return this;
        }

        public Blorm onSubmit(View submit) {
            Blorm blorm = new Blorm(new ArrayList<>(rules), onSuccess);
            submit.setOnClickListener(v -> blorm.submit());
            return blorm;
        }
    }
}
