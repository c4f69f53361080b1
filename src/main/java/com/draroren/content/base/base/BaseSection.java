/*
 * Describes one node of a section tree with an id, name, icon, action and action parameter, sort
 * order, badge count and root flag. Children are given either as resolved section objects or as a
 * list of ids, depending on which constructor is used, and the other list is left null. The type
 * parameter is bounded by the raw BaseSection so that subclasses can hold children of their own
 * type.
 */
package com.draroren.content.base.base;

import java.util.List;

public class BaseSection<T extends BaseSection> {

    private final int id;
    private final String name;
    private final String icon;
    private final String action;
    private final String actionParam;
    private final int order;
    private final int badgeCounter;
    private final boolean root;
    private final List<Integer> subSectionsIds;
    private final List<T> subSections;
    private final String description;
    private final String image;

    /**
     * Used when root comes before the list: the T list is stored by reference and subSectionsIds
     * is null, so callers must check which getter is filled.
     */
    public BaseSection(int id, String name, String icon, String action, String actionParam, int order, int badgeCounter,
                       boolean root, List<T> subSections, String description, String image) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.action = action;
        this.actionParam = actionParam;
        this.order = order;
        this.badgeCounter = badgeCounter;
        this.root = root;
        this.subSections = subSections;
        subSectionsIds = null;
        this.description = description;
        this.image = image;
    }

    /**
     * This overload differs from the first only in parameter order, with the ids list before root;
     * here subSections is null.
     */
    public BaseSection(int id, String name, String icon, String action, String actionParam, int order, int badgeCounter,
                       List<Integer> subSectionsIds, boolean root, String description, String image) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.action = action;
        this.actionParam = actionParam;
        this.order = order;
        this.badgeCounter = badgeCounter;
        this.root = root;
        this.subSectionsIds = subSectionsIds;
        subSections = null;
        this.description = description;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getAction() {
        return action;
    }

    public String getActionParam() {
        return actionParam;
    }

    public int getOrder() {
        return order;
    }

    public int getBadgeCounter() {
        return badgeCounter;
    }

    public boolean isRoot() {
        return root;
    }

    public List<Integer> getSubSectionsIds() {
        return subSectionsIds;
    }

    public List<T> getSubSections() {
        return subSections;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
