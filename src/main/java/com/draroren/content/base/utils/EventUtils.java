package com.draroren.content.base.utils;

/**
 * Values sent with the reader's events.
 */
public class EventUtils {

    /**
     * The reader modes, in the order of the stored reader-mode index (0 day, 1 night, 2 sepia).
     */
    public enum EPUB_THEME {
        DAY("day"), NIGHT("night"), SEPIA("sepia");

        private final String name;

        EPUB_THEME(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
