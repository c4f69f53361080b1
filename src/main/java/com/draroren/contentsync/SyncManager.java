/*
 * Downloads a server-built system context for the logged-in user and hands each of its parts to
 * the matching manager held by ContextInfo. sync() reports through a returned PublishSubject, and
 * syncAsync() posts a SyncEvent on the bus, guarded by the static isSyncing flag. Both refuse when
 * nobody is logged in, log out when the login is older than the flavor's logout days, and only
 * check expired contents when offline. Otherwise a worker thread waits for the security manager's
 * public key, then starts the download on the UI thread. Subclasses supply the request payload and
 * parser class.
 */
package com.draroren.contentsync;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.SyncPreferences;
import com.draroren.content.base.base.BaseAuthenticationMethods;
import com.draroren.content.base.base.BaseCategory;
import com.draroren.content.base.base.BaseFeatured;
import com.draroren.content.base.base.BaseFlavor;
import com.draroren.content.base.base.BaseInApp;
import com.draroren.content.base.base.BaseLevel;
import com.draroren.content.base.base.BaseSection;
import com.draroren.content.base.base.BaseUser;
import com.draroren.content.base.interfaces.SyncInterface;
import com.draroren.content.base.interfaces.SystemContextInterface;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.DateUtils;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.contentsync.repository.Repository;
import com.draroren.contentsync.repository.payload.SyncPayloadInterface;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * This abstract Class, will do the required actions needed to set the system context for the
 * current application.
 */
public abstract class SyncManager<T_CONTEXT extends SystemContextInterface, T_PARSER extends BaseResponsePayload> implements SyncInterface {
    /**
     * Persists lastUpdate and loginDate. It is created from the constructor, so every getter and
     * setter below can rely on it.
     */
    private SyncPreferences syncPreferences;
    private Context context;
    /**
     * Static, so it is shared by every SyncManager instance. syncAsync sets it and clears it again
     * on each of its outcome branches, and setIsSyncing lets other code change it directly.
     */
    private static boolean isSyncing;

    public SyncManager(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        syncPreferences = new SyncPreferences(context);
    }

    /**
     * Returns the Parse class that must be instantiated to parse the returned Json payload
     */
    public abstract Class<T_PARSER> getParserPayload();

    /**
     * Returns the payload that is sent with the sync request.
     */
    public abstract SyncPayloadInterface getSyncPayload();

    /**
     * This method will download the system context for the current user.
     *
     * @return an observable emitting the parsed system context.
     */

    public Observable<T_CONTEXT> getSystemContext() {

        // Sends the logged-in user's token, id, refresh token and refresh expiration (as a string
        // from DateUtils), plus the subclass's payload and parser class, to the repository's sync
        // call. sync and syncAsync call it only after confirming a user is logged in.
        return Repository.with().forSync().sync(ContextInfo.getInstance().getUserManager().getUser().getToken(),
                ContextInfo.getInstance().getUserManager().getUser().getId(),
                ContextInfo.getInstance().getUserManager().getUser().getRefreshToken(),
                DateUtils.getStringFromDate(ContextInfo.getInstance().getUserManager().getUser().getRefreshExpiration()),
                getSyncPayload(),
                getParserPayload());

    }

    /**
     * Features: Force the Sync by making the lastUpdate = 0 and then call {@link #sync()}
     */
    @Override
    public Observable<Boolean> forceSync() {
        // Zero is also the value setSystemContext tests for, so a forced sync that succeeds resets
        // the login date to now. This restarts the window that isExpired measures.
        setLastUpdate(0);
        return sync();
    }

    /**
     * Features:
     * - Check if the user is logged in or not.
     * - Check if the login has expired, in which case the user is logged out.
     * - Without a network connection, only the expired contents are checked.
     * - Otherwise wait for the public key to be saved, then download and apply the system context.
     */
    @Override
    public Observable<Boolean> sync() {
        // Returned right away; every outcome, including the offline error and the results of the
        // worker thread, reaches subscribers later through this subject.
        PublishSubject subject = PublishSubject.create();
        try {
            if (!ContextInfo.getInstance().getUserManager().isUserLoggedIn()) {
                subject.onError(null);
            } else if (isExpired()) {
                subject.onError(null);
                ContextInfo.getInstance().onLogout(false);
            } else if (!AppUtils.isNetworkConnected(context.getApplicationContext())) {
                if (ContextInfo.getInstance().getContentManager() != null) {
                    ContextInfo.getInstance().getContentManager().checkForExpiredContents();
                }
                // The Handler is bound to the calling thread's Looper, so the error is delivered
                // only after sync has returned the subject. The caller therefore has the chance to
                // subscribe first.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        subject.onError(null);
                    }
                });
            } else {
                // The wait runs on its own thread, so the 200 ms sleeps never block the caller of
                // sync.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Sleeps at least once, then keeps polling while the key is not saved and
                        // a save is reported as running. For example, a save that finishes after
                        // 500 ms ends the loop after three sleeps, about 600 ms in total.
                        do {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } while (!ContextInfo.getInstance().getSecurityManager().isPublicKeySaved() && (ContextInfo.getInstance().getSecurityManager().isSavingPublicKey().getValue() != null && ContextInfo.getInstance().getSecurityManager().isSavingPublicKey().getValue()));

                        // Reaching here with no saved key and no save running means the save ended
                        // without storing the key, so the download is not attempted. The error is
                        // reported on the UI thread, as the download's answer is.
                        if (!ContextInfo.getInstance().getSecurityManager().isPublicKeySaved() && (ContextInfo.getInstance().getSecurityManager().isSavingPublicKey().getValue() == null || (!ContextInfo.getInstance().getSecurityManager().isSavingPublicKey().getValue()))) {
                            Log.e("TAG", "Failed to set public key");
                            UiThreadExecutor.runTask("", () -> subject.onError(new Exception("Failed to set public key")), 0);
                        } else {
                            // The download is subscribed from the UI thread, so setSystemContext
                            // and the subject's events run there.
                            UiThreadExecutor.runTask("", new Runnable() {
                                @Override
                                public void run() {
                                    getSystemContext().subscribe(new Action1<T_CONTEXT>() {
                                        @Override
                                        public void call(T_CONTEXT t_context) {
                                            // A null context still produces onNext, but with
                                            // false. setSystemContext ignores null, so nothing is
                                            // stored in that case.
                                            boolean success = t_context != null;
                                            setSystemContext(t_context);
                                            subject.onNext(success);
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            // A failed download still runs the expired-contents
                                            // check, just as the offline branch does, before the
                                            // error is emitted.
                                            if (ContextInfo.getInstance().getContentManager() != null) {
                                                ContextInfo.getInstance().getContentManager().checkForExpiredContents();
                                            }
                                            subject.onError(null);
                                        }
                                    });
                                }
                            }, 0);
                        }

                    }
                });

                thread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            subject.onError(null);
        }
        return subject;
    }

    @Override
    public void syncAsync() {
        // The check and the set of isSyncing happen inside one block synchronized on this
        // instance. Of two overlapping calls on it, only one gets past this point.
        synchronized (this) {

            if (isSyncing) {
                return;
            } else {
                isSyncing = true;
            }

            // Unlike the other outcomes, the logged-out case clears the flag without posting any
            // SyncEvent.
            if (!ContextInfo.getInstance().getUserManager().isUserLoggedIn()) {
                isSyncing = false;
            } else if (isExpired()) {
                isSyncing = false;
                ContextInfo.getInstance().onLogout(false);
            } else if (!AppUtils.isNetworkConnected(context.getApplicationContext())) {
                if (ContextInfo.getInstance().getContentManager() != null) {
                    ContextInfo.getInstance().getContentManager().checkForExpiredContents();
                }
                // Offline, listeners receive SyncEvent(false) at once, on the calling thread,
                // after the expired-contents check.
                ContextInfo.getInstance().getBus().post(new SyncEvent(false));
                isSyncing = false;
            } else {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the same wait as sync: at least one 200 ms sleep, then polling
                        // while a public-key save is still running.
                        do {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } while (!ContextInfo.getInstance().getSecurityManager().isPublicKeySaved() && (ContextInfo.getInstance().getSecurityManager().isSavingPublicKey().getValue() != null && ContextInfo.getInstance().getSecurityManager().isSavingPublicKey().getValue()));

                        if (!ContextInfo.getInstance().getSecurityManager().isPublicKeySaved() && (ContextInfo.getInstance().getSecurityManager().isSavingPublicKey().getValue() == null || !(ContextInfo.getInstance().getSecurityManager().isSavingPublicKey().getValue()))) {
                            Log.e("TAG", "Failed to set public key");
                            // The flag is cleared here on the worker thread, because no download
                            // is started in this case.
                            ContextInfo.getInstance().getBus().post(new SyncEvent(false));
                            isSyncing = false;
                        } else {
                            UiThreadExecutor.runTask("", new Runnable() {
                                @Override
                                public void run() {
                                    getSystemContext().subscribe(new Action1<T_CONTEXT>() {
                                        @Override
                                        public void call(T_CONTEXT t_context) {
                                            boolean success = t_context != null;
                                            setSystemContext(t_context);
                                            // As in sync, a null context posts SyncEvent(false).
                                            // The flag is cleared only after the event is posted.
                                            ContextInfo.getInstance().getBus().post(new SyncEvent(success));
                                            isSyncing = false;
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            if (ContextInfo.getInstance().getContentManager() != null) {
                                                ContextInfo.getInstance().getContentManager().checkForExpiredContents();
                                            }
                                            // A failed download posts a failure event after the
                                            // expired-contents check, then frees the flag for the
                                            // next syncAsync.
                                            ContextInfo.getInstance().getBus().post(new SyncEvent(false));
                                            isSyncing = false;
                                        }
                                    });
                                }
                            }, 0);
                        }

                    }
                });

                thread.start();

            }
        }
    }

    /**
     * Stores a downloaded context only when it is non-null and a user is still logged in, since
     * the user may have logged out while the download was running.
     */
    public void setSystemContext(T_CONTEXT systemContext) {

        try {
            if (systemContext != null && ContextInfo.getInstance().getUserManager().isUserLoggedIn()) {

                // Managers are marked synced first, then receive the flavor, sections, login
                // options, user, levels, categories, featured items, in-app codes and contents, in
                // that order. If the flavor names an assets file, it is downloaded after that.
                setSynced();
                addFlavor(systemContext.getFlavor());
                addSectionList(systemContext.getSectionList());
                addLoginOptionsList(systemContext.getAuthenticationMethodsList());
                addUser(systemContext.getUser());
                addLevelList(systemContext.getLevelList());
                addCategoryList(systemContext.getCategoryList());
                addFeaturedList(systemContext.getFeaturedList());
                addInAppList(systemContext.getInAppCodesList());
                addContents(systemContext.getContentList());
                if (systemContext.getFlavor() != null && systemContext.getFlavor().getAssetsFile() != null)
                    downloadAssets(systemContext.getFlavor().getAssetsFile());

                // A lastUpdate of 0 means no earlier sync was stored, or forceSync reset it. This
                // check has to run before the line below overwrites lastUpdate, otherwise the
                // login date would never be set.
                if (getLastUpdate() == 0) {
                    setLoginDate(new Date().getTime());
                }

                // Stores the server's lastUpdate from the context, not the local clock.
                setLastUpdate(systemContext.getLastUpdate());
            }

        } catch (Exception e) {
            // Any exception is swallowed here, and every step after the one that threw is skipped.
            // A partly applied context can therefore remain.
            e.printStackTrace();
        }
    }

    public boolean isExpired() {//Checks whether the login is older than the flavor's logout days

        // Example: with 30 logout days and a login stored on the 1st, the computed limit is the
        // 31st, so the login counts as expired from then on.
        int logoutDays = ContextInfo.getInstance().getFlavorManager().getLogoutDays();

        Date loginDate = getLoginDate();
        // getLoginDate returns null only when reading the preference throws; in that case the
        // login is treated as not expired.
        if (loginDate == null) {
            return false;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(loginDate);
        calendar.add(Calendar.DATE, logoutDays);

        // A logoutDays of zero or less never expires a login, whatever the date is.
        return logoutDays > 0 && calendar.getTime().before(new Date());
    }

    public void setLastUpdate(long time) {
        syncPreferences.lastUpdate().put(time);
    }

    public long getLastUpdate() {
        long lastUpdate;
        try {
            // Falls back to 0 if reading the preference throws. The caller then treats it as a
            // first sync.
            lastUpdate = syncPreferences.lastUpdate().get();
        } catch (Exception e) {
            lastUpdate = 0;
        }
        return lastUpdate;
    }

    public void setLoginDate(long time) {
        syncPreferences.loginDate().put(time);
    }

    public Date getLoginDate() {
        Date date;
        try {

            date = new Date(syncPreferences.loginDate().get());
        } catch (Exception e) {
            date = null;
        }
        return date;
    }


    /**
     * The content manager is optional here, while the user manager is called without a null check.
     */
    protected void setSynced() {
        if (ContextInfo.getInstance().getContentManager() != null)
            ContextInfo.getInstance().getContentManager().setSynced();
        ContextInfo.getInstance().getUserManager().setSynced();
    }

    /**
     * Each add method below skips silently when ContextInfo has no manager of that kind. addUser
     * is the only one that does not check.
     */
    protected void addLevelList(List<BaseLevel> levels) {
        if (ContextInfo.getInstance().getGamificationManager() != null)
            ContextInfo.getInstance().getGamificationManager().setLevelList(levels);
    }

    protected void addFlavor(BaseFlavor flavor) {
        if (ContextInfo.getInstance().getFlavorManager() != null)
            ContextInfo.getInstance().getFlavorManager().setFlavor(flavor);

    }

    protected void addSectionList(List<BaseSection> sections) {
        if (ContextInfo.getInstance().getSectionManager() != null)
            ContextInfo.getInstance().getSectionManager().setSections(sections);
    }

    protected void addLoginOptionsList(List<BaseAuthenticationMethods> methods) {
        if (ContextInfo.getInstance().getAuthenticationModesManager() != null)
            ContextInfo.getInstance().getAuthenticationModesManager().setLoginOptions(methods);
    }

    protected void addUser(BaseUser user) {
        ContextInfo.getInstance().getUserManager().setUser(user);
    }

    protected void addCategoryList(List<BaseCategory> categoryList) {
        if (ContextInfo.getInstance().getCategoryManager() != null)
            ContextInfo.getInstance().getCategoryManager().setCategories(categoryList);
    }

    protected void addFeaturedList(List<BaseFeatured> featuredList) {
        if (ContextInfo.getInstance().getFeaturedManager() != null)
            ContextInfo.getInstance().getFeaturedManager().setFeaturedList(featuredList);
    }

    public void addContents(List<Content> contentList) {
        if (ContextInfo.getInstance().getContentManager() != null)
            ContextInfo.getInstance().getContentManager().setContents(contentList);
    }

    protected void addInAppList(List<BaseInApp> inAppList) {
        if (ContextInfo.getInstance().getInAppManager() != null)
            ContextInfo.getInstance().getInAppManager().setInAppList(inAppList);
    }

    /**
     * Deletes the existing assets through the file manager before queueing the new URL with the
     * download manager.
     */
    protected void downloadAssets(String url) {
        ContextInfo.getInstance().getFileManager().deleteAssets();
        ContextInfo.getInstance().getDownloadManager().addAsset(url);
    }


    @Override
    public boolean isSyncing() {
        return isSyncing;
    }

    /**
     * Static, like the flag it writes, so it changes the state shared by every instance.
     */
    public static void setIsSyncing(boolean isSyncing) {
        SyncManager.isSyncing = isSyncing;
    }

    @Override
    public void clearDatabase() {
        // Clears the SyncPreferences store where this class keeps lastUpdate and loginDate.
        syncPreferences.clear();
    }
}
