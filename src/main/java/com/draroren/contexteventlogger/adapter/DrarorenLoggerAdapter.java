package com.draroren.contexteventlogger.adapter;

import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.events.LOGGER_PARAM_VALUES;
import com.draroren.content.base.events.LOGGER_TYPE_VALUES;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.contexteventlogger.model.Event;
import com.draroren.contexteventlogger.repository.EventLoggerSharedPrefs;
import com.draroren.contexteventlogger.repository.Repository;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * sends the event to draroren backend
 * is saving the events in the shared prefs in case of failure of sync.
 */
public class DrarorenLoggerAdapter extends LoggerAdapter {

    private EventLoggerSharedPrefs mPrefs = new EventLoggerSharedPrefs(ContextInfo.getInstance().getContext());
    private String mType = "";

    /**
     * A missing, unreadable or unparsable stored list is treated as empty.
     */
    private synchronized List<Event> getSharedPrefs() {
        try {
            Gson gson = new Gson();
            String json = mPrefs.eventListJsonString().get();
            Type type = new TypeToken<List<Event>>() {
            }.getType();
            return gson.fromJson(json, type) != null ? gson.fromJson(json, type) : new ArrayList<>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Removes from the store only the events of a batch that was sent, plus entries with no type.
     * Events stored after the batch was read stay for the next send.
     */
    private synchronized void removeFromSharedPrefs(List<Event> sent) {
        Gson gson = new Gson();
        List<String> sentJson = new ArrayList<>();
        for (Event sentEvent : sent) {
            sentJson.add(gson.toJson(sentEvent));
        }
        List<Event> eventList = getSharedPrefs();
        Iterator<Event> iter = eventList.iterator();
        while (iter.hasNext()) {
            Event event = iter.next();
            if (event == null || event.getType() == null || sentJson.remove(gson.toJson(event))) {
                iter.remove();
            }
        }
        String json = gson.toJson(eventList);
        mPrefs.eventListJsonString().remove();
        mPrefs.eventListJsonString().put(json);
    }


    /**
     * Read, append and write happen under this instance's lock, so two failures do not overwrite
     * each other's event.
     */
    private synchronized void addToSharedPrefs(Event event) {
        List<Event> eventList = getSharedPrefs();
        Gson gson = new Gson();
        eventList.add(event);
        String json = gson.toJson(eventList);
        mPrefs.eventListJsonString().remove();
        mPrefs.eventListJsonString().put(json);
    }


    @Override
    public void logEvent(String type) {
        // A plain event is sent with null extra info.
        logEvent(type, null);
    }

    /**
     * sends the stored events together with the new one
     * when the network returns a valid answer, the stored list is cleared
     * otherwise the new event is added to the prefs
     */
    @Override
    public synchronized void logEvent(String type, JSONObject extraInfo) {
        mType = type;
        // The stored list is read here, under the lock. The new event is appended inside the task,
        // and entries with no type are removed before sending.
        List<Event> list = getSharedPrefs();
        UiThreadExecutor.runTask("", () -> {
            Event item = new Event(type, new Date(), extraInfo, getUserToken());
            list.add(item);
            Iterator<Event> iter = list.iterator();
            while (iter.hasNext()) {
                Event event = iter.next();
                if (event == null || event.getType() == null) {
                    iter.remove();
                }
            }
            // All stored events go in one call. Success removes the sent events from the store; an
            // error stores only this new event, since the older ones were never removed.
            Repository.with().forEventLogger().addEvent(list).subscribe(aBoolean -> {
                removeFromSharedPrefs(list);
                subscribeOnNext.call(aBoolean);
            }, error -> sendForError(type, error, item));
        }, 0L);

    }

    private void sendForError(String type, Throwable error, Event item) {
        if (isDebugMode()) {
            Log.e("TAG", "Error while sending event " + type + " " + (error != null ? error.getMessage() : ""));
        }
        addToSharedPrefs(item);
    }


    //network success reaction
    private Action1<Boolean> subscribeOnNext = aBoolean -> {
        // The sent events are removed from the store by the caller before this runs.
        if (isDebugMode()) {
            Log.d("TAG", "Event " + mType + "Handled " + aBoolean);
        }
    };


    @Override
    public void logEvent(LOGGER_TYPE_VALUES type) {

    }

    @Override
    public void logEvent(LOGGER_TYPE_VALUES type, Pair<LOGGER_PARAM_VALUES, Object>... params) {

    }

}
