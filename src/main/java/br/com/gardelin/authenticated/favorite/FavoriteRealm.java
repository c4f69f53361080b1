/*
 * Realm-persisted row for one favorite, with the same fields as Favorite except that status is
 * kept as an int. FavoriteRealmConverter fills a row through the setters and reads it back through
 * the getters. Realm needs the public no-argument constructor to create instances.
 */
package br.com.gardelin.authenticated.favorite;

import io.realm.RealmObject;

public class FavoriteRealm extends RealmObject {

    private String type;
    private String title;
    private String subtitle;
    /**
     * Holds a FEATURED_STATUS ordinal. A value outside the enum's range makes conversion back to
     * Favorite throw.
     */
    private int status;
    private String image;
    /**
     * getFavoriteListObservable sorts by this column, referring to it by the string "order".
     */
    private int order;
    private String action;
    /**
     * FavoriteManager.getFavorite filters on this column by the string "parameters", so renaming
     * the field breaks that query.
     */
    private String parameters;

    public FavoriteRealm() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }
}
