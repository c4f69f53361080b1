/*
 * Adds one-shot change requests to the sync manager. Each action stores its request in instance
 * fields and calls sync(); getSyncPayload copies those fields into the outgoing SyncPayload. When
 * the sync result or error arrives, the handlers reset every pending field to zero or null and
 * forward the outcome to the PublishSubject returned to the caller. Success also posts a SyncEvent
 * on the global bus. Incoming system contexts are split up by setSystemContext, which hands
 * scheduled content, free items and favorites to their managers.
 */
package br.com.gardelin.initializer.sync;

import android.content.Context;
import android.util.Pair;

import br.com.gardelin.authenticated.favorite.Favorite;
import br.com.gardelin.authenticated.favorite.FavoriteManager;
import br.com.gardelin.authenticated.freecontent.FreeItem;
import br.com.gardelin.authenticated.freecontent.FreeItemManager;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContentManager;
import br.com.gardelin.initializer.sync.payload.receive.SystemContextResponsePayload;
import br.com.gardelin.initializer.sync.payload.send.SyncPayload;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.interfaces.SystemContextInterface;
import com.draroren.contentsync.SyncEvent;
import com.draroren.contentsync.SyncManager;
import com.draroren.contentsync.repository.payload.SyncPayloadInterface;
import com.draroren.contextuserb2c.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class SyncModel extends SyncManager {

    /**
     * Pending request state shared by every action. Zero for ids and null for the rest mean
     * nothing to send, and values stay set until a result handler resets them.
     */
    private int contentIdToAdd = 0;
    private int contentIdToRemove = 0;
    private int contentNewContent = 0;
    private int contentOldContent = 0;
    private Integer scheduledContentGroupId = null;
    private List<Pair<Integer, String>> favoritesToRemoveList = null;
    private List<Pair<Integer, String>> favoritesToAddList = null;
    private Boolean acceptTerms = null;
    private Context context;

    public SyncModel(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public SyncPayloadInterface getSyncPayload() {
        // Sends the last update as a string, the contents and badges marked for sync, then the
        // pending fields. Note the old content id comes before the new one, matching the
        // SyncPayload constructor's order. The user manager must be a UserManager for the cast to
        // hold.
        return new SyncPayload(String.valueOf(getLastUpdate()), ContextInfo.getInstance().getContentManager().getContentsToSync(), ((UserManager) (ContextInfo.getInstance().getUserManager())).getBadgesToSync(), contentIdToAdd, contentIdToRemove, contentOldContent, contentNewContent, scheduledContentGroupId, acceptTerms, favoritesToAddList, favoritesToRemoveList);
    }

    /**
     * sync() is subscribed here rather than by the caller, so the request runs even if nobody
     * subscribes to the returned subject.
     */
    public Observable<Boolean> removeContent(int id) {

        this.contentIdToRemove = id;

        PublishSubject<Boolean> subject = PublishSubject.create();

        Observable<Boolean> sync = sync();

        sync.subscribe(onSubscribe(subject), onError(subject));
        return subject;
    }


    public Observable<Boolean> addContent(int id) {

        this.contentIdToAdd = id;

        PublishSubject<Boolean> subject = PublishSubject.create();
        try {
            // The tracking event carries the id as "idTaskReference"; a JSON failure is swallowed,
            // so tracking never stops the sync.
            JSONObject obj = new JSONObject().put("idTaskReference", id);
            ContextInfo.getInstance().getEventsManager().trackEvent("CONTENT_ADD", obj);
        } catch (JSONException e) {
            // tracking failures are ignored
        }

        Observable<Boolean> sync = sync();

        sync.subscribe(onSubscribe(subject), onError(subject));
        return subject;
    }

    public Observable<Boolean> addFavorite(int id, String bookReferenceId) {

        // Replaces any earlier list instead of appending, so only this call's pair is sent.
        favoritesToAddList = new ArrayList<>();
        Pair<Integer, String> pair = Pair.create(id, bookReferenceId);
        favoritesToAddList.add(pair);

        PublishSubject<Boolean> subject = PublishSubject.create();
        try {
            JSONObject obj = new JSONObject().put("idTaskReference", id);
            ContextInfo.getInstance().getEventsManager().trackEvent("FAVORITE_ADD", obj);
        } catch (JSONException e) {
            // tracking failures are ignored
        }


        Observable<Boolean> sync = sync();

        sync.subscribe(onSubscribe(subject), onError(subject));
        return subject;
    }

    /**
     * Sends both pairs in one sync, but the tracking event records only the first id.
     */
    public Observable<Boolean> addFavorite(int id, String bookReferenceId, int id2, String bookReferenceId2) {

        favoritesToAddList = new ArrayList<>();

        Pair<Integer, String> pair = Pair.create(id, bookReferenceId);
        favoritesToAddList.add(pair);

        Pair<Integer, String> pair2 = Pair.create(id2, bookReferenceId2);
        favoritesToAddList.add(pair2);

        PublishSubject<Boolean> subject = PublishSubject.create();
        try {
            JSONObject obj = new JSONObject().put("idTaskReference", id);
            ContextInfo.getInstance().getEventsManager().trackEvent("FAVORITE_ADD", obj);
        } catch (JSONException e) {
            // tracking failures are ignored
        }

        Observable<Boolean> sync = sync();

        sync.subscribe(onSubscribe(subject), onError(subject));
        return subject;
    }


    public Observable<Boolean> removeFavorite(int id, String bookReferenceId) {
        // A fresh list again, so only this one pair is marked for removal.
        favoritesToRemoveList = new ArrayList<>();
        Pair<Integer, String> pair = Pair.create(id, bookReferenceId);
        favoritesToRemoveList.add(pair);

        PublishSubject<Boolean> subject = PublishSubject.create();


        Observable<Boolean> sync = sync();

        sync.subscribe(onSubscribe(subject), onError(subject));
        return subject;
    }

    @Override
    public Class getParserPayload() {
        // Tells the base manager to parse sync responses as SystemContextResponsePayload.
        return SystemContextResponsePayload.class;
    }

    /**
     * Resets all eight pending fields before notifying anyone. A subscriber that starts a new
     * action from onNext therefore sets its fields after the reset, and they survive.
     */
    private Action1<Boolean> onSubscribe(PublishSubject<Boolean> subject) {

        return aBoolean -> {

            //Resetar informação de incluir ou remover conteudo
            contentIdToAdd = 0;
            contentIdToRemove = 0;
            contentNewContent = 0;
            scheduledContentGroupId = null;
            favoritesToRemoveList = null;
            favoritesToAddList = null;
            acceptTerms = null;
            contentOldContent = 0;

            subject.onNext(aBoolean);
            ContextInfo.getInstance().getBus().post(new SyncEvent(aBoolean));


        };

    }

    /**
     * Clears the same fields on failure and passes the throwable on; no SyncEvent is posted in
     * this case.
     */
    private Action1<Throwable> onError(PublishSubject<Boolean> subject) {

        return throwable -> {

            //Resetar informação de incluir ou remover conteudo
            contentIdToAdd = 0;
            contentIdToRemove = 0;
            contentNewContent = 0;
            contentOldContent = 0;
            favoritesToRemoveList = null;
            favoritesToAddList = null;
            acceptTerms = null;
            scheduledContentGroupId = null;
            subject.onError(throwable);

        };
    }

    /**
     * The base class stores the context first. A non-null context must be a SystemContext, or the
     * casts below throw. Scheduled content and free items are forwarded only when present, but the
     * favorite list is forwarded even when null.
     */
    @Override
    public void setSystemContext(SystemContextInterface systemContext) {
        //noinspection ConstantConditions
        super.setSystemContext(systemContext);

        if (systemContext != null) {
            if (((SystemContext) systemContext).getScheduledContentList() != null) {
                addScheduledContent(((SystemContext) systemContext).getScheduledContentList());
            }
        }
        if (systemContext != null) {
            if (((SystemContext) systemContext).getFreeItemList() != null) {
                addFreeItem(((SystemContext) systemContext).getFreeItemList());
            }
        }

        if (systemContext != null) {
            addFavoriteList(((SystemContext) systemContext).getFavoriteList());
        }
    }

    private void addScheduledContent(List<ScheduledContent> scheduledContentList) {
        // A new manager instance is created for every update.
        new ScheduledContentManager().setScheduledContentList(scheduledContentList);
    }

    private void addFreeItem(List<FreeItem> freeItemList) {
        new FreeItemManager().setFreeItemList(freeItemList);
    }

    protected void addFavoriteList(List<Favorite> favoriteList) {
        // Uses the context saved in the constructor to reach the favorite manager.
        FavoriteManager.getInstance_(context).setFavoriteList(favoriteList);
    }

    @Override
    public void addContents(List systemContextList) {
        super.addContents(systemContextList);
    }

    public Observable<Boolean> acceptTerms() {
        // The flag goes out with the next payload only; the result handlers set it back to null.
        acceptTerms = true;
        PublishSubject<Boolean> subject = PublishSubject.create();
        sync().subscribe(onSubscribe(subject), onError(subject));
        return subject;
    }

    /**
     * Records the old and new content ids and an optional group id (null is allowed), all sent
     * together in one sync.
     */
    public Observable<Boolean> swapContent(int oldContent, int newContent, Integer scheduledContentId) {
        this.contentOldContent = oldContent;
        this.contentNewContent = newContent;
        this.scheduledContentGroupId = scheduledContentId;

        PublishSubject<Boolean> subject = PublishSubject.create();

        sync().subscribe(onSubscribe(subject), onError(subject));

        return subject;
    }

}
