package br.com.gardelin;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import br.com.gardelin.initializer.base.BaseModel;
import br.com.gardelin.initializer.category.CategoryModel;
import br.com.gardelin.initializer.content.MiniBooksContentModel;
import br.com.gardelin.initializer.featured.FeaturedModel;
import br.com.gardelin.initializer.gamification.GamificationModel;
import br.com.gardelin.initializer.inapp.InAppModel;
import br.com.gardelin.initializer.sync.InitialSyncPreferences;
import br.com.gardelin.initializer.sync.SyncModel;
import br.com.gardelin.initializer.user.UserModel;
import br.com.gardelin.utils.custom.ApplicationPolicy;
import br.com.gardelin.utils.custom.LoggerPolicy;

import com.draroren.content.base.AppLocale;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.CustomRealmMigration;
import com.draroren.contexteventlogger.EventLoggerModel;
import com.draroren.flavor.FlavorManager;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The application: it opens the database, builds the app's managers and starts ContextInfo with
 * them, the server address and the one event bus of the app.
 * <p>
 * The server address is a setting, not code: the system property {@value #SERVER_URL_PROPERTY} when
 * set, else the meta-data {@value #SERVER_URL_META_DATA} of the manifest's application.
 */
public class GardeLinApplication extends Application {

    public static final String SERVER_URL_PROPERTY = "gardelin.server_url";
    public static final String SERVER_URL_META_DATA = "br.com.gardelin.SERVER_URL";

    private static final String TAG = "GardeLinApplication";

    private static GardeLinApplication instance;

    private Bus bus;

    public static GardeLinApplication getInstance() {
        return instance;
    }

    /**
     * The bus of the sync events; ContextInfo hands out the same one. Syncs may post from a worker
     * thread, so it takes events from any thread.
     */
    public Bus getBus() {
        return bus;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        bus = new Bus(ThreadEnforcer.ANY);

        ApplicationPolicy.applyCustomPolicies();

        // The managers open the default Realm in their constructors.
        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(ContextInfo.DATABASE_VERSION)
                .migration(new CustomRealmMigration(this))
                .build());

        startContext();
    }

    /**
     * The managers and the logger. Run again after a logout: each manager's clearDatabase closes
     * its Realm, so the next session needs new ones.
     */
    private void startContext() {
        ContextInfo.start(this, getServerURL(), getPackageName(), AppLocale.PT_BR,
                new MiniBooksContentModel(), new SyncModel(this), new UserModel(this),
                FlavorManager.getInstance(this), new GamificationModel(this), new CategoryModel(),
                new FeaturedModel(), new InAppModel(this), new EventLoggerModel(),
                this::returnToStart, bus, null, new BaseModel(),
                // An expired refresh token ends the session: the user logs in again.
                () -> ContextInfo.getInstance().onLogout(true));

        LoggerPolicy.initialize(this);
    }

    /**
     * Back to the start screen (the launcher activity, StartActivity) in a new task, after the
     * session ended; the next launch asks for a login again.
     */
    private void returnToStart() {
        new InitialSyncPreferences(this).hasEnteredMainActivity().put(false);
        // On the main thread, after the managers' clearDatabase that ContextInfo posted there.
        new Handler(Looper.getMainLooper()).post(() -> {
            startContext();
            startActivity(launcher());
        });
    }

    private Intent launcher() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * The server address, ending in "/" as the REST clients need.
     */
    private String getServerURL() {
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            url = getMetaData(SERVER_URL_META_DATA);
        }
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "No server address: set " + SERVER_URL_META_DATA + " or -D" + SERVER_URL_PROPERTY);
            return url;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    private String getMetaData(String name) {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
