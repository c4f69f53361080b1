/*
 * Builds the login and registration forms with Blorm, binding each field to its validator and a
 * shared submit button whose success callback counts submissions in submitted. Each test clicks
 * submit, then checks that count and the error shown on each field or layout.
 */
package br.com.gardelin.utils.validations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.bloder.blormlib.Blorm;
import br.com.gardelin.R;

/**
 * The login and registration forms as ValidationPolicy wires them: on submit the fields are checked
 * in order, the first mistake shows its message and stops the form, a valid form goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class FormValidationTest {

    /**
     * TextInputLayout needs a Material Components theme on its context, so every view here is
     * built from this themed wrapper.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light);
    private final Button submit = new Button(context);
    /**
     * Counts onSuccess calls; it stays unchanged whenever any field fails.
     */
    private int submitted;

    private EditText field(String text) {
        EditText editText = new EditText(context);
        editText.setText(text);
        return editText;
    }

    @Test
    public void loginChecksTheEmailInItsLayout() {
        TextInputLayout layout = new TextInputLayout(context);
        TextInputEditText email = new TextInputEditText(layout.getContext());
        layout.addView(email);
        // The validator is bound to the layout, so the error appears on the layout rather than on
        // the edit text inside it.
        new Blorm.Builder().field(layout).is(new LoginEmailValidator())
                .onSuccess(() -> submitted++).onSubmit(submit);

        // An address with no dot after the @ is rejected.
        email.setText("leitora@exemplo");
        submit.performClick();
        assertEquals(0, submitted);
        assertEquals(context.getString(R.string.login_email_error_invalid), layout.getError().toString());

        // Leading and trailing spaces do not make the address fail.
        email.setText(" leitora@exemplo.com.br ");
        submit.performClick();
        assertEquals(1, submitted);
        assertNull(layout.getError());
    }

    @Test
    public void registrationStopsAtTheFirstMistake() {
        EditText name = field("João da Silva"), email = field("joao@exemplo.com.br");
        EditText password = field("segredo"), confirm = field("segredo1");
        // Fields are checked in the order they are added: password, confirmation, email, then
        // name.
        new Blorm.Builder()
                .field(password).is(new MiniBooksPasswordValidator())
                .andField(confirm).is(new MiniBooksPasswordValidator())
                .andField(email).is(new EmailValidator())
                .andField(name).is(new NameValidator())
                .onSuccess(() -> submitted++).onSubmit(submit);

        // "segredo" has seven characters, one under the minimum of eight, so the password fails
        // first and no field after it gets a message.
        submit.performClick();
        assertEquals(0, submitted);
        assertEquals(context.getString(R.string.type_password_min, 8), password.getError().toString());

        password.setText("segredo1");
        // The password is now eight characters and equal to the confirmation, so checking reaches
        // the name, where a digit is rejected.
        name.setText("João 2");
        submit.performClick();
        assertEquals(0, submitted);
        // The earlier password error is cleared once the field passes.
        assertNull(password.getError());
        assertEquals(context.getString(R.string.type_name_invalid), name.getError().toString());

        name.setText("João da Silva");
        submit.performClick();
        assertEquals(1, submitted);
        assertNull(name.getError());
    }
}
