/*
 * Central static policy for the app's input forms. Getters supply length limits and input type
 * values, and factory methods return a new validator on each call. Each validateX method sets up
 * some fields and builds a Blorm form. When the submit view is activated, the form checks each
 * listed field with its rule and calls onSuccess only if every rule passes. The subscription
 * methods read the trial item and the active items from the shared InAppManager to decide whether
 * an offer exists and to write its styled text.
 */
package br.com.gardelin.utils.validations;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import br.com.gardelin.AppPreferences;
import br.com.gardelin.utils.functions.SimpleSupplier;
import br.com.bloder.blormlib.Blorm;
import br.com.bloder.blormlib.validation.Validation;

import com.google.android.material.textfield.TextInputLayout;
import com.draroren.content.base.ContextInfo;
import com.draroren.contextinapp.InAppManager;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.flavor.R;

public class ValidationPolicy {

    /**
     * The LengthFilter cap put on the password fields that these methods set up.
     */
    public static int getPasswordNameMaxLength() {
        return 16;
    }

    public static int getUserNameInputType() {
        return 524432;
    }

    /**
     * A shared cap of 70 characters, used for name fields and also for email fields.
     */
    public static int getUserNameMaxLength() {
        return 70;
    }

    public static int getPasswordInputType() {
        return 129;
    }

    public static int getEmailInputType() {
        return 32;
    }

    /**
     * PasswordNumberValidator reads this both for its length check and for the number in its
     * minimum-length message, so changing it updates both.
     */
    public static int getPasswordMinLength() {
        return 8;
    }

    /**
     * Four-field registration: name and email get input types and 70-character filters, and both
     * password fields get the 16-character filter. Each field is then bound to its own new
     * validator.
     */
    public static void validateCompleteRegistration(TextView editTextName, TextView editTextEmail, TextView editTextPassword,
                                                    TextView editTextConfirmPassword, View registerButton,
                                                    final Runnable onSuccess) {
        editTextName.setInputType(8288);
        editTextEmail.setInputType(getEmailInputType());

        // setFilters replaces the whole filter array, so any filter set on these views earlier,
        // such as a maxLength from the layout, is discarded.
        editTextName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getUserNameMaxLength())});

        editTextEmail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getUserNameMaxLength())});

        editTextPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getPasswordNameMaxLength())});
        editTextConfirmPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getPasswordNameMaxLength())});

        // The confirmation field is checked with the same password rule on its own. Writing
        // onSuccess::run evaluates the reference at once, so a null onSuccess throws
        // NullPointerException while the form is built.
        new Blorm.Builder()
                .field(editTextPassword).is(isPasswordValid())
                .andField(editTextConfirmPassword).is(isPasswordValid())
                .andField(editTextEmail).is(isEmailValid())
                .andField(editTextName).is(isNameValid())
                .onSuccess(onSuccess::run).onSubmit(registerButton);
    }

    /**
     * The rule is bound to the TextInputLayout itself, while the input type and filter go to its
     * inner EditText, which getEditText() must return as non-null.
     */
    public static void validateLogin(TextInputLayout editText, View loginButton,
                                     final Runnable onSuccess) {
        editText.getEditText().setInputType(getEmailInputType());
        editText.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(getUserNameMaxLength())});

        new Blorm.Builder()
                .field(editText).is(isLoginEmailValid())
                .onSuccess(onSuccess::run).onSubmit(loginButton);
    }

    /**
     * Six-field registration with the same name, email and password setup as the four-field
     * version. The phone and CPF/CNPJ fields get no input type or filter here and are bound first.
     */
    public static void validateCompleteRegistration(TextView editTextName, TextView editTextEmail, TextView editTextPassword,
                                                    TextView editTextConfirmPassword, TextView editCPFCNPJ, TextView editTextPhoneNumber,
                                                    View registerButton, final Runnable onSuccess) {

        editTextName.setInputType(8288);
        editTextEmail.setInputType(getEmailInputType());
        editTextName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getUserNameMaxLength())});
        editTextEmail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getUserNameMaxLength())});
        editTextPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getPasswordNameMaxLength())});
        editTextConfirmPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getPasswordNameMaxLength())});

        new Blorm.Builder().
                field(editTextPhoneNumber).is(isPhoneValid())
                .andField(editCPFCNPJ).is(isCpfCnpjValid())
                .andField(editTextPassword).is(isPasswordValid())
                .andField(editTextConfirmPassword).is(isPasswordValid())
                .andField(editTextEmail).is(isEmailValid())
                .andField(editTextName).is(isNameValid())
                .onSuccess(onSuccess::run).onSubmit(registerButton);
    }

    /**
     * These single-field forms, this one and the profile edit form, only bind a rule; they change
     * no input type or filter.
     */
    public static void validateCPFCNPJ(TextView editCPFCNPJ, View nextButton,
                                       final Runnable onSuccess) {
        new Blorm.Builder()
                .field(editCPFCNPJ).is(isCpfCnpjValid())
                .onSuccess(onSuccess::run).onSubmit(nextButton);
    }

    public static void validateProfileEdit(TextView editTextName,
                                           View editButton, final Runnable onSuccess) {

        new Blorm.Builder()
                .field(editTextName).is(isNameValid())
                .onSuccess(onSuccess::run).onSubmit(editButton);

    }

    /**
     * Like registration, but the name gets getUserNameInputType() instead of the fixed value, and
     * the password fields get no length filter here.
     */
    public static void validateSignIn(TextView editTextName, TextView editTextEmail, TextView editTextPassword,
                                      TextView editTextConfirmPassword, TextView editTextPhoneNumber, View registerButton,
                                      final Runnable onSuccess) {
        editTextName.setInputType(getUserNameInputType());
        editTextEmail.setInputType(getEmailInputType());

        editTextName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getUserNameMaxLength())});

        editTextEmail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getUserNameMaxLength())});

        new Blorm.Builder()
                .field(editTextName).is(isNameValid())
                .andField(editTextEmail).is(isEmailValid())
                .andField(editTextPassword).is(isPasswordValid())
                .andField(editTextConfirmPassword).is(isPasswordValid())
                .onSuccess(onSuccess::run).onSubmit(registerButton);
    }

    /**
     * Only the two password fields are length-limited here; email, DDD and phone are bound to
     * their rules first, in that order.
     */
    public static void validatePassword(TextView editTextEmail, TextView editTextDDD, TextView editTextPhone,
                                        TextView editTextPassword, TextView editTextConfirmPassword, View changePasswordButton,
                                        final Runnable onSuccess) {

        editTextPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getPasswordNameMaxLength())});
        editTextConfirmPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getPasswordNameMaxLength())});
        new Blorm.Builder()
                .field(editTextEmail).is(isEmailValid())
                .andField(editTextDDD).is(isPhoneDDDValid())
                .andField(editTextPhone).is(isPhoneValid())
                .andField(editTextPassword).is(isPasswordValid())
                .andField(editTextConfirmPassword).is(isPasswordValid())
                .onSuccess(onSuccess::run).onSubmit(changePasswordButton);
    }

    /**
     * Binds a single password field to the same password rule and sets no filter.
     */
    public static void validatePassword(TextView editTextPassword, View loginButton, final Runnable onSuccess) {
        new Blorm.Builder()
                .field(editTextPassword).is(isPasswordValid())
                .onSuccess(onSuccess::run).onSubmit(loginButton);
    }

    /**
     * Fields are bound in the order email, DDD, phone, which differs from the parameter order.
     */
    public static void validateFirstAccess(TextView editTextDDD, TextView editTextPhoneNumber, TextView editTextEmail, View buttonNext,
                                           final Runnable onSuccess) {
        new Blorm.Builder()
                .field(editTextEmail).is(isEmailValid())
                .andField(editTextDDD).is(isPhoneDDDValid())
                .andField(editTextPhoneNumber).is(isPhoneValid())
                .onSuccess(onSuccess::run).onSubmit(buttonNext);
    }

    public static void validatePhoneNumber(TextView editTextPhoneNumber, View changePhoneButton,
                                           final Runnable onSuccess) {
        new Blorm.Builder()
                .field(editTextPhoneNumber).is(isPhoneValid())
                .onSuccess(onSuccess::run).onSubmit(changePhoneButton);
    }

    /**
     * Only checks that the PIN is non-blank; comparing it with an expected digest is done
     * separately by PinCodeValidator.validateIt(EditText, String, String).
     */
    public static void validatePinCode(TextView editTextPinCode, View validatePinCode,
                                       final Runnable onSuccess) {
        new Blorm.Builder()
                .field(editTextPinCode).is(isPinCodeValid())
                .onSuccess(onSuccess::run).onSubmit(validatePinCode);
    }

    /**
     * As with the PIN form, the voucher rule only requires non-blank text.
     */
    public static void validateVoucher(TextView editTextVoucher, View validateVoucher,
                                       final Runnable onSuccess) {
        new Blorm.Builder()
                .field(editTextVoucher).is(isVoucherValid())
                .onSuccess(onSuccess::run).onSubmit(validateVoucher);
    }

    /**
     * Each factory returns a new instance on every call. Several validators keep the EditText they
     * first see, so one instance must not be shared between fields.
     */
    public static Validation isNameValid() {
        return new NameValidator();
    }

    public static Validation isTextValid() {
        return new TextValidator();
    }

    public static Validation isEmailValid() {
        return new EmailValidator();
    }

    public static Validation isLoginEmailValid() {
        return new LoginEmailValidator();
    }

    public static Validation isPinCodeValid() {
        return new PinCodeValidator();
    }

    public static Validation isVoucherValid() {
        return new VoucherValidator();
    }

    /**
     * Applies the password input type, the font from the imported R and the 16-character filter
     * directly, without binding any rule.
     */
    public static void setInputTypePassword(Context context, EditText editText) {
        editText.setInputType(ValidationPolicy.getPasswordInputType());
        editText.setTypeface(ResourcesCompat.getFont(context, R.font.general));
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getPasswordNameMaxLength())});
    }

    /**
     * All three fields, the old password included, use the same rule; nothing here compares the
     * new password with its repetition.
     */
    public static void validateChange(TextView oldPassord, TextView newPassword,
                                      TextView repeatNewPassword, View changePasswordButton,
                                      final Runnable onSuccess) {
        new Blorm.Builder()
                .field(oldPassord).is(isPasswordValid())
                .andField(newPassword).is(isPasswordValid())
                .andField(repeatNewPassword).is(isPasswordValid())
                .onSuccess(onSuccess::run).onSubmit(changePasswordButton);
    }

    public static Validation isPhoneValid() {
        return new PhoneValidator();
    }

    public static Validation isUsernameValid() {
        return new CpfValidator();
    }

    public static Validation isPasswordValid() {
        return new MiniBooksPasswordValidator();
    }

    /**
     * Runs the rule once on the given field and returns the result without calling onError or
     * onSuccess.
     */
    public static boolean isPasswordValid(EditText edt) {
        return new MiniBooksPasswordValidator(edt).validateIt();
    }

    /**
     * Calls onError directly with msg as the custom message, so the error is shown whatever the
     * field holds.
     */
    public static void showPasswordError(EditText edit, String msg) {
        MiniBooksPasswordValidator validator = new MiniBooksPasswordValidator(edit);
        validator.setErrorMessage(msg);
        validator.onError();
    }

    public static Validation isPhoneDDDValid() {
        return new DDDValidator();
    }

    public static Validation isCpfCnpjValid() {
        return new CpfCnpjValidator();
    }

    /**
     * Fixed at true, so profile editing is always shown.
     */
    public static boolean isProfileEditVisible() {
        return true;
    }

    /**
     * The rule only requires non-blank text; the view named validateVoucher is just the submit
     * view here.
     */
    public static void validateContactUs(AppCompatEditText editTextMessage, AppCompatTextView validateVoucher,
                                         final Runnable onSuccess) {
        new Blorm.Builder()
                .field(editTextMessage).is(isTextValid())
                .onSuccess(onSuccess::run).onSubmit(validateVoucher);
    }

    /**
     * Starts from the trial item and replaces it with the first active item whose lowercased store
     * is "google", then returns true if either exists. Example: with no trial item and only items
     * from other stores, the result is false; with no trial item and one "Google" item, it is
     * true.
     */
    public static boolean showSubscriptionButton() {

        InAppItem inAppItem = ((InAppManager) ContextInfo.getInstance().getInAppManager()).getInAppTrial();
        for (InAppItem item : ((InAppManager) ContextInfo.getInstance().getInAppManager()).getInAppActiveList()) {
            if (item.getStore().toLowerCase().equals("google")) {
                inAppItem = item;
                break;
            }
        }
        return inAppItem != null;
    }

    /**
     * Picks the item the same way as showSubscriptionButton and writes two-part styled text into
     * root's trial_text view. It uses trial wording when the trial preference is on and the item
     * has a trial period above zero; otherwise it uses price wording.
     */
    public static void customizeSubscriptionLayout(Context context, View root) {

        InAppItem inAppItem = ((InAppManager) ContextInfo.getInstance().getInAppManager()).getInAppTrial();
        for (InAppItem item : ((InAppManager) ContextInfo.getInstance().getInAppManager()).getInAppActiveList()) {
            if (item.getStore().toLowerCase().equals("google")) {
                inAppItem = item;
                break;
            }
        }
        if (inAppItem != null) {
            // With unchanged InAppManager state, this repeats the selection above and returns
            // true, since inAppItem is already non-null.
            if (showSubscriptionButton()) {
                if (new AppPreferences(context).isTrialEnabled().get() && inAppItem != null && inAppItem.getTrialPeriod() > 0) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    SpannableString startText = new SpannableString(context.getString(br.com.gardelin.R.string.trial_text_enabled_start));
                    // Passing true to AbsoluteSizeSpan means density-independent pixels. The first
                    // part is 14 dp and the second is 15 dp and bold, with each span covering only
                    // its own part.
                    startText.setSpan(new AbsoluteSizeSpan(14, true), 0, startText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The trial period, for example 7, is formatted into the middle string, which
                    // is then uppercased as a whole.
                    SpannableString middleText = new SpannableString(context.getString(br.com.gardelin.R.string.trial_text_enabled_middle,
                            inAppItem.getTrialPeriod()).toUpperCase());
                    middleText.setSpan(new AbsoluteSizeSpan(15, true), 0, middleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    middleText.setSpan(new StyleSpan(Typeface.BOLD), 0, middleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    builder.append(startText);
                    builder.append(middleText);

                    AppCompatTextView startPrice = root.findViewById(com.draroren.epublib.R.id.trial_text);
                    startPrice.setText(builder);
                } else {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    SpannableString startText = new SpannableString(context.getString(br.com.gardelin.R.string.trial_text_disabled_start));
                    startText.setSpan(new AbsoluteSizeSpan(14, true), 0, startText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The price text comes from getPriceAsString for the chosen item and is
                    // uppercased like the trial text.
                    SpannableString middleText = new SpannableString(context.getString(br.com.gardelin.R.string.trial_text_disabled_middle,
                            ((InAppManager) ContextInfo.getInstance().getInAppManager()).getPriceAsString(inAppItem)).toUpperCase());
                    middleText.setSpan(new AbsoluteSizeSpan(15, true), 0, middleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    middleText.setSpan(new StyleSpan(Typeface.BOLD), 0, middleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    builder.append(startText);
                    builder.append(middleText);

                    AppCompatTextView startPrice = root.findViewById(com.draroren.epublib.R.id.trial_text);
                    startPrice.setText(builder);
                }
            }
        }
    }

    /**
     * Always returns null, so callers get no fragment supplier.
     */
    public static SimpleSupplier<Fragment> onForgotPasswordClick(TextView textViewForgotPassword) {

        return null;
    }
}
