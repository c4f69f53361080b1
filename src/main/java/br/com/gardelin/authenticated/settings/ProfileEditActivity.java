/*
 * Screen where the signed-in user changes their display name and/or password. initCompleted loads
 * the stored user into mUser, closes early if there is none, then styles and configures the fields
 * and attaches the save action through ValidationPolicy. sendSaveUser decides what to send: any
 * text in a password field sends the password path, which is validated field by field; otherwise a
 * changed, non-empty name sends a profile update. A successful password change chains into the
 * name update when the name also changed. A successful name update stores a rebuilt User locally.
 * Both requests share onError, which maps known service errors to messages.
 */
package br.com.gardelin.authenticated.settings;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.BaseActivity;
import br.com.gardelin.utils.ProgressBarView;
import br.com.gardelin.utils.UiUtils;
import br.com.gardelin.utils.validations.ValidationPolicy;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.ImageUtil;
import com.draroren.content.base.utils.DrarorenToast;
import com.draroren.contentsync.SyncEvent;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.repository.Repository;

import rx.functions.Action1;

public class ProfileEditActivity extends BaseActivity {

    private AppCompatEditText mEditTextUserName;
    private AppCompatEditText mEditTextPassword;
    private AppCompatEditText mEditTextNewPassword;
    private AppCompatEditText mEditTextConfirmPassword;
    private ProgressBarView mProgressBar;
    private MaterialButton btnSave;
    /**
     * Snapshot of the stored user taken in fetchUser; used as the baseline for detecting a name
     * change and as the source of every unchanged field when the user is stored again. Request
     * tokens are read from the user manager, not from this field.
     */
    private User mUser;
    protected TextInputLayout passwordActualLayout;
    protected TextInputLayout passwordNewLayout;
    protected TextInputLayout passwordNewConfirmationLayout;

    /**
     * Views are bound before the base onCreate, so the fields are set if the base class calls back
     * into this activity during that call.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        initViews();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initCompleted() {
        fetchUser();
        // fetchUser has already shown an error and called finish when no user is stored; returning
        // stops the configuration below, which dereferences mUser.
        if (mUser == null) {
            return;
        }
        initToolbar();
        ImageUtil.setCursorColor(mEditTextUserName, ContextCompat.getColor(this, R.color.default_tertiary_color));
        ImageUtil.setCursorColor(mEditTextPassword, ContextCompat.getColor(this, R.color.default_tertiary_color));
        ImageUtil.setCursorColor(mEditTextNewPassword, ContextCompat.getColor(this, R.color.default_tertiary_color));
        ImageUtil.setCursorColor(mEditTextConfirmPassword, ContextCompat.getColor(this, R.color.default_tertiary_color));
        configPassword();
        configUserName();
        configPassword();
        configValidationPolicy();
        mProgressBar.hideProgressBar();
    }

    /**
     * The progress bar is hidden before finishing, so it does not stay visible while the screen
     * fades out.
     */
    @Override
    public void finish() {
        mProgressBar.hideProgressBar();
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Method that initiates all view components
     */
    private void initViews() {
        setContentView(R.layout.activity_profile_edit);
        btnSave = findViewById(R.id.send);
        mProgressBar = findViewById(R.id.profile_edit_progressbar);
        mEditTextUserName = findViewById(R.id.profile_edit_edittext_user_name);
        mEditTextPassword = findViewById(R.id.profile_edit_edittext_actual_password);
        mEditTextNewPassword = findViewById(R.id.profile_edit_edittext_new_password);
        mEditTextConfirmPassword = findViewById(R.id.profile_edit_edittext_confirm_password);
        passwordActualLayout = findViewById(R.id.profile_actual_password_layout);
        passwordNewLayout = findViewById(R.id.profile_new_password_layout);
        passwordNewConfirmationLayout = findViewById(R.id.password_new_confirm_layout);
    }

    private void initToolbar() {
        final Toolbar toolbar = findViewById(R.id.profile_edit_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        final Drawable drawableClose =
                ContextCompat.getDrawable(this,
                        R.drawable.icone_fechar);
        // Mutating gives this drawable its own state, so the tint does not leak to other uses of
        // the close icon.
        drawableClose.mutate();
        drawableClose.setColorFilter(
                ContextCompat.getColor(this, R.color.default_tertiary_color),
                PorterDuff.Mode.SRC_ATOP);

        toolbar.setNavigationIcon(drawableClose);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.default_secondary_color));
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    private void configPassword() {
        ValidationPolicy.setInputTypePassword(this, mEditTextPassword);
        ValidationPolicy.setInputTypePassword(this, mEditTextNewPassword);
        ValidationPolicy.setInputTypePassword(this, mEditTextConfirmPassword);

        // Only the new and confirmation fields get a length cap; setFilters replaces any filters
        // already set on the field, and longer typed or pasted text is cut to the limit.
        mEditTextNewPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ValidationPolicy.getPasswordNameMaxLength())});
        mEditTextConfirmPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ValidationPolicy.getPasswordNameMaxLength())});

        mEditTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Any edit shows the end icon again after sendSaveUser hid it while an error was
            // displayed.
            @Override
            public void afterTextChanged(Editable s) {
                passwordActualLayout.setEndIconVisible(true);
            }
        });

        mEditTextNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                passwordNewLayout.setEndIconVisible(true);
            }
        });

        mEditTextConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                passwordNewConfirmationLayout.setEndIconVisible(true);
            }
        });
    }

    private void configValidationPolicy() {
        // The save button runs sendSaveUser through the validation wiring, so every save attempt
        // goes through the checks there.
        ValidationPolicy.validateProfileEdit(mEditTextUserName, btnSave, this::sendSaveUser);
    }

    /**
     * Method that initiates the configuration of the edittext for the user's name.
     */
    private void configUserName() {
        // Prefills the current name, so shouldSaveInfo sees no change until the user edits it.
        mEditTextUserName.setText(mUser.getName());
        mEditTextUserName.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard's Done action clicks the save button, which sends the save through the
            // same path as a tap; returning true consumes the action, and other actions keep
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                btnSave.performClick();
                return true;
            }
            return false;
        });
        mEditTextUserName.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(ValidationPolicy.getUserNameMaxLength())});
        int inputType = ValidationPolicy.getUserNameInputType();
        mEditTextUserName.setInputType(inputType);
    }

    /**
     * Method that retrieves user data stored locally
     */
    private void fetchUser() {
        mUser = (User) ContextInfo.getInstance().getUserManager().getUser();
        // With no stored user, a toast is shown and the screen closes; initCompleted then returns
        // right away.
        if (mUser == null) {
            DrarorenToast.showToast(ProfileEditActivity.this, getString(R.string.profile_edit_message_fetch_error), Toast.LENGTH_SHORT);
            finish();
        }
    }

    /**
     * True when any of the three password fields has text, even if only one does, so a single
     * filled field is enough to send the whole password path and surface the missing-field errors.
     */
    private boolean shouldSavePassword() {
        return !mEditTextPassword.getText().toString().isEmpty() ||
                !mEditTextNewPassword.getText().toString().isEmpty() ||
                !mEditTextConfirmPassword.getText().toString().isEmpty();
    }

    /**
     * True only for a non-empty name that differs from the stored one; for example, a stored name
     * "Ana" with the field still reading "Ana" or cleared gives false.
     */
    private boolean shouldSaveInfo() {
        return !mEditTextUserName.getText().toString().isEmpty() &&
                !mEditTextUserName.getText().toString().equals(mUser.getName());
    }

    /**
     * Method that check if the modified or filled data are valid or not and sending to save
     */
    private void sendSaveUser() {

        // Checks run in a fixed order, and only the first failure is reported: current password
        // present, new password valid, confirmation valid, new differs from current, confirmation
        // matches new, then connectivity. For example, current "abc" with new and confirm "abc"
        // passes the first three checks and stops at "password equal"; new "abc1" with confirm
        // "abc2" stops at the mismatch error.
        if (shouldSavePassword()) {
            if (mEditTextPassword.getText().toString().isEmpty()) {
                mEditTextPassword.setError(UiUtils.getCustomFontSpannable(this, getString(R.string.type_password)));
                mEditTextPassword.requestFocus();
            } else if (!ValidationPolicy.isPasswordValid(mEditTextNewPassword)) {
                ValidationPolicy.showPasswordError(mEditTextNewPassword, getString(R.string.type_new_password));
                // Hiding the end icon leaves room for the error; the field's text watcher shows
                // the icon again on the next edit.
                passwordNewLayout.setEndIconVisible(false);
            } else if (!ValidationPolicy.isPasswordValid(mEditTextConfirmPassword)) {
                ValidationPolicy.showPasswordError(mEditTextConfirmPassword, getString(R.string.type_new_password_confirm));
                passwordNewConfirmationLayout.setEndIconVisible(false);
            } else if (mEditTextNewPassword.getText().toString().equals(mEditTextPassword.getText().toString())) {
                mEditTextNewPassword.setError(UiUtils.getCustomFontSpannable(this, getString(R.string.profile_edit_message_password_equal)));
                passwordNewLayout.setEndIconVisible(false);
                mEditTextNewPassword.requestFocus();
            } else if (!mEditTextNewPassword.getText().toString().equals(mEditTextConfirmPassword.getText().toString())) {
                mEditTextConfirmPassword.setError(UiUtils.getCustomFontSpannable(this, getString(R.string.profile_edit_message_confirmation_equals)));
                passwordNewConfirmationLayout.setEndIconVisible(false);
                mEditTextConfirmPassword.requestFocus();
            } else if (!AppUtils.isNetworkConnected(ProfileEditActivity.this)) {
                DrarorenToast.showToast(this, getString(R.string.error_no_internet), Toast.LENGTH_LONG);
            } else {
                // Only the password is sent here; a changed name is sent afterwards by the
                // password success handler, so the two requests run one after the other rather
                // than in parallel.
                mProgressBar.showProgressBar();
                saveUserPassword();
                final View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }
                }
            }
        } else if (shouldSaveInfo()) {
            if (!AppUtils.isNetworkConnected(ProfileEditActivity.this)) {
                DrarorenToast.showToast(this, getString(R.string.error_no_internet), Toast.LENGTH_LONG);
            } else {
                mProgressBar.showProgressBar();
                saveUserInfo();
                final View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }
                }
            }
        } else {
            DrarorenToast.showToast(ProfileEditActivity.this, getString(R.string.profile_error_no_modification), Toast.LENGTH_LONG);
        }
    }

    private void saveUserPassword() {
        // Sends the current and new password with the token of the user currently held by the user
        // manager; the result goes to onSubscribe, and failures go to onError.
        Repository.with().forUser().changePassword(ContextInfo.getInstance().getUserManager().getUser().getToken(),
                mEditTextPassword.getText().toString(), mEditTextNewPassword.getText().toString())
                .subscribe(onSubscribe(), onError());
    }

    private void saveUserInfo() {
        // Shared by the direct name-only path and the chain after a password change; success goes
        // to onSubscribeUserInfo.
        Repository.with().forUser().changeProfile(ContextInfo.getInstance().getUserManager().getUser().getToken(),
                mEditTextUserName.getText().toString()).subscribe(onSubscribeUserInfo(), onError());
    }

    /**
     * Success handler for the profile change request.
     *
     * @return action that stores the user, shows a success message and closes the screen
     */
    private Action1<Boolean> onSubscribeUserInfo() {
        // The emitted Boolean is not inspected. The local user is stored with the edited name
        // before the screen closes, so later reads see the new name.
        return ok -> {
            if (!isFinishing()) {
                getHandler().post(() -> {
                    saveUser();
                    DrarorenToast.showToast(ProfileEditActivity.this, R.string.profile_edit_message_edit_success,
                            Toast.LENGTH_SHORT);
                    finish();
                });
            }
        };
    }

    /**
     * Success handler for the password change request.
     *
     * @return action that also saves the name when it changed, otherwise shows a success message and closes the screen
     */
    private Action1<Boolean> onSubscribe() {
        return ok -> {
            if (!isFinishing()) {
                // The name is checked again at the time of success; if it changed, the name
                // request is sent next while the progress bar stays visible, and that request's
                // handler finishes the screen.
                if (shouldSaveInfo()) {
                    saveUserInfo();
                } else {
                    getHandler().post(() -> {
                        DrarorenToast.showToast(ProfileEditActivity.this, R.string.profile_edit_message_edit_success,
                                Toast.LENGTH_SHORT);
                        finish();
                    });
                }
            }
        };
    }

    /**
     * Error handler for the user data change requests.
     *
     * @return action that shows an error message matching the failure
     */
    private Action1<Throwable> onError() {
        return err -> {
            if (!isFinishing()) {
                String message = getString(R.string.profile_edit_message_edit_error);
                // Starts from the generic edit-error message and replaces it only for recognized
                // cases; a service error detail that matches neither case, and a null error, keep
                // the generic text.
                if (err != null) {
                    if (err instanceof ServicesErrorException) {
                        final ServicesErrorException exception = (ServicesErrorException) err;
                        switch (exception.getErrorDetail()) {
                            case USER_WRONG_PASSWORD:
                                message = getString(R.string.error_invalid_change_password);
                                break;
                            case USER_ALREADY_USED_PASSWORD:
                                message = getString(R.string.error_already_used_password);
                                break;
                        }
                    } else if (err instanceof NetworkErrorException) {
                        message = getString(R.string.error_no_internet);
                    }
                }
                DrarorenToast.showToast(ProfileEditActivity.this, message, Toast.LENGTH_LONG);
                // The progress bar is hidden only here on failure; the screen stays open so the
                // user can correct the input.
                mProgressBar.hideProgressBar();
            }
        };
    }

    /**
     * Method that stores the user locally with the edited name
     */
    private void saveUser() {
        // Rebuilds the user with every field copied from mUser except the name, which comes from
        // the edit field, and stores it through the user manager.
        ContextInfo.getInstance().getUserManager().setUser(
                new User(
                        mUser.getId(),
                        mUser.getToken(),
                        mEditTextUserName.getText().toString(),
                        mUser.getLogin(),
                        mUser.getProfileImage(),
                        mUser.getAdditionalAttribute1(),
                        mUser.getAdditionalAttribute2(),
                        mUser.getRankingPosition(),
                        mUser.getPoints(),
                        mUser.getBadgeList(),
                        mUser.getPhoneDDD(),
                        mUser.getPhoneNumber(),
                        mUser.getEmail(),
                        mUser.isFirstAccess(),
                        mUser.isChangePassword(),
                        mUser.getAccessPlanList(),
                        mUser.getDocument(),
                        mUser.getRefreshToken(),
                        mUser.getRefreshExpiration()
                )
        );
    }

    /**
     * Otto event handler: a sync re-check runs only for successful sync events and only while the
     * screen is not closing.
     */
    @Subscribe
    public void onSyncCompleted(SyncEvent event) {
        if (!isFinishing() && event.isOk()) {
            checkSync();
        }
    }

}
