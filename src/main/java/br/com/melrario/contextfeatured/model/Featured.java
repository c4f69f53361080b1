/*
 * Holds one featured row in fields that are set once in the constructor and only read afterwards.
 * The items and the section ids together say which sections show the row and what it contains.
 */
package br.com.melrario.contextfeatured.model;

import br.com.melrario.contextfeatured.model.values.FEATURED_CASE_TYPE;

import com.draroren.content.base.base.BaseFeatured;

import java.util.List;

/**
 * One featured row of a section's home: its type says how the items are shown (banner, cards,
 * categories...), sectionList the sections it belongs to.
 */
public class Featured extends BaseFeatured {

    private final int id;
    private final String title;
    private final FEATURED_CASE_TYPE type;
    private final List<FeaturedItem> featuredItemList;
    private final List<Integer> sectionList;
    private final String action;

    /**
     * Every argument is stored as given, with no null checks. The two lists are the caller's own
     * objects, not copies, so a later change to them also changes this row.
     */
    public Featured(int id, String title, FEATURED_CASE_TYPE type, List<FeaturedItem> featuredItemList, List<Integer> sectionList, String action) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.featuredItemList = featuredItemList;
        this.sectionList = sectionList;
        this.action = action;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public FEATURED_CASE_TYPE getType() {
        return type;
    }

    public List<FeaturedItem> getFeaturedItemList() {
        return featuredItemList;
    }

    public List<Integer> getSectionList() {
        return sectionList;
    }

    public String getAction() {
        return action;
    }
}
