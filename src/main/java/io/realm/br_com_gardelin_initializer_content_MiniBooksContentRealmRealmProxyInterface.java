/*
 * Declares the accessor pairs for every persisted MiniBooksContentRealm field, covering scalars,
 * Dates, a float, a long and several RealmList fields. One list holds MiniBooksContentRealm
 * elements, so an object of this type can contain others of the same type. Proxies implementing
 * the interface read and write each field only through these realmGet$ and realmSet$ methods.
 */
package io.realm;

import br.com.gardelin.initializer.content.MiniBooksContentRealm;

import com.draroren.content.base.database.IntRealm;
import com.draroren.contextcontents.model.ContentAttemptsRealm;
import com.draroren.contextcontents.model.ContentPointsRealm;
import com.draroren.contextcontents.model.UserPointsRealm;

import java.util.Date;

/**
 * Each getter is paired with a setter of exactly the same type, including the list fields, which
 * are replaced as whole RealmList values through their setters.
 */
public interface br_com_gardelin_initializer_content_MiniBooksContentRealmRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$order();
    public void realmSet$order(int value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public int realmGet$targetType();
    public void realmSet$targetType(int value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$metadata();
    public void realmSet$metadata(String value);
    public String realmGet$image();
    public void realmSet$image(String value);
    public int realmGet$accessPlan();
    public void realmSet$accessPlan(int value);
    /**
     * Section and category lists wrap ints in IntRealm objects, so each entry is a model object of
     * its own.
     */
    public RealmList<IntRealm> realmGet$sectionList();
    public void realmSet$sectionList(RealmList<IntRealm> value);
    public RealmList<IntRealm> realmGet$categoryList();
    public void realmSet$categoryList(RealmList<IntRealm> value);
    /**
     * The content list holds elements of this same model type, so objects can nest; a recursive
     * walk over it, such as a detached copy, needs a depth limit.
     */
    public RealmList<MiniBooksContentRealm> realmGet$contentList();
    public void realmSet$contentList(RealmList<MiniBooksContentRealm> value);
    public Date realmGet$expirationDate();
    public void realmSet$expirationDate(Date value);
    public int realmGet$taskTypeId();
    public void realmSet$taskTypeId(int value);
    public int realmGet$taskId();
    public void realmSet$taskId(int value);
    public int realmGet$maxAttempts();
    public void realmSet$maxAttempts(int value);
    public int realmGet$minScore();
    public void realmSet$minScore(int value);
    /**
     * scoreMandatory is a boolean kept separately from the int minScore.
     */
    public boolean realmGet$scoreMandatory();
    public void realmSet$scoreMandatory(boolean value);
    /**
     * The user points, content points and content attempts lists each hold a different model type
     * from another package.
     */
    public RealmList<UserPointsRealm> realmGet$userPointsList();
    public void realmSet$userPointsList(RealmList<UserPointsRealm> value);
    public RealmList<ContentPointsRealm> realmGet$contentPointsList();
    public void realmSet$contentPointsList(RealmList<ContentPointsRealm> value);
    public RealmList<ContentAttemptsRealm> realmGet$contentAttemptsList();
    public void realmSet$contentAttemptsList(RealmList<ContentAttemptsRealm> value);
    /**
     * Prerequisites are stored as IntRealm entries, like the section and category lists.
     */
    public RealmList<IntRealm> realmGet$prerequisites();
    public void realmSet$prerequisites(RealmList<IntRealm> value);
    public int realmGet$progress();
    public void realmSet$progress(int value);
    public int realmGet$spineIndex();
    public void realmSet$spineIndex(int value);
    /**
     * spineProgress is the only float field, declared next to the int spineIndex.
     */
    public float realmGet$spineProgress();
    public void realmSet$spineProgress(float value);
    public boolean realmGet$mandatory();
    public void realmSet$mandatory(boolean value);
    public int realmGet$consumablePortion();
    public void realmSet$consumablePortion(int value);
    public String realmGet$consumablePortionType();
    public void realmSet$consumablePortionType(String value);
    public String realmGet$destination();
    public void realmSet$destination(String value);
    public String realmGet$filename();
    public void realmSet$filename(String value);
    public int realmGet$slideTime();
    public void realmSet$slideTime(int value);
    public int realmGet$brand();
    public void realmSet$brand(int value);
    public boolean realmGet$synced();
    public void realmSet$synced(boolean value);
    public int realmGet$checkpoint();
    public void realmSet$checkpoint(int value);
    /**
     * Three Date fields are declared together here: assignDate, finishDate and createdAt.
     */
    public Date realmGet$assignDate();
    public void realmSet$assignDate(Date value);
    public Date realmGet$finishDate();
    public void realmSet$finishDate(Date value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    /**
     * lastUpdate is the only long field, held as a number rather than a Date.
     */
    public long realmGet$lastUpdate();
    public void realmSet$lastUpdate(long value);
}
