package br.com.melrario.contextfeatured.model.values;

/**
 * Access state of a featured item, sent and stored by ordinal: FULL (0, also what an absent
 * status reads as) opens the item, BLOCKED shows it locked.
 */
public enum FEATURED_STATUS {
    FULL,
    BLOCKED;

    /**
     * Cached because values() builds a new array on every call.
     */
    public static final FEATURED_STATUS[] values = FEATURED_STATUS.values();
}
