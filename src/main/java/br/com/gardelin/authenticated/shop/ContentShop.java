/*
 * Holds one shop content entry as a set of final fields: the constructor takes every value once,
 * and the getters hand them back unchanged, with no validation or defaults.
 */
package br.com.gardelin.authenticated.shop;

import br.com.melrario.contextfeatured.model.FeaturedItem;

import java.util.List;

public class ContentShop {

    private final int taskReferenceId;
    private final String name;
    private final String description;
    private final String image;
    /**
     * The lists are stored by reference as passed in, so later changes to the caller's list show
     * through here and through the getters.
     */
    private final List<Integer> categoriesList;
    private final int contents;
    /**
     * Kept as the enum; its toString gives the code string, e.g. OFFERS_SUBSCRIPTION prints
     * "PayWall".
     */
    private final CONTENT_ACTION_TYPE action;
    private final String actionParams;
    private final List<FeaturedItem> featuredItemList;
    private final List<String> authorsList;
    private final List<String> publishersList;
    /**
     * Boxed, so it may be null when no size was given; unboxing a null value throws.
     */
    private final Integer size;
    private final boolean free;
    private final String isbn;

    /**
     * Arguments are assigned in order with no null checks, so any reference field may be null.
     * Position matters: several neighbouring parameters share a type (String name, description and
     * image; List<String> authors, then publishers), and swapping them still compiles.
     */
    public ContentShop(int taskReferenceId,
                       String name,
                       String description,
                       String image,
                       List<Integer> categoriesList,
                       int contents,
                       CONTENT_ACTION_TYPE action,
                       String actionParams,
                       List<FeaturedItem> featuredItemList,
                       List<String> authorsList,
                       List<String> publishersList,
                       Integer size,
                       boolean free,
                       String isbn) {

        this.taskReferenceId = taskReferenceId;
        this.name = name;
        this.description = description;
        this.image = image;
        this.categoriesList = categoriesList;
        this.contents = contents;
        this.action = action;
        this.actionParams = actionParams;
        this.featuredItemList = featuredItemList;
        this.authorsList = authorsList;
        this.publishersList = publishersList;
        this.size = size;
        this.free = free;
        this.isbn = isbn;
    }

    public int getTaskReferenceId() {
        return taskReferenceId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public List<Integer> getCategoriesList() {
        return categoriesList;
    }

    public int getContents() {
        return contents;
    }

    public CONTENT_ACTION_TYPE getAction() {
        return action;
    }

    public List<String> getPublishersList() {
        return publishersList;
    }

    public List<String> getAuthorsList() {
        return authorsList;
    }

    public String getActionParams() {
        return actionParams;
    }

    public List<FeaturedItem> getFeaturedItemList() {
        return featuredItemList;
    }

    public Integer getSize() {
        return size;
    }

    public boolean isFree() {
        return free;
    }

    public String getIsbn() {
        return isbn;
    }
}
