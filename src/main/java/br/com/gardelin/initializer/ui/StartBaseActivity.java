/*
 * Runs the app's start screen: a splash, then a tutorial or login flow, then a hand-off to the
 * plan screen and main screen. The activity swaps fragments in one container and acts as the
 * listener for every one of them. When no one is logged in it also starts a background guest-token
 * request, optional store-subscription restore and server sync. Those async results and the
 * fragments on screen are joined by a few shared flags (first-access syncing, user found, restore
 * mode) and by looking up the current fragment by its class-name tag. Each successful path ends in
 * onSuccess(true), which opens the plan screen and finishes this activity.
 */
package br.com.gardelin.initializer.ui;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.gardelin.AppPreferences;
import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.MainActivity;
import br.com.gardelin.authenticated.push.PushNotificationRegister;
import br.com.gardelin.authenticated.terms.TermsPreferences;
import br.com.gardelin.authenticated.userplan.UserPlanActivity;
import br.com.gardelin.initializer.authenticationMethods.ui.AuthenticationMethodsFragment;
import br.com.gardelin.initializer.sync.InitialSyncPreferences;
import br.com.gardelin.initializer.tutorial.TutorialFragment;
import br.com.gardelin.initializer.tutorial.TutorialPreferences;
import br.com.gardelin.login.presentation.LoginByEmailFragment;
import br.com.gardelin.login.presentation.LoginFragment;
import br.com.gardelin.register.presentation.CheckBenefitFragment;
import br.com.gardelin.register.presentation.CompleteRegistrationFragment;
import br.com.gardelin.utils.AppUtils;
import br.com.gardelin.utils.InAppUpdateHelper;
import br.com.gardelin.utils.ProgressBarView;
import br.com.gardelin.utils.UiUtils;
import br.com.gardelin.utils.custom.TitleUtils;
import br.com.gardelin.utils.custom.TutorialPolicy;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.base.BaseUser;
import com.draroren.content.base.events.LOGGER_PARAM_VALUES;
import com.draroren.content.base.events.LOGGER_TYPE_VALUES;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.content.base.utils.DrarorenToast;
import com.draroren.contentsync.SyncManager;
import com.draroren.contextinapp.billing.IN_APP_TYPE;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextinapp.storebilling.StoreBilling;
import com.draroren.contextinapp.storebilling.StoreBillingListener;
import com.draroren.contextuserb2c.model.User;
import com.draroren.flavor.model.AuthenticationMethods;

import java.util.List;
import java.util.Objects;

import rx.functions.Action1;

/**
 * Abstract base whose subclasses supply the two auto-login switches. Its fragment callbacks and
 * the store billing callbacks arrive here and share the fields below.
 */
public abstract class StartBaseActivity extends AppCompatActivity implements LoginFragment.OnFragmentListener,
                                                                             SplashFragment.OnFragmentListener,
                                                                             TutorialFragment.OnFragmentListener,
                                                                             LoginByEmailFragment.OnFragmentListener,
                                                                             LoginByPhoneFragment.OnFragmentListener,
                                                                             AuthenticationMethodsFragment.OnFragmentListener,
                                                                             LoginByCpfFragment.OnFragmentListener,
                                                                             LoginByExternalUrlFragment.OnFragmentListener,
                                                                             CompleteRegistrationFragment.OnFragmentListener,
                                                                             LoginTrialFragment.OnFragmentListener,
                                                                             LoginForFusionFragment.OnFragmentListener,
                                                                             CheckBenefitFragment.OnFragmentListener,
                                                                             StoreBillingListener {

    // Rebuilt on every onResume and read in onActivityResult to decide whether a declined update
    // closes the task.
    private InAppUpdateHelper appUpdateHelper;

    // Intent extra keys read by injectExtras and written again by getMainActivityIntent, so
    // MainActivity always finds the target under these keys.
    public static final String TARGET_TYPE_EXTRA   = "targetType";
    public static final String TARGET_ID_EXTRA     = "targetId";
    public static final String TARGET_PUSH_ID      = "targetAction";
    public static final String TARGET_LOGIN_OPTION = "targetLoginOption";
    public static final String TARGET_USER         = "targetUser";

    // Stays NONE unless injectExtras finds a target type or an "action" extra.
    protected           FEATURED_ACTION_TYPE targetType        = FEATURED_ACTION_TYPE.NONE;
    protected           ViewGroup            root;
    // When true, onBackPressed only hides the keyboard and then returns without navigating.
    protected           boolean              backDisabled;
    // The one dialog the emulator, root, sync-error and get-user-error paths share; a retry dialog
    // is not built while it is showing.
    private             AlertDialog          alertDialog;
    // True while the first-access token request and sync are running; while it is set,
    // onLoginFragmentStarted does nothing and lets the async path finish the flow.
    private             boolean              isFirstAccessSyncing;
    // Set from the token response and by a quiet store restore; tells the login and tutorial paths
    // that they may go on to onSuccess.
    private             boolean              isFoundUser;
    // Set only by the Google login button, so store restore results count as a user-driven login
    // instead of part of first access.
    private             boolean              isRestoreMode;
    protected           int                  targetId;
    protected           ProgressBarView      progressBar;
    protected           String               pushId;
    // Created lazily, either for store auto-login on first access, for the Google button, or for a
    // subscription purchase. Its non-null state makes onTokenReceived restore before finishing.
    protected           StoreBilling         storeBilling;
    // Sent as the method parameter of the login event in onLoginSuccess; each login button sets it
    // before opening its screen.
    protected           String               loginMethod       = "email";
    protected           View                 layoutWrapper;
    // A purchase held until the billing service reports it is ready in onStoreServiceInitialized.
    // Also gates whether billing errors are shown.
    private             InAppItem            subscribeStoreInApp;
    // Handed out by getHandler. It is cleared and set to null in onDestroy, so getHandler returns
    // null after that.
    private             Handler              handler           = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the app is already running and the launcher starts it again, this instance is not
        // the task root. Finishing it leaves the existing task as it was instead of starting the
        // start flow over on top.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        // The return above skips this and init, so a launcher duplicate never builds its views or
        // starts any sync.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        setContentView(R.layout.activity_start);

        UiUtils.setActivityOrientation(this);

        init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Forwards the change only to the fragment in the main container, and only if it is a
        // BaseFragment; other fragments get nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layout_wrapper);
        if (fragment != null && fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onHandleConfigurationChanged(newConfig);
        }
    }

    // Views and extras must be read before loadInitialFragment, because the splash and later
    // callbacks use progressBar and the target fields.
    private void init() {
        injectViews();
        injectExtras();
        hideProgressBar();

        UiUtils.setStatusBarColor(getWindow(), 0, TitleUtils.getStatusBarColor(this));

        // On an emulator or rooted device the start flow never begins. The only dialog button
        // kills the process, and the dialog cannot be cancelled.
        if (AppUtils.isAnEmulator(getApplicationContext())) {
            runOnUiThread(() -> alertDialog = new AlertDialog.Builder(this, R.style.GardeLinAppDialogTheme)
                .setTitle(R.string.is_emulator_error_title)
                .setMessage(R.string.is_emulator_error_message)
                .setCancelable(false)
                .setPositiveButton(R.string.is_emulator_error_button, (dialogInterface, i) -> android.os.Process.killProcess(android.os.Process.myPid()))
                .show());
        } else if (AppUtils.isAnRootDevice(getApplicationContext())) {
            runOnUiThread(() -> alertDialog = new AlertDialog.Builder(this, R.style.GardeLinAppDialogTheme)
                .setTitle(R.string.is_root_error_title)
                .setMessage(R.string.is_root_error_message)
                .setCancelable(false)
                .setPositiveButton(R.string.is_root_error_button, (dialogInterface, i) -> android.os.Process.killProcess(android.os.Process.myPid()))
                .show());
        } else {
            loadInitialFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new helper is made on each resume, so onActivityResult reads the state of the latest
        // one.
        appUpdateHelper = new InAppUpdateHelper(this,getSupportFragmentManager());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a non-OK result for request code 437 closes the task, and only when the helper
        // reports the update as required; other results fall through.
        if (requestCode == 437 && resultCode != RESULT_OK && appUpdateHelper.updateRequired ) {
            finishAndRemoveTask();
        }
    }

    protected void loadInitialFragment() {
        // The sync is started in the background before the splash is shown, so it can run while
        // the splash is up. Its result is not awaited here.
        ContextInfo.getInstance().getSyncManager().syncAsync();
        onChangeLayout(SplashFragment.newInstance(), false);
    }

    protected void injectViews() {
        root = findViewById(R.id.root);
        progressBar = findViewById(R.id.start_progressbar);
        layoutWrapper = findViewById(R.id.layout_wrapper);
    }

    // Any failure here is swallowed, such as an unknown action name, a non-numeric "parameters" or
    // a null string. Fields keep their defaults or whatever was set before the failing step.
    protected void injectExtras() {
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey(TARGET_TYPE_EXTRA)) {
                    // The explicit typed extra wins over the plain "action" string when both are
                    // present.
                    targetType = (FEATURED_ACTION_TYPE) extras.getSerializable(TARGET_TYPE_EXTRA);
                } else if (extras.containsKey("action")) {
                    // The string is upper-cased to match the enum constant name, so an "action" of
                    // "none" gives NONE.
                    targetType = FEATURED_ACTION_TYPE.valueOf(extras.getString("action").toUpperCase());
                }

                if (extras.containsKey(TARGET_PUSH_ID)) {
                    pushId = extras.getString(TARGET_PUSH_ID);
                }

                if (extras.containsKey(TARGET_ID_EXTRA)) {
                    targetId = extras.getInt(TARGET_ID_EXTRA);
                } else if (extras.containsKey("parameters")) {
                    // A "parameters" string of "42" gives targetId 42. Because this runs after
                    // targetType and pushId are set, a parse failure keeps those values.
                    targetId = Integer.parseInt(extras.getString("parameters"));
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Callback when Splash Fragment is finished.
     */
    @Override
    public void onSplashFinished() {
        checkUserAndInitializeApp();
    }

    // A logged-in user who never reached the main screen goes back through the tutorial or login.
    // One who did skips straight to MainActivity if a sync has ever completed (last update above
    // zero); otherwise it syncs first.
    private void checkUserAndInitializeApp() {
        if (ContextInfo.getInstance().getUserManager().isUserLoggedIn()) {
            if (!new InitialSyncPreferences(this).hasEnteredMainActivity().get()) {
                onChangeLayout(getInitialFragment(), false);
            } else {
                if (((SyncManager) ContextInfo.getInstance().getSyncManager()).getLastUpdate() > 0) {
                    startMainActivity();
                } else {
                    syncAndStart();
                }
            }
        } else {
            // The guest-token request starts before the first fragment is shown, so the tutorial
            // or login can appear while it runs.
            onFirstSync();
            onChangeLayout(getInitialFragment(), false);
        }
    }

    protected Intent getMainActivityIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        // All of the launch intent's extras are copied first, then the three target values
        // overwrite them. This way a target that came in as "action"/"parameters" still reaches
        // MainActivity under the TARGET_ keys.
        intent.putExtras(getIntent());
        intent.putExtra(TARGET_ID_EXTRA, targetId);
        intent.putExtra(TARGET_TYPE_EXTRA, targetType);
        intent.putExtra(TARGET_PUSH_ID, pushId);
        return intent;
    }

    protected void startMainActivity() {
        startActivity(getMainActivityIntent());
        finish();
    }

    // Does nothing when the fragment is null or the activity is finishing.
    public void onChangeLayout(final Fragment fragment, boolean addToBackStack) {
        if (!isFinishing()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The fragment's class name is used as its tag. The
                // findFragmentByTag(LoginFragment / TutorialFragment class name) checks elsewhere
                // depend on this to know which screen is up.
                transaction.replace(R.id.layout_wrapper, fragment, fragment.getClass().getName());
                if (addToBackStack) {
                    transaction.addToBackStack(null);
                }
                // Allowing state loss lets sync and billing callbacks that arrive after the state
                // is saved still swap the screen instead of throwing.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Callback that returns the initial Fragment of the application based on the user status or the {@link TutorialPolicy} .
     *
     * @return If the user executed the application for the first time and {@link TutorialPolicy } return true,
     * otherwise the login Fragment.
     */

    private Fragment getInitialFragment() {
        // The tutorial is shown only when the policy enables it and its shown flag in preferences
        // is not yet set; otherwise it goes to login.
        if(TutorialPolicy.hasTutorial() && !new TutorialPreferences(this).hasShow().get()) {
            return getTutorialFragment();
        }
        return getLoginFragment();
    }

    protected Fragment getLoginFragment() {
        //Verifica se existe alguma política para tratar o usuário
        if(new InitialSyncPreferences(getApplicationContext()).needToCheckForFusion().get()) {
            return getLoginForFusionFragment();
        }
        return LoginFragment.Companion.newInstance();
    }
    private Fragment getTutorialFragment() {
        return TutorialFragment.newInstance();
    }

    public Handler getHandler() {
        return handler;
    }

    //region LoginFragment.OnFragmentListener

    /**
     * Callback from LoginFragment on startup made to sync with server to try to retrieve a new user.
     */
    @Override
    public void onLoginFragmentStarted() {
        // Runs each time the login screen starts. If the first-access path is still running it
        // does nothing. Otherwise a user found earlier goes straight through; a logged-in user
        // hides the spinner, syncing first when no sync has completed; and with no user a new
        // token is requested.
        if (!isFirstAccessSyncing) {
            if (isFoundUser) {
                onSuccess(true);
            } else {
                if (ContextInfo.getInstance().getUserManager().isUserLoggedIn()) {
                    if (((SyncManager) ContextInfo.getInstance().getSyncManager()).getLastUpdate() > 0) {
                        hideProgressBar();
                    } else {
                        syncAndHide();
                    }
                } else {
                    getUserToken();
                }
            }
        }
    }
    protected Fragment getLoginForFusionFragment() {
        return LoginForFusionFragment.newInstance();
    }

    @Override
    public void onLoginForFusionFragmentFinished() {
        // The spinner is shown before the login screen opens; the login screen's start callback
        // hides it again once its checks are done.
        showProgressBar();
        onChangeLayout(getLoginFragment(), false);
    }

    // Skipping still goes through onSuccess, so the plan screen opens even without an explicit
    // login.
    public void onSkipButtonPressed() {
        onSuccess(true);
    }

    // Each login button records its method name first, so a later onLoginSuccess logs the right
    // method.
    public void onLoginByEmailPressed(AuthenticationMethods authenticationMethods) {
        loginMethod = "email";

        onChangeLayout(LoginByEmailFragment.newInstance(authenticationMethods, null), true);
    }

    public void onLoginByEmailPressed(User user) {
        loginMethod = "email";

        onChangeLayout(LoginByEmailFragment.newInstance(null, user), true);
    }

    public void onLoginByExternalUrlPressed(AuthenticationMethods authenticationMethods) {
        loginMethod = "external-url";

        onChangeLayout(LoginByExternalUrlFragment.newInstance(authenticationMethods), true);
    }

    public void onLoginByPhonePressed(AuthenticationMethods authenticationMethods) {
        loginMethod = "phone";

        onChangeLayout(LoginByPhoneFragment.newInstance(true, null, authenticationMethods, null), true);
    }

    public void onLoginByPhonePressed(User user) {
        loginMethod = "phone";
        onChangeLayout(LoginByPhoneFragment.newInstance(true, null, null, user), true);
    }

    // The first press only creates the billing client. The restore starts when
    // onStoreServiceInitialized sees restore mode and calls this method again, now on the else
    // branch.
    public void onLoginByGooglePressed() {
        loginMethod = "google";
        isRestoreMode = true;
        if (storeBilling == null) {
            storeBilling = StoreBilling.storeBillingFromActivity(this, this);
        } else {
            showProgressBar();
            storeBilling.restore(IN_APP_TYPE.BILLING_TYPE_SUBSCRIPTION);
        }
    }

    public void onLoginByDocumentPressed(AuthenticationMethods authenticationMethods) {
        loginMethod = "document";
        onChangeLayout(LoginByCpfFragment.newInstance(authenticationMethods, null), true);
    }

    public void onLoginByDocumentPressed(User user) {
        loginMethod = "document";
        onChangeLayout(LoginByCpfFragment.newInstance(null, user), true);
    }


    @Override
    public void onSignUpRequired(String document, String ddd, String phone) {
        onChangeLayout(CompleteRegistrationFragment.newInstance(null, null, false, false, null), true);
    }

    //endregion

    protected void syncAndStart() {
        // The value the sync emits is passed as the logged flag, so only a true result moves on to
        // the plan screen. A failure opens the retry dialog, whose button runs this method again.
        ContextInfo.getInstance().getSyncManager()
            .sync()
            .subscribe(
                this::onSuccess,
                error -> onSyncError(error, this::syncAndStart));
    }

    // Used when a billing client exists, so a sync is followed by a subscription restore. The
    // outcome arrives in onStoreRestoreSuccess or onStoreRestoreError, not here.
    protected void syncAndRestore() {
        ContextInfo.getInstance().getSyncManager()
            .sync()
            .subscribe(
                sync -> {
                    storeBilling.restore(IN_APP_TYPE.BILLING_TYPE_SUBSCRIPTION);
                },
                error -> onSyncError(error, this::syncAndRestore));
    }

    // When the sync succeeds the first-access flag is cleared, and the flow moves on only if a
    // user was found. From the login screen that is immediate. From the tutorial it happens only
    // on the last page after both terms are accepted, in which case the accepted terms and privacy
    // versions are saved first.
    public void syncAndHide() {
        ContextInfo.getInstance().getSyncManager()
            .sync()
            .subscribe(
                sync -> {
                    Fragment loginFragment = getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
                    isFirstAccessSyncing = false;
                    hideProgressBar();
                    if (loginFragment != null && isFoundUser) {
                        onSuccess(true);
                    } else {
                        Fragment tutorialFragment = getSupportFragmentManager().findFragmentByTag(TutorialFragment.class.getName());
                        if (isFoundUser && tutorialFragment != null) {
                            TutorialFragment fragment = (TutorialFragment) tutorialFragment;
                            // With 4 tutorial pages, currentItem 3 equals 4 - 1, so only the last
                            // page counts.
                            if (fragment.getTutorialViewPager().getCurrentItem() == fragment.getTutorialViewPager().getAdapter().getItemCount() - 1 && ContextInfo.getInstance().getFlavorManager().getAcceptedTermsOfUse() && ContextInfo.getInstance().getFlavorManager().getAcceptedPrivacyPolicy()) {
                                TermsPreferences pref = new TermsPreferences(getApplicationContext());
                                pref.lastTermsAcceptVersion().put(ContextInfo.getInstance().getFlavorManager().getTermsOfUseCurrentVersion());
                                pref.lastPrivacyPolicyAcceptVersion().put(ContextInfo.getInstance().getFlavorManager().getPrivacyPolicyCurrentVersion());
                                onSuccess(true);
                            }
                        }
                    }
                },
                error -> {
                    // When the sync fails, the retry dialog is shown only on the login screen or
                    // the tutorial's last page. On earlier tutorial pages the flag is just
                    // cleared, so the login screen's start callback can take over later.
                    if (getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName()) != null) {
                        onSyncError(error, this::syncAndHide);
                    } else {
                        Fragment tutorialFragment = getSupportFragmentManager().findFragmentByTag(TutorialFragment.class.getName());

                        if (tutorialFragment != null) {
                            TutorialFragment fragment = (TutorialFragment) tutorialFragment;
                            if (fragment.getTutorialViewPager().getCurrentItem() == fragment.getTutorialViewPager().getAdapter().getItemCount() - 1) {
                                onSyncError(error, this::syncAndHide);
                                return;
                            }
                        }
                        isFirstAccessSyncing = false;
                    }
                });
    }

    // With false nothing happens. With true, APP_OPEN is tracked once per install through a saved
    // flag. The entered-main flag is set, so the next launch from the splash skips login. Push
    // registration is started, and the plan screen is opened carrying the main intent so it can go
    // on to MainActivity, then this activity finishes.
    public void onSuccess(boolean logged) {
        if (logged) {
            AppPreferences appPreferences = new AppPreferences(this);
            if (!appPreferences.sentAppOpen().get()) {
                ContextInfo.getInstance().getEventsManager().trackEvent("APP_OPEN");
                appPreferences.sentAppOpen().put(true);
            }

            new InitialSyncPreferences(this).hasEnteredMainActivity().put(true);
            Intent planIntent = new Intent(this, UserPlanActivity.class);
            planIntent.putExtra("EXTRA_FINISH_INTENT", getMainActivityIntent());

            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeBasic();

            PushNotificationRegister pushNotificationRegister = new PushNotificationRegister(getApplicationContext());
            pushNotificationRegister.createRegistrationId();

            startActivity(planIntent, activityOptionsCompat.toBundle());
            finish();
        }
    }

    // The isShowing check stops a second dialog while one is up. The dialog is built on the UI
    // thread because sync callbacks may arrive on another thread. The throwable is not used.
    public void onSyncError(Throwable throwable, Runnable method) {
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        runOnUiThread(() -> alertDialog = new AlertDialog.Builder(this, R.style.GardeLinAppDialogTheme)
            .setTitle(R.string.sync_error_title)
            .setMessage(R.string.sync_error_message)
            .setPositiveButton(R.string.sync_error_button, (dialogInterface, i) -> method.run())
            .show());
    }

    public void onError(Throwable throwable) {
        onError(throwable, getDefaultError());
    }

    // The string passed in is shown unless the throwable maps to a more specific message.
    // ServicesErrorException details outside the listed cases, and other throwable types, keep it.
    // A null throwable, as the store restore error path uses, shows the given text as is.
    public void onError(Throwable throwable, String error) {
        if (throwable != null) {
            if (throwable instanceof ServicesErrorException) {
                ServicesErrorException exception = (ServicesErrorException) throwable;
                switch (exception.getErrorDetail()) {
                    case USER_NOT_FOUND:
                        error = getString(R.string.error_invalid_user);
                        break;
                    case USER_WRONG_PASSWORD:
                        error = getString(R.string.error_invalid_password);
                        break;
                    case USER_ALREADY_USED_PASSWORD:
                        error = getString(R.string.error_already_used_password);
                        break;
                    case USER_ALREADY_EXISTS:
                        error = getString(R.string.error_already_exists);
                        break;
                    case USER_INVALID_EMAIL:
                        error = getString(R.string.error_invalid_email);
                        break;
                    case USER_INVALID_DDD:
                        error = getString(R.string.error_invalid_ddd);
                        break;
                    case USER_INVALID_PHONE:
                        error = getString(R.string.error_invalid_phone);
                        break;
                    case USER_INVALID_DOCUMENT:
                        error = getString(R.string.error_invalid_document);
                        break;
                }
            } else if (throwable instanceof NetworkErrorException) {
                error = getString(R.string.error_no_internet);
            }
        }
        DrarorenToast.showToast(this, error, Toast.LENGTH_LONG);
        // This calls the view directly, so unlike hideProgressBar() it does not unlock
        // orientation.
        runOnUiThread(() -> progressBar.hideProgressBar());
    }

    protected String getDefaultError() {
        return getString(R.string.default_token_error);
    }
    //endregion

    public abstract boolean hasMSISDNAutoLogin();

    // When true, first access creates the billing client early, so the guest token is followed by
    // a subscription restore.
    public abstract boolean hasStoreAutoLogin();

    //region TutorialFragment.OnFragmentListener

    /**
     * Callback from TutorialFragment created anytime to try to Log in.
     */

    @Override
    public void onTutorialFinished() {
        // Finishing the tutorial replaces it without a back-stack entry, so back from login does
        // not return to the tutorial.
        onChangeLayout(getLoginFragment(), false);
    }

    /**
     * Common callback from OnFragment.
     */
    @Override
    public void onLoginSuccess(AuthenticationMethods authenticationMethods) {
        ContextInfo.getInstance().getEventsManager().trackEvent(LOGGER_TYPE_VALUES.EVENT_LOGIN, Pair.create(LOGGER_PARAM_VALUES.EVENT_METHOD, loginMethod));
        onSuccess(true);
    }

    //endregion

    @Override
    public void showProgressBar() {
        // The spinner and the orientation lock go together; the lock keeps the activity from being
        // rotated while async work is pending, and hideProgressBar releases it.
        ProgressBarView progressBarView = progressBar;
        if (progressBarView != null) {
            progressBarView.showProgressBar();
        }
        lockOrientationChange();
    }

    @Override
    public void hideProgressBar() {
        ProgressBarView progressBarView = progressBar;
        if (progressBarView != null) {
            progressBarView.hideProgressBar();
        }
        unlockOrientationChange();
    }

    public void setBackDisabled(boolean backDisabled) {
        this.backDisabled = backDisabled;
    }

    // The second argument 34 is passed to the token call unchanged.
    public void getUserToken() {
        String msisdn = null;

        // An empty MSISDN is sent when auto login by phone is available.
        if (hasMSISDNAutoLogin()) {
            msisdn = "";
        }

        ContextInfo.getInstance().getUserManager()
            .generateNewUserToken(msisdn, 34)
            .subscribe(new Action1<Pair<Boolean, BaseUser>>() {
                @Override
                public void call(Pair<Boolean, BaseUser> param) {
                    // The flag is set before the token is handled, so the sync path that follows
                    // can read whether the server found a user.
                    isFoundUser = param.first;
                    Log.d("TAG", "isFoundUser " + isFoundUser);
                    onTokenReceived(param.second);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    // Same rule as the sync error path: a retry dialog on the login screen or the
                    // tutorial's last page, otherwise only the first-access flag is cleared.
                    if (getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName()) != null) {
                        onGetUserError();
                    } else {
                        Fragment tutorialFragment = getSupportFragmentManager().findFragmentByTag(TutorialFragment.class.getName());
                        if (tutorialFragment != null) {
                            TutorialFragment fragment = (TutorialFragment) tutorialFragment;
                            if (fragment.getTutorialViewPager().getCurrentItem() == fragment.getTutorialViewPager().getAdapter().getItemCount() - 1) {
                                onGetUserError();
                                return;
                            }
                        }
                        isFirstAccessSyncing = false;
                    }
                }
            });
    }

    public void onGetUserError() {
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        // The dialog button requests the token again, and only one dialog shows at a time because
        // of the isShowing check above.
        runOnUiThread(() -> alertDialog = new AlertDialog.Builder(this, R.style.GardeLinAppDialogTheme)
            .setTitle(R.string.get_user_error_title)
            .setMessage(R.string.get_user_error_message)
            .setPositiveButton(R.string.get_user_error_button, (dialogInterface, i) -> getUserToken())
            .show());
    }

    /**
     * Callback from network call that generates new token.
     *
     * @param user The new generated token or null if generation was not successful.
     */
    public void onTokenReceived(final BaseUser user) {
        // A null user does nothing, which leaves isFirstAccessSyncing set. The user is stored and
        // security is set up before any sync, so the sync runs as that user.
        runOnUiThread(() -> {
            if (user != null) {
                ContextInfo.getInstance().getUserManager().setUser(user);
                ContextInfo.getInstance().getSecurityManager().initialize();
                if (storeBilling != null) {
                    syncAndRestore();
                } else {
                    syncAndHide();
                }
            }
        });
    }

    // Without a network the flags are cleared at once, so the login screen's start callback will
    // request the token itself later.
    private void onFirstSync() {
        isFirstAccessSyncing = true;
        if (!com.draroren.content.base.utils.AppUtils.isNetworkConnected(this)) {
            isFirstAccessSyncing = false;
            isFoundUser = false;
            return;
        }

        // The billing client is created before the token request, so onTokenReceived sees it and
        // chooses restore over a plain sync.
        if (hasStoreAutoLogin()) {
            storeBilling = StoreBilling.storeBillingFromActivity(this, this);
        }

        getUserToken();
    }

    @Override
    public void onStoreServiceInitialized() {
        if (isRestoreMode) {
            onLoginByGooglePressed();
        } else if (subscribeStoreInApp != null) {
            showProgressBar();
            storeBilling.buyItem(subscribeStoreInApp);
        }
    }

    @Override
    public void onStoreServiceDisconnected() {
    }

    @Override
    public void onStoreBillingSuccess(InAppItem inAppItem) {
        // A completed purchase also counts as a login, so it goes straight through onSuccess.
        hideProgressBar();
        DrarorenToast.showToast(this, R.string.subscription_buy_success, Toast.LENGTH_LONG);
        onSuccess(true);
    }

    @Override
    public void onStoreRestoreSuccess(InAppItem inAppItem) {
        if (isRestoreMode) {
            onSuccess(true);
        } else {
            Fragment loginFragment = getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
            if (loginFragment != null) {
                onSuccess(true);
            } else {
                Fragment tutorialFragment = getSupportFragmentManager().findFragmentByTag(TutorialFragment.class.getName());
                if (tutorialFragment != null) {
                    TutorialFragment fragment = (TutorialFragment) tutorialFragment;
                    if (fragment.getTutorialViewPager().getCurrentItem() == fragment.getTutorialViewPager().getAdapter().getItemCount() - 1) {
                        onSuccess(true);
                        return;
                    }
                }
                isFirstAccessSyncing = false;
                isFoundUser = true;
            }
        }
    }

    @Override
    public void onStoreRestoreError(String errorMessage) {
        // In restore mode the store's message is shown as a toast. Otherwise the restore failure
        // is treated like a finished plain sync: continue only if a user was found.
        if (isRestoreMode) {
            onError(null, errorMessage);
        } else {
            Fragment loginFragment = getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());

            // A store whose setup fails answers before the guest token is back: the first access
            // runs on until the token's sync and restore end it.
            if (ContextInfo.getInstance().getUserManager().isUserLoggedIn()) {
                isFirstAccessSyncing = false;
            }
            hideProgressBar();
            if (loginFragment != null && isFoundUser) {
                onSuccess(true);
            } else {
                Fragment tutorialFragment = getSupportFragmentManager().findFragmentByTag(TutorialFragment.class.getName());

                if (isFoundUser && tutorialFragment != null) {
                    TutorialFragment fragment = (TutorialFragment) tutorialFragment;
                    if (fragment.getTutorialViewPager().getCurrentItem() == Objects.requireNonNull(fragment.getTutorialViewPager().getAdapter()).getItemCount() - 1 && ContextInfo.getInstance().getFlavorManager().getAcceptedTermsOfUse() && ContextInfo.getInstance().getFlavorManager().getAcceptedPrivacyPolicy()) {
                        TermsPreferences pref = new TermsPreferences(getApplicationContext());
                        pref.lastTermsAcceptVersion().put(ContextInfo.getInstance().getFlavorManager().getTermsOfUseCurrentVersion());
                        pref.lastPrivacyPolicyAcceptVersion().put(ContextInfo.getInstance().getFlavorManager().getPrivacyPolicyCurrentVersion());
                        onSuccess(true);
                    }
                }
            }
        }
    }

    @Override
    public void onStoreBillingError(String error) {
        // Errors are shown only while a purchase is pending; restore-driven billing errors are
        // left silent here.
        if (subscribeStoreInApp != null) {
            hideProgressBar();
            DrarorenToast.showToast(this, error, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden first, even when back is disabled.
        View currentFocus = this.getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }

        if (backDisabled) {
            return;
        }

        // The fragment in the container gets the first chance to handle back; only when it returns
        // false does the activity act.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.layout_wrapper);
        boolean logicBack = fragment.onBackPressed();

        if (!logicBack) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                moveTaskToBack(true);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are removed so none runs against the destroyed activity. The
        // billing client is released only if one was created.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (storeBilling != null) {
            storeBilling.onDestroy();
        }
    }

    // Read by the fragments to know whether the first-access work is still running.
    public boolean isFirstAccessSyncing() {
        return isFirstAccessSyncing;
    }

    public boolean isFoundUser() {
        return isFoundUser;
    }

    @Override
    public void onCompleteRegistrationSuccess() {
        onSuccess(true);
    }

    @Override
    public void onLoginButtonPressed() {
        // The cast picks the AuthenticationMethods overload, so email login opens with neither a
        // method nor a user.
        onLoginByEmailPressed((AuthenticationMethods)null);
    }

    @Override
    public void onCompleteRegistrationButtonPressed() {
        onChangeLayout(CheckBenefitFragment.Companion.newInstance(), true);
    }
    @Override
    public void onConfirmBenefitSuccess(String document, String ddd, String phone) {
        onChangeLayout(CompleteRegistrationFragment.Companion.newInstance(document, ddd, false, false, phone), true);
    }

    @Override
    public void onConfirmBenefitError() {

    }

    @Override
    public void onVerifySMS(String document, String ddd, boolean benefit, String phone) {
        onChangeLayout(CompleteRegistrationFragment.Companion.newInstance(document, ddd, true, benefit, phone), true);
    }

    public void onTrialButtonPressed() {
        onChangeLayout(getTrialLoginFragment(), true);
    }

    public Fragment getTrialLoginFragment() {
        return LoginTrialFragment.newInstance();
    }

    // With exactly one configured method it opens that method's screen directly; any other count,
    // or an unmatched action, gives the method list. A single DOCUMENT method is opened through
    // onLoginByDocumentPressed, which swaps the screen itself, and the method list is still
    // returned.
    public Fragment getLoginOptionsFragment() {
        List<AuthenticationMethods> list = ContextInfo.getInstance().getAuthenticationModesManager().getAuthenticationMethods();

        if(list.size() == 1) {
            if(list.get(0).getAction().equalsIgnoreCase("DOCUMENT")) {
                onLoginByDocumentPressed(list.get(0));
            } else if(list.get(0).getAction().equalsIgnoreCase("EMAIL")) {
                return LoginByEmailFragment.newInstance(list.get(0), null);
            } else if(list.get(0).getAction().equalsIgnoreCase("EXTERNAL")) {
                return LoginByExternalUrlFragment.newInstance(list.get(0));
            } else if(list.get(0).getAction().equalsIgnoreCase("MSISDN")) {
                return LoginByPhoneFragment.newInstance(true, null, list.get(0), null);
            } else if(list.get(0).getAction().equalsIgnoreCase("MSISDNVOUCHER")){
                return LoginByPhoneFixedFragment.newInstance(true, null, list.get(0), null);
            }
        }
        return AuthenticationMethodsFragment.newInstance();
    }

    //region AuthenticationMethodsFragment.OnFragmentListener
    public void onLoginOptionClick(AuthenticationMethods authenticationMethods) {
        // Actions are matched ignoring case; an action not listed here does nothing.
        if(authenticationMethods.getAction().equalsIgnoreCase("DOCUMENT")) {
            onLoginByDocumentPressed(authenticationMethods);
        } else if(authenticationMethods.getAction().equalsIgnoreCase("EMAIL")) {
            onLoginByEmailPressed(authenticationMethods);
        } else if(authenticationMethods.getAction().equalsIgnoreCase("EXTERNAL")) {
            onLoginByExternalUrlPressed(authenticationMethods);
        } else if(authenticationMethods.getAction().equalsIgnoreCase("FACEBOOK")) {
            // Facebook login is not handled.
        } else if(authenticationMethods.getAction().equalsIgnoreCase("GOOGLE")) {
            onLoginByGooglePressed();
        } else if(authenticationMethods.getAction().equalsIgnoreCase("MSISDN")) {
            onLoginByPhonePressed(authenticationMethods);
        } else if(authenticationMethods.getAction().equalsIgnoreCase("MSISDNVOUCHER")){
            onLoginByPhoneFixedPressed(authenticationMethods);
        }
    }

    public void onLoginByPhoneFixedPressed(AuthenticationMethods authenticationMethods) {
        loginMethod = "phone-fixed";
        onChangeLayout(LoginByPhoneFixedFragment.newInstance(true, null, authenticationMethods, null), true);
    }

    //endregion

    @Override
    public void isTrialModeAvailable(boolean available) {
        // Only a true value is stored; false leaves any earlier saved value unchanged.
        if(available) {
            AppPreferences pref = new AppPreferences(this);
            pref.isTrialEnabled().put(true);
        }
    }

    public void subscribe(InAppItem inAppItem) {
        // Only items for the "google" store are handled. The first call stores the item and
        // creates the client, and the purchase then starts in onStoreServiceInitialized; later
        // calls buy at once.
        if (inAppItem.getStore().equalsIgnoreCase("google")) {
            if (storeBilling == null) {
                subscribeStoreInApp = inAppItem;
                storeBilling = StoreBilling.storeBillingFromActivity(this, this);
            } else {
                showProgressBar();
                storeBilling.buyItem(inAppItem);
            }
        }
    }

    public void lockOrientationChange() {
        UiUtils.lockOrientationChange(this);
    }

    public void unlockOrientationChange() {
        UiUtils.unlockOrientationChange(this);
    }

    public void pop() {
        // Nothing is popped once the activity is finishing, since it is going away anyway.
        if (!isFinishing()) {
            getSupportFragmentManager().popBackStack();
        }
    }
}
