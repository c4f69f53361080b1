/*
 * Picks one of two display profiles for a content item, each holding width and height multipliers
 * plus loading-placeholder, no-image-placeholder and icon drawable resource ids. The getEnum
 * overloads take different content models and reduce them to one rule: the audio profile is
 * returned only when the input clearly marks audio, and the book profile is the fallback for null,
 * missing or unrecognised data. FeaturedItem and FreeItem actions are turned into a
 * FEATURED_ACTION_TYPE first and then go through the switch overload.
 */
package br.com.gardelin;

import br.com.gardelin.authenticated.freecontent.FreeItem;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.sections.listing.content.base.UserAvailableContent;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;

import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;

import java.util.List;

public enum CONTENT_ITEM_SCALE {
    /**
     * With the same base size, audio items stay square (1.0 by 1.0) while book items are 0.7 wide
     * by 1.5 tall, so a base of 100 gives 70 by 150.
     */
    AUDIO_SCALE(1.0, 1.0, R.drawable.placeholder_generico, R.drawable.placeholder_sem_imagem_generico, R.drawable.icone_audiolivros),
    EPUB_SCALE(0.7, 1.5, R.drawable.placeholder_generico, R.drawable.placeholder_sem_imagem_generico, R.drawable.icone_livros);

    /**
     * Cached once because values() builds a new array copy on every call.
     */
    public static final CONTENT_ITEM_SCALE[] values = CONTENT_ITEM_SCALE.values();
    private final double horizontalScale;
    private final double verticalScale;
    private final int placeholderLoading;
    private final int placeholderNoImage;
    private final int icon;

    CONTENT_ITEM_SCALE(double horizontalScale, double verticalScale, int placeholderLoading, int placeholderNoImage, int icon) {
        this.horizontalScale = horizontalScale;
        this.verticalScale = verticalScale;
        this.placeholderLoading = placeholderLoading;
        this.placeholderNoImage = placeholderNoImage;
        this.icon = icon;
    }

    /**
     * Audio needs an audio part and no epub part, so a task holding both, or neither, gets
     * EPUB_SCALE.
     */
    public static CONTENT_ITEM_SCALE getEnum(UserAvailableContent content) {
        if (content != null &&
                content.getContentTask() != null &&
                content.getContentTask().getAudioContent() != null &&
                content.getContentTask().getEpubContent() == null)
            return CONTENT_ITEM_SCALE.AUDIO_SCALE;

        return CONTENT_ITEM_SCALE.EPUB_SCALE;
    }

    /**
     * A null item or a null action gives EPUB_SCALE; otherwise the overload matching the action's
     * type decides.
     */
    public static CONTENT_ITEM_SCALE getEnum(ScheduledContent content) {
        if (content != null &&
                content.getAction() != null) {
            return getEnum(content.getAction());
        }

        return CONTENT_ITEM_SCALE.EPUB_SCALE;
    }

    /**
     * The raw action is converted by FEATURED_ACTION_TYPE.getEnum, and the switch overload below
     * chooses the profile.
     */
    public static CONTENT_ITEM_SCALE getEnum(FeaturedItem item) {
        if (item != null &&
                item.getAction() != null) {
            return getEnum(FEATURED_ACTION_TYPE.getEnum(item.getAction()));
        }

        return CONTENT_ITEM_SCALE.EPUB_SCALE;
    }

    public static CONTENT_ITEM_SCALE getEnum(FreeItem item) {
        if (item != null &&
                item.getAction() != null) {
            return getEnum(FEATURED_ACTION_TYPE.getEnum(item.getAction()));
        }

        return CONTENT_ITEM_SCALE.EPUB_SCALE;
    }

    /**
     * Only AUDIO_DETAIL and AUDIO_LIST map to audio; null and every other constant fall back to
     * EPUB_SCALE.
     */
    public static CONTENT_ITEM_SCALE getEnum(FEATURED_ACTION_TYPE type) {
        if (type == null) {
            return CONTENT_ITEM_SCALE.EPUB_SCALE;
        }

        switch (type) {
            case EPUB_DETAIL:
            case EPUB_LIST:
                return CONTENT_ITEM_SCALE.EPUB_SCALE;
            case AUDIO_DETAIL:
            case AUDIO_LIST:
                return CONTENT_ITEM_SCALE.AUDIO_SCALE;
            default:
                return CONTENT_ITEM_SCALE.EPUB_SCALE;
        }
    }

    /**
     * Unlike the other overloads, task itself must not be null, because its content list is read
     * before any check.
     */
    public static CONTENT_ITEM_SCALE getEnum(ContentTask task) {
        if (task.getContentList() == null ||
                task.getContentList().isEmpty()) {
            return CONTENT_ITEM_SCALE.EPUB_SCALE;
        }

        // The emptiness check is made on getContentList, but the item is taken from
        // ContentTask.getItems, and its first entry must be a Content with a non-null type; only
        // that first item decides, so a list that starts with AUDIO gives AUDIO_SCALE even if
        // later items are EPUB.
        List<?> contentList = ContentTask.getItems(task);
        String type = ((Content) contentList.get(0)).getType();

        // The match is exact and case-sensitive, so "audio" or any other value falls through to
        // EPUB_SCALE.
        if (type.equals("AUDIO")) {
            return CONTENT_ITEM_SCALE.AUDIO_SCALE;
        } else if (type.equals("EPUB")) {
            return CONTENT_ITEM_SCALE.EPUB_SCALE;
        } else {
            return CONTENT_ITEM_SCALE.EPUB_SCALE;
        }
    }

    public double getHorizontalScale() {
        return horizontalScale;
    }

    public double getVerticalScale() {
        return verticalScale;
    }

    public int getPlaceholderLoading() {
        return placeholderLoading;
    }

    public int getPlaceholderNoImage() {
        return placeholderNoImage;
    }

    public int getIcon() {
        return icon;
    }
}
