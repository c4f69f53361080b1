/*
 * Makes audio scale the default content item type.
 */
package br.com.gardelin.utils.custom;

import br.com.gardelin.CONTENT_ITEM_SCALE;

public class ContentPolicy {
    public static CONTENT_ITEM_SCALE getDefaultContentType() {
        return CONTENT_ITEM_SCALE.AUDIO_SCALE;
    }
}
