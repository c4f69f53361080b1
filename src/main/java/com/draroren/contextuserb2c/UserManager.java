/*
 * Keeps the single logged-in user and that user's badges in Realm, and manages the user's tokens.
 * The setters change the first UserRealm row inside a transaction and print any failure without
 * rethrowing it. The observable getters post their value through a Handler, so a caller can
 * subscribe before the PublishSubject emits. setUserToken, updateUserToken and updateUserTokens
 * replace the whole stored user. shouldJWTTokenBeRefreshed decides from the migration flag, the
 * server date and the refresh expiration whether the token must be renewed. Static helpers format
 * subscription prices for display.
 */
package com.draroren.contextuserb2c;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.base.BaseUser;
import com.draroren.content.base.interfaces.UserInterface;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.DateUtils;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.contextuserb2c.model.AccessPlanRealm;
import com.draroren.contextuserb2c.model.Badge;
import com.draroren.contextuserb2c.model.BadgeRealm;
import com.draroren.contextuserb2c.model.Subscription;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.model.UserRealm;
import com.draroren.contextuserb2c.model.converter.BadgeRealmConverter;
import com.draroren.contextuserb2c.model.converter.UserRealmConverter;
import com.draroren.contextuserb2c.repository.Repository;
import com.draroren.contextuserb2c.values.BADGE_STATUS;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public abstract class UserManager<T extends BaseUser> implements UserInterface {

    /**
     * Long-lived instance used by most methods. clearDatabase closes it and opens a new one so
     * that later calls still have a usable Realm.
     */
    private Realm realm;

    public UserManager() {
        realm = Realm.getDefaultInstance();
    }

    /**
     * Logged in means at least one UserRealm row exists. Any query failure counts as logged out.
     */
    public boolean isUserLoggedIn() {
        try {
            UserRealm user = realm.where(UserRealm.class).findFirst();
            return user != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deleting every UserRealm before the copy keeps at most one user row. A BaseUser that is not
     * a User fails the cast inside the transaction, which Realm cancels, so the previous row
     * survives.
     */
    public void setUser(final BaseUser user) {
        if (user == null) return;
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(UserRealm.class);
                    realm.copyToRealm(UserRealmConverter.toRealm((User) user));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses its own Realm instance and closes it in finally, so it does not touch the shared field.
     * It returns null when reading or converting fails, and the cast to T is unchecked.
     */
    public T getUser() {
        Realm realmAux = Realm.getDefaultInstance();
        User user = null;
        try {
            user = UserRealmConverter.fromRealm(realmAux.where(UserRealm.class).findFirst());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realmAux.close();
        }
        return (T) user;
    }

    /**
     * The setters in this group assume a user row exists. Without one, findFirst yields null, the
     * resulting exception is caught and printed, and nothing changes.
     */
    public void setUserIsChangePassword(final boolean isChangePassword) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    UserRealm user = realm.where(UserRealm.class).findFirst();
                    user.setChangePassword(isChangePassword);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUserIsFirstAccess(final boolean isFirstAccess,
                                     final String phoneDDD, final String phoneNumber,
                                     final String email) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    UserRealm user = realm.where(UserRealm.class).findFirst();
                    user.setFirstAccess(isFirstAccess);
                    user.setPhoneDDD(phoneDDD);
                    user.setPhoneNumber(phoneNumber);
                    user.setEmail(email);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null image is ignored rather than clearing the stored one.
     */
    public void setUserProfileImage(final String profileImage) {
        if (profileImage == null) return;
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    UserRealm user = realm.where(UserRealm.class).findFirst();
                    user.setProfileImage(profileImage);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUserPoints(final int points) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    UserRealm user = realm.where(UserRealm.class).findFirst();
                    user.setPoints(points);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creating a Handler on a thread without a Looper throws, and that exception is routed to
     * onError. Otherwise the sorted list, which uses Badge's natural order, is emitted once on the
     * next loop pass, and no completion follows.
     */
    public Observable<List<Badge>> getUserBadgeListObservable() {
        final PublishSubject<List<Badge>> subject = PublishSubject.create();
        try {
            UserRealm realmUser = realm.where(UserRealm.class).findFirst();
            final User user = UserRealmConverter.fromRealm(realmUser);
            final List<Badge> badgeList = user.getBadgeList();
            if (badgeList != null)
                Collections.sort(badgeList);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    subject.onNext(badgeList);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            subject.onError(e);
        }
        return subject;
    }

    /**
     * Conversion happens inside the posted runnable, so the subscriber receives the row as it
     * stands when the runnable runs, not when this method is called.
     */
    public Observable<User> getSectionsObservable() {
        final PublishSubject<User> subject = PublishSubject.create();
        try {
            final UserRealm result = realm.where(UserRealm.class).findFirst();
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    subject.onNext(UserRealmConverter.fromRealm(result));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            subject.onError(e);
        }
        return subject;
    }

    /**
     * The status is stored as the enum ordinal, so reordering BADGE_STATUS changes what existing
     * rows mean. Clearing synced makes getBadgesToSync return this badge. An unknown id does
     * nothing.
     */
    public void rescueBadge(final long badgeId) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    BadgeRealm badgeRealm = realm.where(BadgeRealm.class).equalTo("id", badgeId).findFirst();
                    if (badgeRealm != null) {
                        badgeRealm.setStatus(BADGE_STATUS.STATUS_RECOVERED.ordinal());
                        badgeRealm.setSynced(false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks every unsynced badge as synced, including one rescued after getBadgesToSync was read.
     */
    public void setSynced() {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmResults<BadgeRealm> results = realm.where(BadgeRealm.class).equalTo("synced", false).findAll();
                    if (results != null) {
                        for (BadgeRealm result : results) {
                            result.setSynced(true);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unsynced badges come back sorted by ascending id. The result is an empty list when none
     * exist and null when the query fails.
     */
    public List<Badge> getBadgesToSync() {
        try {
            RealmResults<BadgeRealm> results = realm.where(BadgeRealm.class).equalTo("synced", false).findAll();
            results = results.sort("id");
            return BadgeRealmConverter.fromRealmList(results);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Synchronous form of getUserBadgeListObservable. It returns null on any failure, including a
     * missing user row.
     */
    public List<Badge> getBadges() {
        try {
            UserRealm userRealm = realm.where(UserRealm.class).findFirst();
            User user = UserRealmConverter.fromRealm(userRealm);
            List<Badge> badgeList = user.getBadgeList();
            if (badgeList != null)
                Collections.sort(badgeList);
            return badgeList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the other writers, this has no try, so failures reach the caller. Users, badges and
     * access plans are deleted in one transaction, then the shared Realm is reopened.
     */
    @Override
    public void clearDatabase() {
        realm.beginTransaction();
        realm.delete(UserRealm.class);
        realm.delete(BadgeRealm.class);
        realm.delete(AccessPlanRealm.class);
        realm.commitTransaction();
        realm.close();
        realm = Realm.getDefaultInstance();
    }

    /**
     * If a refresh token is given, or JWT is not in use, the whole database is wiped and a new
     * User holding only the tokens is stored, with 1000 passed as the executor's delay.
     * onTokenChanged then runs, and true follows 500 ms later. If JWT is on and refreshToken is
     * null, only the access token of the stored user is swapped and true is emitted on the next
     * loop pass.
     */
    @Override
    public Observable<Boolean> setUserToken(final String token,
                                            final String refreshToken,
                                            final Date refreshExpiration) {
        final PublishSubject<Boolean> subject = PublishSubject.create();
        if (refreshToken != null || !ContextInfo.getInstance().getBaseManager().shouldUseJWTAuthentication()) {
            ContextInfo.getInstance().clearDatabase();
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    UiThreadExecutor.runTask("", new Runnable() {
                        @Override
                        public void run() {
                            setUser(new User(token, null, refreshToken, refreshExpiration));
                            onTokenChanged(token);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    subject.onNext(true);
                                }
                            }, 500);
                        }
                    }, 1000);
                }
            });
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    updateUserToken(token);
                    subject.onNext(true);
                }
            });
        }
        return subject;
    }

    /**
     * A non-empty msisdn is first resolved through the repository, and if that resolution fails
     * the token request goes ahead with null. The same subject is returned in every case, so the
     * result arrives asynchronously.
     */
    public Observable<Pair<Boolean, T>> generateNewUserToken(final String msisdn, final int buildFlavor) {
        final PublishSubject<Pair<Boolean, T>> subject = PublishSubject.create();
        try {
            if (!TextUtils.isEmpty(msisdn)) {
                Repository.with().forUser().getMsisdn(msisdn).subscribe(new Action1<String>() {
                    @Override
                    public void call(String msisdn) {
                        getUserToken(subject, msisdn, buildFlavor);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        getUserToken(subject, null, buildFlavor);
                    }
                });
            } else
                getUserToken(subject, null, buildFlavor);
        } catch (Exception e) {
            e.printStackTrace();
            subject.onError(null);
        }
        return subject;
    }

    /**
     * The Boolean in the pair is true only when a non-empty msisdn was sent. For example, a failed
     * resolution sends null, which gives false. Repository errors pass straight to the subject.
     */
    private void getUserToken(final PublishSubject<Pair<Boolean, T>> subject, final String msisdn, int buildFlavor) {
        Repository.with().forUser().getNewUserToken(msisdn, buildFlavor).subscribe(new Action1<User>() {
            @Override
            public void call(User user) {
                subject.onNext(Pair.create(!TextUtils.isEmpty(msisdn), (T) user));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                subject.onError(throwable);
            }
        });
    }

    /**
     * Subclass hook run by setUserToken right after the new user is stored.
     */
    public abstract void onTokenChanged(String token);

    /**
     * Joins the currency, the price with two decimals in the app locale, "/" and the period label.
     * For example, currency "R$", price 9.9, a locale with comma decimals and a 30-day period give
     * "R$9,90/Mensal".
     */
    public static String getPriceAsString(Subscription subscription) {
        return ContextInfo.getInstance().getAppLocale().getCurrency() +
                String.format(ContextInfo.getInstance().getAppLocale().getLocale(), "%.2f", subscription.getPrice()) +
                "/" + UserManager.getRenewPeriodAsString(subscription);
    }

    /**
     * Renew periods of 1, 7, 15 and 30 days get fixed labels. Any other value prints as its number
     * of days, so 90 gives "90 dias".
     */
    public static String getRenewPeriodAsString(Subscription subscription) {
        switch (subscription.getRenewPeriod()) {
            case 1:
                return "Diário";
            case 7:
                return "Semanal";
            case 15:
                return "Quinzenal";
            case 30:
                return "Mensal";
            default:
                return subscription.getRenewPeriod() + " dias";
        }
    }

    /**
     * Rebuilds the stored user with every field copied and only the access token replaced. setUser
     * then deletes and rewrites the row. This goes through ContextInfo's user manager rather than
     * this instance. If no user is stored, getUser yields null and the task throws.
     */
    public void updateUserToken(String token) {
        UiThreadExecutor.runTask("", () -> {
            User user = (User) ContextInfo.getInstance().getUserManager().getUser();
            ContextInfo.getInstance().getUserManager().setUser(
                    new User(user.getId(), token, user.getName(), user.getLogin(), user.getProfileImage(),
                            user.getAdditionalAttribute1(), user.getAdditionalAttribute2(), user.getRankingPosition(),
                            user.getPoints(), user.getBadgeList(), user.getPhoneDDD(), user.getPhoneNumber(), user.getEmail(),
                            user.isFirstAccess(), user.isChangePassword(), user.getAccessPlanList(), user.getDocument(),
                            user.getRefreshToken(), user.getRefreshExpiration()));
        }, 0);
    }

    /**
     * Same copy as updateUserToken, but the refresh token and its expiration are replaced too.
     */
    public void updateUserTokens(String token, String refreshToken, Date refreshExpiration) {
        UiThreadExecutor.runTask("", () -> {
            User user = (User) ContextInfo.getInstance().getUserManager().getUser();
            ContextInfo.getInstance().getUserManager().setUser(
                    new User(user.getId(), token, user.getName(), user.getLogin(), user.getProfileImage(),
                            user.getAdditionalAttribute1(), user.getAdditionalAttribute2(), user.getRankingPosition(),
                            user.getPoints(), user.getBadgeList(), user.getPhoneDDD(), user.getPhoneNumber(), user.getEmail(),
                            user.isFirstAccess(), user.isChangePassword(), user.getAccessPlanList(), user.getDocument(),
                            refreshToken, refreshExpiration));
        }, 0);
    }

    /**
     * Checks run in order: an unmigrated flag gives true, and a server date past the refresh
     * expiration gives true. Otherwise the configured number of days is added to today. If the
     * expiration falls before that day, the answer is whether the network is connected; if not,
     * the answer is false. For example, with today as day 1 and 3 days added, an expiration on day
     * 2 depends on the network, while one on day 10 gives false.
     */
    public boolean shouldJWTTokenBeRefreshed(Context context) {
        try {
            boolean updatedToJWTTokenVersion = new JwtMigrationPreferences(context)
                    .updatedToJWTTokenVersion().get();
            
            if (!updatedToJWTTokenVersion) {
                return true;
            }

            Calendar currentDate = Calendar.getInstance();
            // Uses the server's date rather than the device clock, so changing the device date
            // does not shift the comparison.
            currentDate.setTime(DateUtils.getDateFromString(DateUtils.getCurrentServerDate()));

            Date todayDate = currentDate.getTime();
            if (todayDate.after(ContextInfo.getInstance().getUserManager().getUser().getRefreshExpiration())) {
                return true;
            }
            currentDate.add(Calendar.DAY_OF_YEAR, context.getResources().getInteger(R.integer.refresh_token_days_ask_for_login));
            Date askForLogin = currentDate.getTime();
            boolean validNetworkToAskForLogin = true;
            if (askForLogin.after(ContextInfo.getInstance().getUserManager().getUser().getRefreshExpiration())) {
                validNetworkToAskForLogin = AppUtils.isNetworkConnected(context);
            } else {
                return false;
            }

            return validNetworkToAskForLogin;
        } catch (Exception e) {
            // When the state can't be determined, ask for a refresh
            return true;
        }
    }
}
