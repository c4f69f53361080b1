/*
 * Realm model holding one level with its min and max bounds; every public getter and setter goes
 * through the realmGet$ and realmSet$ accessors, so a managed Realm proxy subclass can override
 * them to read and write the database while an unmanaged instance just uses the plain fields.
 */
package com.draroren.contextgamification.model;

import io.realm.RealmObject;
import io.realm.com_draroren_contextgamification_model_LevelRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class LevelRealm extends RealmObject
        implements com_draroren_contextgamification_model_LevelRealmRealmProxyInterface {

    private int level;
    private int min;
    private int max;

    public LevelRealm() {
        // Only a proxy subclass instance is a RealmObjectProxy; for a plain unmanaged object
        // created with new this step is skipped.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getLevel() {
        return realmGet$level();
    }

    public void setLevel(int level) {
        realmSet$level(level);
    }

    public int getMin() {
        return realmGet$min();
    }

    public void setMin(int min) {
        realmSet$min(min);
    }

    public int getMax() {
        return realmGet$max();
    }

    public void setMax(int max) {
        realmSet$max(max);
    }

    /**
     * These plain-field accessors serve unmanaged instances; callers should use the public getters
     * and setters so proxies stay in charge.
     */
    @Override
    public int realmGet$level() {
        return level;
    }

    @Override
    public int realmGet$max() {
        return max;
    }

    @Override
    public int realmGet$min() {
        return min;
    }

    @Override
    public void realmSet$level(int level) {
        this.level = level;
    }

    @Override
    public void realmSet$max(int max) {
        this.max = max;
    }

    @Override
    public void realmSet$min(int min) {
        this.min = min;
    }
}
