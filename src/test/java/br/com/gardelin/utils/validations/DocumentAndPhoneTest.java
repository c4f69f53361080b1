/*
 * Checks the document and phone masks and validators used by the forms. Digits are typed one at a
 * time into an EditText carrying a mask's TextWatcher, and the formatted text is compared. The
 * validators' isValid is called on raw digits. Each validator is also run through a one-field
 * Blorm form to see which error string, if any, it sets on submit.
 */
package br.com.gardelin.utils.validations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.bloder.blormlib.Blorm;
import br.com.bloder.blormlib.validation.Validation;
import br.com.gardelin.R;
import br.com.gardelin.utils.masks.CnpjMask;
import br.com.gardelin.utils.masks.CpfCnpjMask;
import br.com.gardelin.utils.masks.CpfMask;
import br.com.gardelin.utils.masks.PhoneMask;

/** CPF, CNPJ and phone numbers as the registration and login screens mask and check them. */
@RunWith(RobolectricTestRunner.class)
public class DocumentAndPhoneTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Types the digits one by one into a field that has the mask, as a user would. */
    private String type(String digits, java.util.function.Function<EditText, TextWatcher> mask) {
        // A fresh field for each call, so no text or watcher carries over from an earlier case.
        EditText editText = new EditText(context);
        editText.addTextChangedListener(mask.apply(editText));
        for (char c : digits.toCharArray()) {
            // Appending one character at a time fires the watcher after each keystroke, so the
            // mask reformats partial input as typing goes on rather than once on the whole string.
            editText.append(String.valueOf(c));
        }
        return editText.getText().toString();
    }

    /** The error a one-field form shows on submit, or null when it went on. */
    private String submit(Validation rule, String text) {
        EditText field = new EditText(context);
        field.setText(text);
        Button submit = new Button(context);
        // The success callback does nothing; only the error the rule leaves on the field is
        // checked.
        new Blorm.Builder().field(field).is(rule).onSuccess(() -> { }).onSubmit(submit);
        submit.performClick();
        // No error means the rule accepted the text.
        return field.getError() == null ? null : field.getError().toString();
    }

    @Test
    public void documentsAreMaskedAndTheirCheckDigitsChecked() {
        assertEquals("529.982.247-25", type("52998224725", CpfCnpjMask::get));
        assertEquals("11.222.333/0001-81", type("11222333000181", CpfCnpjMask::get));
        // Thirteen digits go in but the CPF mask keeps eleven, so the two extra digits are
        // dropped.
        assertEquals("529.982.247-25", type("5299822472599", CpfMask::get));
        assertEquals("11.222.333/0001-81", type("11222333000181", CnpjMask::get));

        // The masked CPF is stripped back to its eleven digits before the check.
        assertTrue(CpfCnpjValidator.isValid(CpfCnpjMask.unmask("529.982.247-25")));
        assertTrue(CpfCnpjValidator.isValid("11222333000181"));
        // These are the valid CPF's digits with only the last one changed, so only the check digit
        // is wrong.
        assertFalse(CpfCnpjValidator.isValid("52998224724"));
        assertFalse(CpfCnpjValidator.isValid("11222333000180"));
        // Eleven equal digits are rejected.
        assertFalse(CpfCnpjValidator.isValid("11111111111"));
        // Ten digits, one short, are rejected.
        assertFalse(CpfCnpjValidator.isValid("5299822472"));

        assertNull(submit(new CpfValidator(), "529.982.247-25"));
        assertEquals(context.getString(R.string.type_cpf_invalid), submit(new CpfValidator(), "529.982.247-52"));
        assertNull(submit(new CpfCnpjValidator(), "11.222.333/0001-81"));
        assertEquals(context.getString(R.string.validator_cpfcnpfj_required), submit(new CpfCnpjValidator(), ""));
    }

    @Test
    public void phonesAreMaskedAndTheirAreaCodeChecked() {
        assertEquals("(11) 98765-4321", type("11987654321", PhoneMask::get));
        // A ten-digit number gets a four-digit first block after the area code, where eleven
        // digits get five.
        assertEquals("(21) 3333-4444", type("2133334444", PhoneMask::get));
        assertEquals("11987654321", PhoneMask.unmask("(11) 98765-4321"));

        assertNull(submit(new DDDValidator(), "11"));
        // The masked form with parentheses is accepted as well as bare digits.
        assertNull(submit(new DDDValidator(), "(99)"));
        assertEquals(context.getString(R.string.type_ddd_invalid), submit(new DDDValidator(), "20"));
        // An empty field gets the required message, not the invalid one.
        assertEquals(context.getString(R.string.type_ddd), submit(new DDDValidator(), ""));
    }
}
