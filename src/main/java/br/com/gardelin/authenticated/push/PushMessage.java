/*
 * Immutable value holding one push notification, built by PushNotificationReceiver from the
 * message's data map. The string constants are the keys it reads from that map, and the getters
 * hand each field to the notification builder and to the intent that opens the app.
 */
package br.com.gardelin.authenticated.push;

import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;

public class PushMessage {

    public static final String ID = "push_id";
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    /**
     * The target type comes from the "action" key, not from a key named after the field.
     */
    public static final String TARGET = "action";
    public static final String TARGET_ID = "content_id";
    public static final String IMAGE = "image";

    private final String id;
    private final String title;
    private final String message;
    private final String imageUrl;
    private final FEATURED_ACTION_TYPE target;
    /**
     * Holds 0 when the payload has no "content_id" key.
     */
    private final int targetId;

    public PushMessage(String id, String title, String message, String imageUrl, FEATURED_ACTION_TYPE target, int targetId) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.imageUrl = imageUrl;
        this.target = target;
        this.targetId = targetId;
    }

    public String getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getMessage() {
        return this.message;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public int getTargetId() {
        return this.targetId;
    }

    public FEATURED_ACTION_TYPE getTarget() {
        return this.target;
    }

}
