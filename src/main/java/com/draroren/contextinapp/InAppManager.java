package com.draroren.contextinapp;

import android.content.Context;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.interfaces.InAppInterface;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextinapp.model.InAppItemRealm;
import com.draroren.contextinapp.model.InAppPurchaseObjectRealm;
import com.draroren.contextinapp.model.converter.InAppRealmConverter;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Realm-backed store of the plans on sale that a sync brings, and the picks the paywall and the
 * trial banners make from them. The app decides who may open a content and where its paywall
 * leads (canUserOpenContent, showPaymentWall). The Realm is opened in the constructor, so the
 * manager must be used on the thread that created it.
 */
public abstract class InAppManager implements InAppInterface<InAppItem> {

    private Realm realm;

    public InAppManager(Context context) {
        realm = Realm.getDefaultInstance();
    }

    /**
     * Every stored item, active or not, in the order the server sent them; an empty list when the
     * read fails.
     */
    @Override
    public List<InAppItem> getInAppList() {
        try {
            return InAppRealmConverter.fromRealmList(realm.where(InAppItemRealm.class).findAll());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * A sync's list replaces the stored one; a null list (no in-app list in the answer) keeps it.
     */
    @Override
    public void setInAppList(final List<InAppItem> inAppList) {
        if (inAppList == null) return;
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(InAppItemRealm.class);
                    realm.delete(InAppPurchaseObjectRealm.class);
                    for (InAppItemRealm item : InAppRealmConverter.toRealmList(inAppList)) {
                        realm.copyToRealm(item);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The items on sale now, in the stored order.
     */
    public List<InAppItem> getInAppActiveList() {
        List<InAppItem> list = new ArrayList<>();
        for (InAppItem item : getInAppList()) {
            if (item.isActive()) list.add(item);
        }
        return list;
    }

    /**
     * The first item on sale that offers a free trial (a trial of at least one day), or null.
     */
    public InAppItem getInAppTrial() {
        for (InAppItem item : getInAppActiveList()) {
            if (item.isHasTrial() && item.getTrialPeriod() > 0) return item;
        }
        return null;
    }

    /**
     * The currency, then the price with two decimals in the app locale: 19.9 gives "R$ 19,90".
     */
    public String getPriceAsString(InAppItem item) {
        return ContextInfo.getInstance().getAppLocale().getCurrency() +
                String.format(ContextInfo.getInstance().getAppLocale().getLocale(), "%.2f", item.getPrice());
    }

    @Override
    public void clearDatabase() {
        realm.beginTransaction();
        realm.delete(InAppItemRealm.class);
        realm.delete(InAppPurchaseObjectRealm.class);
        realm.commitTransaction();
    }
}
