package com.draroren.content.base;

import android.content.Context;
import android.util.Log;

import com.squareup.otto.Bus;
import com.draroren.content.base.download.DownloadManager;
import com.draroren.content.base.interfaces.AuthenticationModesInterface;
import com.draroren.content.base.interfaces.BaseInterface;
import com.draroren.content.base.interfaces.CategoryInterface;
import com.draroren.content.base.interfaces.ContentInterface;
import com.draroren.content.base.interfaces.EventsInterface;
import com.draroren.content.base.interfaces.FeaturedInterface;
import com.draroren.content.base.interfaces.FlavorInterface;
import com.draroren.content.base.interfaces.GamificationInterface;
import com.draroren.content.base.interfaces.InAppInterface;
import com.draroren.content.base.interfaces.SectionInterface;
import com.draroren.content.base.interfaces.SyncInterface;
import com.draroren.content.base.interfaces.UserInterface;
import com.draroren.content.base.model.FileModel;
import com.draroren.content.base.security.SecurityManager;
import com.draroren.content.base.session.SessionManager;
import com.draroren.content.base.utils.UiThreadExecutor;

import rx.Observable;

/**
 * Context class that holds all the manager class required to run the application
 */
public class ContextInfo<T_CONTENT extends ContentInterface, T_SYNC extends SyncInterface,
                         T_USER extends UserInterface, T_FLAVOR extends FlavorInterface,
                         T_GAMIFICATION extends GamificationInterface, T_CATEGORY extends CategoryInterface,
                         T_FEATURED extends FeaturedInterface, T_IN_APP extends InAppInterface,
                         T_EVENTS extends EventsInterface> {
    /**
     * Timeout used by the start overload that takes none. Instances built from ready managers keep
     * serverTimeout at 0.
     */
    private static final int DEFAULT_SERVER_TIMEOUT = 10;

    /* database version */
    public static final int DATABASE_VERSION = 36;
    /* context info singleton instance */
    private static ContextInfo contextInfo = null;


    /* context */
    private final Context context;
    /* app language */
    private AppLocale appLocale;
    /* content manager */
    private T_CONTENT contentManager;
    /* sync manager */
    private T_SYNC syncManager;
    /* user manager */
    private T_USER userManager;
    /* flavors manager */
    private T_FLAVOR flavorManager;
    /* gamification manager */
    private T_GAMIFICATION gamificationManager;
    /* category manager */
    private T_CATEGORY categoryManager;
    /* featured auto generated manager */
    private T_FEATURED featuredManager;
    /* in app purchases manager */
    private T_IN_APP inAppManager;
    /* events manager */
    private T_EVENTS eventsManager;
    /* file manager */
    private FileModel fileManager;
    /* base */
    private BaseInterface baseInterface;

    /* on logout runnable */
    private Runnable onLogoutRunnable;
    /* on refresh token expired runnable */
    private Runnable onRefreshTokenExpiredRunnable;
    /* on free memory runnable */
    private Runnable onFreeMemoryRunnable;
    /* event bus */
    private Bus bus;
    /* app identifier */
    private String appIdentifier = null;
    /* server url */
    private String serverURL = null;
    /* timeout to the server */
    private int serverTimeout;
    /* download manager */
    private DownloadManager downloadManager;
    /* security manager */
    private SecurityManager securityManager;
    /* session manager */
    private SessionManager sessionManager;

    /**
     * constructor with already created managers
     *
     * @param context                     application context
     * @param appLocale                   application language
     * @param contentManager              content manager implemented by the library user
     * @param syncManager                 sync manager implemented by the library user
     * @param userManager                 user manager implemented by the library user
     * @param flavorManager               flavor manager impletemented by the library user
     * @param baseInterface               base impletemented by the library user
     * @param inAppManager                in app purchases manager
     * @param eventsManager               events manager implemented by the library user
     * @param bus                         bus instance
     * @param fileManager                 file manager
     * @param securityManager             security manager
     * @param sessionManager              session manager
     */
    private ContextInfo(Context context, AppLocale appLocale, T_CONTENT contentManager,
                        T_SYNC syncManager, T_USER userManager, T_FLAVOR flavorManager,
                        BaseInterface baseInterface, T_IN_APP inAppManager, T_EVENTS eventsManager,
                        Bus bus, FileModel fileManager, SecurityManager securityManager,
                        SessionManager sessionManager) {
        // Only the fields passed in are set. Server URL, app identifier, timeout, all three
        // runnables, and the gamification, category, featured and download managers stay null or
        // 0. The security manager is stored without calling initialize() on it.
        this.context = context;
        this.appLocale = appLocale;
        this.contentManager = contentManager;
        this.flavorManager = flavorManager;
        this.eventsManager = eventsManager;
        this.bus = bus;
        this.fileManager = fileManager;
        this.syncManager = syncManager;
        this.baseInterface = baseInterface;
        this.userManager = userManager;
        this.inAppManager = inAppManager;
        this.securityManager = securityManager;
        this.sessionManager = sessionManager;
    }

    /**
     * constructor with server values and callbacks
     *
     * @param context                     application context
     * @param serverURL                   server URL
     * @param applicationIdentifier       application unique identifier
     * @param appLocale                   application language
     * @param contentManager              content manager implemented by the library user
     * @param syncManager                 sync manager implemented by the library user
     * @param userManager                 user manager implemented by the library user
     * @param onLogoutRunnable            on logout runnable implementation
     * @param bus                         bus instance
     * @param onFreeMemoryRunnable        on free memory runnable implementation
     * @param flavorManager               flavor manager implemented by the library user
     * @param gamificationManager         gamification manager implemented by the library user
     * @param categoryManager             category manager implemented by the library user
     * @param featuredManager             featured auto generated manager implemented by the library user
     * @param inAppManager                in app purchases manager
     * @param baseInterface               base implemented by the library user
     * @param eventsManager               events managers implemented by the library user
     * @param serverTimeout               server call timeout
     * @param onRefreshTokenExpiredRunnable on refresh token expired runnable implementation
     */
    private ContextInfo(Context context, String serverURL, String applicationIdentifier,
                        AppLocale appLocale, T_CONTENT contentManager, T_SYNC syncManager, T_USER userManager,
                        Runnable onLogoutRunnable, Bus bus, Runnable onFreeMemoryRunnable,
                        T_FLAVOR flavorManager, T_GAMIFICATION gamificationManager, T_CATEGORY categoryManager,
                        T_FEATURED featuredManager, T_IN_APP inAppManager, BaseInterface baseInterface,
                        T_EVENTS eventsManager, int serverTimeout, Runnable onRefreshTokenExpiredRunnable) {
        // Unlike the other constructor, this one builds the file, download, security and session
        // managers from the context rather than taking them in.
        this.contentManager = contentManager;
        this.fileManager = new FileModel(context);
        this.serverURL = serverURL;
        this.appIdentifier = applicationIdentifier;
        this.appLocale = appLocale;
        this.onLogoutRunnable = onLogoutRunnable;
        this.syncManager = syncManager;
        this.bus = bus;
        this.onFreeMemoryRunnable = onFreeMemoryRunnable;
        this.userManager = userManager;
        this.flavorManager = flavorManager;
        this.gamificationManager = gamificationManager;
        this.baseInterface = baseInterface;
        this.categoryManager = categoryManager;
        this.featuredManager = featuredManager;
        this.inAppManager = inAppManager;
        // The static singleton is only replaced after this constructor returns. Any getInstance()
        // call made from these manager factories or from initialize() sees the previous instance
        // or null.
        this.downloadManager = DownloadManager.getInstance(context);
        this.eventsManager = eventsManager;
        this.securityManager = SecurityManager.getInstance(context);
        this.sessionManager = SessionManager.Companion.getInstance(context);
        this.serverTimeout = serverTimeout;
        this.onRefreshTokenExpiredRunnable = onRefreshTokenExpiredRunnable;
        // This reads the field assigned just above, so initialize() must stay after the security
        // manager is set.
        if (getSecurityManager() != null) {
            getSecurityManager().initialize();
        }
        // The context field is assigned last. Nothing above reads it, since the managers are
        // handed the parameter directly.
        this.context = context;
    }

    /**
     * method that starts the context with already created managers
     *
     * @param context                     application context
     * @param appLocale                   application language
     * @param contentManager              content manager implemented by the library user
     * @param syncManager                 sync manager implemented by the library user
     * @param userManager                 user manager implemented by the library user
     * @param flavorManager               flavor manager implemented by the library user
     * @param baseInterface               base interface implementation
     * @param inAppManager                in app purchases manager
     * @param eventsManager               events manager implemented by the library user
     * @param bus                         bus instance
     * @param fileManager                 file manager
     * @param securityManager             security manager
     * @param sessionManager              session manager
     */
    public static <T_CONTENT extends ContentInterface, T_SYNC extends SyncInterface,
            T_USER extends UserInterface, T_FLAVOR extends FlavorInterface, T_IN_APP extends InAppInterface,
            T_EVENTS extends EventsInterface> void
    start(Context context, AppLocale appLocale,
          T_CONTENT contentManager, T_SYNC syncManager, T_USER userManager,
          T_FLAVOR flavorManager, BaseInterface baseInterface,
          T_IN_APP inAppManager, T_EVENTS eventsManager,
          Bus bus, FileModel fileManager, SecurityManager securityManager, SessionManager sessionManager) {
        // Each start call replaces the singleton. The previous instance is dropped with no
        // clearing and no callbacks.
        contextInfo = new ContextInfo<>(context, appLocale, contentManager, syncManager,
                userManager, flavorManager, baseInterface, inAppManager,
                eventsManager, bus, fileManager, securityManager, sessionManager);
    }

    /**
     * method that starts the context with the default server timeout
     *
     * @param context                     application context
     * @param serverURL                   server url
     * @param applicationIdentifier       application unique identifier
     * @param contentManager              content manager implemented by the library user
     * @param syncManager                 sync manager implemented bu the library user
     * @param onLogoutRunnable            on logout runnable implementation
     * @param onFreeMemoryRunnable        on free memory runnable implementation
     * @param flavorManager               flavor manager implemented by the library user
     * @param gamificationManager         gamification manager implemented by the library user
     * @param categoryManager             category manager implemented by the library user
     * @param featuredManager             featured auto generated manager implemented by the library user
     * @param inAppManager                in app purchases manager
     * @param eventsManager               events manager implemented by the library user
     * @param onRefreshTokenExpiredRunnable on refresh token expired runnable implementation
     */
    public static <T_CONTENT extends ContentInterface, T_SYNC extends SyncInterface,
            T_USER extends UserInterface, T_FLAVOR extends FlavorInterface,
            T_GAMIFICATION extends GamificationInterface, T_CATEGORY extends CategoryInterface,
            T_FEATURED extends FeaturedInterface, T_IN_APP extends InAppInterface,
            T_EVENTS extends EventsInterface> void start(Context context,
                                                         String serverURL, String applicationIdentifier,
                                                         AppLocale appLocale, T_CONTENT contentManager,
                                                         T_SYNC syncManager, T_USER userManager,
                                                         T_FLAVOR flavorManager, T_GAMIFICATION gamificationManager,
                                                         T_CATEGORY categoryManager, T_FEATURED featuredManager,
                                                         T_IN_APP inAppManager, T_EVENTS eventsManager,
                                                         Runnable onLogoutRunnable, Bus bus,
                                                         Runnable onFreeMemoryRunnable,
                                                         BaseInterface baseInterface, Runnable onRefreshTokenExpiredRunnable) {
        // In this overload baseInterface comes before onRefreshTokenExpiredRunnable. The overload
        // with an explicit timeout takes them the other way round, followed by the timeout.
        contextInfo = new ContextInfo<>(context, serverURL, applicationIdentifier, appLocale,
                contentManager, syncManager, userManager,
                onLogoutRunnable, bus, onFreeMemoryRunnable,
                flavorManager, gamificationManager,
                categoryManager, featuredManager, inAppManager,
                baseInterface, eventsManager, DEFAULT_SERVER_TIMEOUT, onRefreshTokenExpiredRunnable);
    }

    /**
     * method that starts the context
     *
     * @param context                     application context
     * @param serverURL                   server url
     * @param applicationIdentifier       application unique identifier
     * @param contentManager              content manager implemented by the library user
     * @param syncManager                 sync manager implemented by the library user
     * @param onLogoutRunnable            on logout runnable implementation
     * @param onFreeMemoryRunnable        on free memory runnable implementation
     * @param flavorManager               flavor manager implemented by the library user
     * @param gamificationManager         gamification manager implemented by the library user
     * @param categoryManager             category manager implemented by the library user
     * @param featuredManager             featured auto generated manager implemented by the library user
     * @param inAppManager                in app purchases manager
     * @param eventsManager               events manager implemented by the library user
     * @param baseInterface               baseInterface implementation
     * @param serverTimeout               server call timeout
     * @param onRefreshTokenExpiredRunnable on refresh token expired runnable implementation
     */
    public static <T_CONTENT extends ContentInterface, T_SYNC extends SyncInterface,
            T_USER extends UserInterface, T_FLAVOR extends FlavorInterface,
            T_GAMIFICATION extends GamificationInterface, T_CATEGORY extends CategoryInterface,
            T_FEATURED extends FeaturedInterface, T_IN_APP extends InAppInterface,
            T_EVENTS extends EventsInterface> void start(Context context,
                                                         String serverURL, String applicationIdentifier,
                                                         AppLocale appLocale, T_CONTENT contentManager,
                                                         T_SYNC syncManager, T_USER userManager,
                                                         T_FLAVOR flavorManager, T_GAMIFICATION gamificationManager,
                                                         T_CATEGORY categoryManager, T_FEATURED featuredManager,
                                                         T_IN_APP inAppManager, T_EVENTS eventsManager,
                                                         Runnable onLogoutRunnable, Bus bus, Runnable onFreeMemoryRunnable,
                                                         Runnable onRefreshTokenExpiredRunnable,
                                                         BaseInterface baseInterface, int serverTimeout) {
        // The constructor takes its arguments in a different order from this method's parameters,
        // so match them by name when editing.
        contextInfo = new ContextInfo<>(context, serverURL, applicationIdentifier, appLocale,
                contentManager, syncManager, userManager,
                onLogoutRunnable, bus, onFreeMemoryRunnable, flavorManager, gamificationManager,
                categoryManager, featuredManager, inAppManager,
                baseInterface, eventsManager, serverTimeout, onRefreshTokenExpiredRunnable);
    }

    /**
     * @return returns the application context info singleton
     */
    public static ContextInfo getInstance() {
        // This only logs. Callers get null until one of the start methods has run.
        if (contextInfo == null) {
            Log.e("CONTEXT", "YOU SHOULD CALL START BEFORE USING CONTEXT INFO");
        }
        return contextInfo;
    }

    /**
     * Content manager getter
     *
     * @return content manager configured
     */
    public T_CONTENT getContentManager() {
        return contentManager;
    }

    /**
     * Sync manager getter
     *
     * @return sync manager configured
     */
    public T_SYNC getSyncManager() {
        return syncManager;
    }

    /**
     * User manager getter
     *
     * @return user manager configured
     */
    public T_USER getUserManager() {
        return userManager;
    }

    /**
     * Flavor manager getter
     *
     * @return flavor manger configured
     */
    public T_FLAVOR getFlavorManager() {
        return flavorManager;
    }

    /**
     * Gamification manager getter
     *
     * @return gamification manager configured
     */
    public T_GAMIFICATION getGamificationManager() {
        return gamificationManager;
    }

    /**
     * Category manager getter
     *
     * @return category manager configured
     */
    public T_CATEGORY getCategoryManager() {
        return categoryManager;
    }

    /**
     * Featured auto generated manager getter
     *
     * @return featured auto generated manager configured
     */
    public T_FEATURED getFeaturedManager() {
        return featuredManager;
    }

    /**
     * In app purchases manager getter
     *
     * @return in app purchases manager configured
     */
    public T_IN_APP getInAppManager() {
        return inAppManager;
    }

    /**
     * Event manager getter
     *
     * @return event manager configured
     */
    public T_EVENTS getEventsManager() {
        return eventsManager;
    }

    /**
     * Section manager getter
     *
     * @return section manager configured
     */
    public SectionInterface getSectionManager() {
        // Both flavor-derived getters dereference flavorManager, so a flavor manager must have
        // been given at start.
        return this.flavorManager.getSectionFlavor();
    }

    /**
     * Authentication modes manager getter
     *
     * @return authentication modes manager configured
     */
    public AuthenticationModesInterface getAuthenticationModesManager() {
        return this.flavorManager.getAuthenticationModesFlavor();
    }

    /**
     * File manager getter
     *
     * @return file manager getter
     */
    public FileModel getFileManager() {
        return fileManager;
    }

    /**
     * Base manager getter
     *
     * @return base manager configured
     */
    public BaseInterface getBaseManager() {
        return baseInterface;
    }

    /**
     * Download manager getter
     *
     * @return download manager
     */
    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    /**
     * Security manager getter
     *
     * @return security manager configured internally
     */
    public SecurityManager getSecurityManager() {
        return securityManager;
    }

    /**
     * Session manager getter
     *
     * @return session manager configured internally
     */
    public SessionManager getSessionManager() {
        return sessionManager;
    }

    /**
     * Method that deletes all stored files and triggers the clearDatabase method of every configured manager
     */
    public void clearDatabase() {
        // The deletions run inside the task handed to UiThreadExecutor with zero delay, not
        // directly in this call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Each manager is null-checked because the constructor taking ready managers
                // leaves the gamification, category, featured and download managers null. Callers
                // may also pass null for the others.
                if (getFileManager() != null) {
                    getFileManager().deleteAll();
                }
                if (getContentManager() != null) {
                    getContentManager().clearDatabase();
                }
                if (getSyncManager() != null) {
                    getSyncManager().clearDatabase();
                }
                if (getGamificationManager() != null) {
                    getGamificationManager().clearDatabase();
                }
                if (getUserManager() != null) {
                    getUserManager().clearDatabase();
                }
                if (getFlavorManager() != null) {
                    getFlavorManager().clearDatabase();
                }
                if (getCategoryManager() != null) {
                    getCategoryManager().clearDatabase();
                }
                if (getFeaturedManager() != null) {
                    getFeaturedManager().clearDatabase();
                }
                if (getDownloadManager() != null) {
                    getDownloadManager().clearDatabase();
                }
                if (getInAppManager() != null) {
                    getInAppManager().clearDatabase();
                }
                // This call has no null check, so a security manager must be present whenever
                // clearDatabase runs.
                getSecurityManager().clearDatabase();
            }
        }, 0);
    }

    /**
     * Method that triggers all cleaning actions involved with logout
     *
     * @param forceLogout if true, do not wait for a running sync to finish
     */
    public void onLogout(final boolean forceLogout) {
        // Runs on its own thread because it may poll for a running sync and must not block the
        // caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With forceLogout false this polls every 100 ms until the sync manager reports no
                // sync in progress, with no upper bound on the wait. An interrupt is ignored and
                // polling continues. With forceLogout true the loop is skipped entirely.
                while (!forceLogout) {
                    if (!getSyncManager().isSyncing()) {
                        break;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException exception) {
                        //Do nothing
                    }
                }
                // Clearing is requested before the logout runnable runs. The runnable is only
                // called when supplied, which only the start methods taking server values do.
                clearDatabase();
                if (onLogoutRunnable != null) {
                    onLogoutRunnable.run();
                }
            }
        }).start();
    }

    /**
     * Runs the refresh-token-expired callback on a new thread so the caller returns at once. Does
     * nothing if no callback was given.
     */
    public void onRefreshTokenExpired() {
        if (onRefreshTokenExpiredRunnable != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    onRefreshTokenExpiredRunnable.run();
                }
            }).start();
        }
    }

    /**
     * Bus getter
     *
     * @return event bus configured
     */
    public Bus getBus() {
        return bus;
    }

    /**
     * Method that triggers when the memory should be reduced
     */
    public void onFreeMemory() {
        // Unlike the refresh-token callback, this runs on the caller's thread.
        if (onFreeMemoryRunnable != null) {
            onFreeMemoryRunnable.run();
        }
    }

    /**
     * Server URL getter
     *
     * @return server url configured
     */
    public String getServerURL() {
        return serverURL;
    }

    /**
     * App identifier getter
     *
     * @return app id configured
     */
    public String getAppIdentifier() {
        return appIdentifier;
    }

    /**
     * App language getter
     *
     * @return app locale language getter
     */
    public String getAppLanguage() {
        // Returns the server form of the current locale, so appLocale must not be null.
        return appLocale.getServerLocale();
    }

    /**
     * Server timeout getter
     *
     * @return server timeout configured
     */
    public int getServerTimeout() {
        // The value given at start, or DEFAULT_SERVER_TIMEOUT when none was given, or 0 for
        // instances built from ready managers.
        return serverTimeout;
    }

    /**
     * Get the context used during the initialization
     *
     * @return context configured
     */
    public Context getContext() {
        return context;
    }

    /**
     * Get application device type - always android
     *
     * @return application running device type
     */
    public String getAppDevice() {
        return "android";
    }

    /**
     * Get application locale configured in all application flow
     *
     * @return app locale configured
     */
    public AppLocale getAppLocale() {
        return appLocale;
    }

    /**
     * Change locale configured to application and synchronization new data for configured locale
     *
     * @param appLocale locale configured for the application
     * @return data synchronization new data for configured locale
     */
    public Observable<Boolean> changeAppLocale(AppLocale appLocale) {
        // The locale is stored before the sync is requested. Anything reading it from this
        // instance during that sync gets the new value. The returned Observable is the one from
        // the sync manager.
        this.appLocale = appLocale;
        return getSyncManager().forceSync();
    }
}
