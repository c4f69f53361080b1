/*
 * Turns user-content response payloads from a sync into the content model classes, and turns a
 * content's user points into a gamification payload for sending. fromPayload switches on the
 * payload's type string and picks one constructor per type. Nested child payloads are converted
 * with the same OrderWrap, so one running counter is shared across the whole tree. That counter is
 * advanced for mandatory leaf items before any child is converted. getLongFromDateString is a
 * local timestamp parser that the TASK and NOTIFICATION branches use for the last-update value.
 */
package br.com.gardelin.initializer.sync.payload.converter;

import br.com.gardelin.initializer.content.ContentTaskMiniBooks;
import br.com.gardelin.initializer.sync.payload.receive.UserContentResponsePayload;
import br.com.gardelin.initializer.sync.payload.send.GamificationPayload;
import br.com.gardelin.initializer.sync.payload.send.UserGamificationPayload;

import com.draroren.content.base.CONTENT_TASK_TYPE;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentGroup;
import com.draroren.content.base.model.FileModel;
import com.draroren.content.base.model.UserPoints;
import com.draroren.content.base.utils.DateUtils;
import com.draroren.content.base.values.CONTENT_STATUS;
import com.draroren.content.base.values.TARGET_TYPE;
import com.draroren.contentaudio.ContentAudio;
import com.draroren.contentlink.model.ContentLink;
import com.draroren.contenttext.model.ContentText;
import com.draroren.epublib.ContentEpub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContentConverter {
    /**
     * Returns the content subclass that matches the payload type, cast to whatever T the caller
     * asks for. The cast is unchecked, so a mismatch between T and the type string only fails
     * where the result is assigned. The type must be non-null, because the first check calls
     * equals on it and would throw NullPointerException. Types are matched case-sensitively, and a
     * type that is not listed yields null.
     */
    public static <T extends Content> T fromPayload(UserContentResponsePayload contentResponsePayload, OrderWrap orderWrap) {
        // A null payload yields null, and the counter is left unchanged.
        if (contentResponsePayload == null) return null;

        // The counter moves only for mandatory items whose type is not TASK, GROUP or COURSE. For
        // example, with the counter at 0, a mandatory TEXT raises it to 1 and is built with order
        // 1. A following non-mandatory TEXT leaves it at 1 and also gets order 1. A mandatory
        // GROUP does not move it, but its children keep counting from the same value.
        // OrderWrap.value is package-private, which is why this class in the same package can
        // write to it directly.
        if (!contentResponsePayload.getType().equals("TASK")
                && !contentResponsePayload.getType().equals("GROUP")
                && !contentResponsePayload.getType().equals("COURSE")
                && contentResponsePayload.isMandatory())
            orderWrap.value++;

        switch (contentResponsePayload.getType()) {
            // TASK and NOTIFICATION share one branch. They keep the server's own order value and
            // not the counter.
            case "TASK":
            case "NOTIFICATION":
                // Children are converted after this node's increment and with the same OrderWrap.
                // The status and task-type integers are used as indexes into CONTENT_STATUS.values
                // and CONTENT_TASK_TYPE.values, so they must lie within those arrays. The
                // last-update time goes through this class's own parser, not DateUtils.
                return (T) new ContentTaskMiniBooks(
                        contentResponsePayload.getId(),
                        contentResponsePayload.getType(),
                        contentResponsePayload.getName(),
                        contentResponsePayload.getImage(),
                        contentResponsePayload.getOrder(),
                        contentResponsePayload.getProgress(),
                        contentResponsePayload.getContentPoints(),
                        contentResponsePayload.getUserPoints(),
                        contentResponsePayload.getPrerequisitesList(),
                        UserContentResponsePayload.toObjectList(contentResponsePayload.getContentResponsePayloads(), orderWrap),
                        contentResponsePayload.getSectionList(),
                        CONTENT_STATUS.values[contentResponsePayload.getStatus()],
                        DateUtils.getDateFromString(contentResponsePayload.getExpiration()),
                        DateUtils.getDateFromString(contentResponsePayload.getCreatedAt()),
                        DateUtils.getDateFromString(contentResponsePayload.getAssignDate()),
                        contentResponsePayload.getIdTaskReference(),
                        contentResponsePayload.isMandatory(),
                        contentResponsePayload.getCategoryList(),
                        contentResponsePayload.getConsumablePortion(),
                        contentResponsePayload.getConsumablePortionType(),
                        contentResponsePayload.getDescription(),
                        contentResponsePayload.getCheckpoint(),
                        getLongFromDateString(contentResponsePayload.getLastUpdate()),
                        DateUtils.getDateFromString(contentResponsePayload.getFinishDate()),
                        contentResponsePayload.getMetadataString(),
                        contentResponsePayload.getAccessPlan(),
                        CONTENT_TASK_TYPE.values[contentResponsePayload.getIdTaskType()]
                );
            // MINIBOOKS builds the same type with the same arguments as TASK, except that the
            // last-update time is parsed by DateUtils.getLongFromDateString.
            case "MINIBOOKS":
                return (T) new ContentTaskMiniBooks(
                        contentResponsePayload.getId(),
                        contentResponsePayload.getType(),
                        contentResponsePayload.getName(),
                        contentResponsePayload.getImage(),
                        contentResponsePayload.getOrder(),
                        contentResponsePayload.getProgress(),
                        contentResponsePayload.getContentPoints(),
                        contentResponsePayload.getUserPoints(),
                        contentResponsePayload.getPrerequisitesList(),
                        UserContentResponsePayload.toObjectList(contentResponsePayload.getContentResponsePayloads(), orderWrap),
                        contentResponsePayload.getSectionList(),
                        CONTENT_STATUS.values[contentResponsePayload.getStatus()],
                        DateUtils.getDateFromString(contentResponsePayload.getExpiration()),
                        DateUtils.getDateFromString(contentResponsePayload.getCreatedAt()),
                        DateUtils.getDateFromString(contentResponsePayload.getAssignDate()),
                        contentResponsePayload.getIdTaskReference(),
                        contentResponsePayload.isMandatory(),
                        contentResponsePayload.getCategoryList(),
                        contentResponsePayload.getConsumablePortion(),
                        contentResponsePayload.getConsumablePortionType(),
                        contentResponsePayload.getDescription(),
                        contentResponsePayload.getCheckpoint(),
                        DateUtils.getLongFromDateString(contentResponsePayload.getLastUpdate()),
                        DateUtils.getDateFromString(contentResponsePayload.getFinishDate()),
                        contentResponsePayload.getMetadataString(),
                        contentResponsePayload.getAccessPlan(),
                        CONTENT_TASK_TYPE.values[contentResponsePayload.getIdTaskType()]
                );

            // COURSE and GROUP become a ContentGroup. It uses the payload's order and converted
            // children, but takes no section, category, status, expiration or task-type values.
            case "COURSE":
            case "GROUP":
                return (T) new ContentGroup(
                        contentResponsePayload.getId(),
                        contentResponsePayload.getType(),
                        contentResponsePayload.getName(),
                        contentResponsePayload.getImage(),
                        contentResponsePayload.getOrder(),
                        contentResponsePayload.getProgress(),
                        contentResponsePayload.getContentPoints(),
                        contentResponsePayload.getUserPoints(),
                        contentResponsePayload.getPrerequisitesList(),
                        UserContentResponsePayload.toObjectList(contentResponsePayload.getContentResponsePayloads(), orderWrap),
                        contentResponsePayload.isMandatory(),
                        contentResponsePayload.getConsumablePortion(),
                        contentResponsePayload.getConsumablePortionType(),
                        contentResponsePayload.getDescription(),
                        contentResponsePayload.getCheckpoint(),
                        DateUtils.getLongFromDateString(contentResponsePayload.getLastUpdate()),
                        DateUtils.getDateFromString(contentResponsePayload.getFinishDate()),
                        contentResponsePayload.getMetadataString()
                );
            // From here on, leaf types take the current counter value as their order in place of
            // the payload's order, and they convert no children. EPUB stores a file name that
            // FileModel derives from the file URL.
            case "EPUB":
                return (T) new ContentEpub(
                        contentResponsePayload.getId(),
                        contentResponsePayload.getType(),
                        contentResponsePayload.getName(),
                        contentResponsePayload.getImage(),
                        orderWrap.value,
                        contentResponsePayload.getProgress(),
                        contentResponsePayload.getContentPoints(),
                        contentResponsePayload.getUserPoints(),
                        contentResponsePayload.getPrerequisitesList(),
                        FileModel.getFileNameFromUrl(contentResponsePayload.getFile()),
                        contentResponsePayload.isMandatory(),
                        contentResponsePayload.getConsumablePortion(),
                        contentResponsePayload.getConsumablePortionType(),
                        contentResponsePayload.getDescription(),
                        contentResponsePayload.getSpineIndex(),
                        contentResponsePayload.getSpineProgress(),
                        contentResponsePayload.getCheckpoint(),
                        DateUtils.getLongFromDateString(contentResponsePayload.getLastUpdate()),
                        DateUtils.getDateFromString(contentResponsePayload.getFinishDate()),
                        contentResponsePayload.getMetadataString()
                );
            // TEXT passes only the common fields and carries no file or target.
            case "TEXT":
                return (T) new ContentText(
                        contentResponsePayload.getId(),
                        contentResponsePayload.getType(),
                        contentResponsePayload.getName(),
                        contentResponsePayload.getImage(),
                        orderWrap.value,
                        contentResponsePayload.getProgress(),
                        contentResponsePayload.getContentPoints(),
                        contentResponsePayload.getUserPoints(),
                        contentResponsePayload.getPrerequisitesList(),
                        contentResponsePayload.isMandatory(),
                        contentResponsePayload.getConsumablePortion(),
                        contentResponsePayload.getConsumablePortionType(),
                        contentResponsePayload.getDescription(),
                        contentResponsePayload.getCheckpoint(),
                        DateUtils.getLongFromDateString(contentResponsePayload.getLastUpdate()),
                        DateUtils.getDateFromString(contentResponsePayload.getFinishDate()),
                        contentResponsePayload.getMetadataString()
                );
            // LINK reads an optional target object. When the target is absent, it falls back to
            // TARGET_TYPE.UNKNOWN with a null destination instead of failing.
            case "LINK":
                // These locals are declared inside the switch block, so no other case may declare
                // names that clash with them.
                TARGET_TYPE targetType = TARGET_TYPE.UNKNOWN;
                String targetDestination = null;
                if (contentResponsePayload.getTargetPayload() != null) {
                    targetType = TARGET_TYPE.getEnum(contentResponsePayload.getTargetPayload().getType());
                    targetDestination = contentResponsePayload.getTargetPayload().getDestination();
                }
                return (T) new ContentLink(
                        contentResponsePayload.getId(),
                        contentResponsePayload.getType(),
                        contentResponsePayload.getName(),
                        contentResponsePayload.getImage(),
                        orderWrap.value,
                        contentResponsePayload.getProgress(),
                        contentResponsePayload.getContentPoints(),
                        contentResponsePayload.getUserPoints(),
                        contentResponsePayload.getPrerequisitesList(),
                        targetType,
                        targetDestination,
                        contentResponsePayload.isMandatory(),
                        contentResponsePayload.getConsumablePortion(),
                        contentResponsePayload.getConsumablePortionType(),
                        contentResponsePayload.getDescription(),
                        contentResponsePayload.getCheckpoint(),
                        DateUtils.getLongFromDateString(contentResponsePayload.getLastUpdate()),
                        DateUtils.getDateFromString(contentResponsePayload.getFinishDate()),
                        contentResponsePayload.getMetadataString()
                );
            // AUDIO derives its file name with a different FileModel helper from EPUB. It passes a
            // fixed true just after the last-update value.
            case "AUDIO":
                return (T) new ContentAudio(
                        contentResponsePayload.getId(),
                        contentResponsePayload.getType(),
                        contentResponsePayload.getName(),
                        contentResponsePayload.getImage(),
                        orderWrap.value,
                        contentResponsePayload.getProgress(),
                        contentResponsePayload.getContentPoints(),
                        contentResponsePayload.getUserPoints(),
                        contentResponsePayload.getPrerequisitesList(),
                        FileModel.getFileNameWithExtensionFromUrl(contentResponsePayload.getFile()),
                        contentResponsePayload.isMandatory(),
                        contentResponsePayload.getConsumablePortion(),
                        contentResponsePayload.getConsumablePortionType(),
                        contentResponsePayload.getDescription(),
                        contentResponsePayload.getCheckpoint(),
                        DateUtils.getLongFromDateString(contentResponsePayload.getLastUpdate()),
                        true,
                        DateUtils.getDateFromString(contentResponsePayload.getFinishDate()),
                        contentResponsePayload.getMetadataString()
                );
            // A payload whose type is the literal "UNKNOWN" still produces a plain base Content.
            // Any other unlisted type falls through to null.
            case "UNKNOWN":
                return (T) new Content(
                        contentResponsePayload.getId(),
                        contentResponsePayload.getType(),
                        contentResponsePayload.getName(),
                        contentResponsePayload.getImage(),
                        orderWrap.value,
                        contentResponsePayload.getProgress(),
                        contentResponsePayload.getContentPoints(),
                        contentResponsePayload.getUserPoints(),
                        contentResponsePayload.getPrerequisitesList(),
                        contentResponsePayload.isMandatory(),
                        contentResponsePayload.getConsumablePortion(),
                        contentResponsePayload.getConsumablePortionType(),
                        contentResponsePayload.getDescription(),
                        contentResponsePayload.getCheckpoint(),
                        DateUtils.getLongFromDateString(contentResponsePayload.getLastUpdate()),
                        DateUtils.getDateFromString(contentResponsePayload.getFinishDate()),
                        contentResponsePayload.getMetadataString()
                );

            // Callers must handle null here, for example when they collect the results into a
            // list.
            default:
                return null;
        }
    }

    /**
     * Parses a timestamp of the form year-month-day, then a literal T, then hours, minutes and
     * seconds, into epoch milliseconds. Any failure, including a null argument, returns 0. A 0
     * result therefore cannot be told apart from a real epoch-zero time.
     */
    public static long getLongFromDateString(String receivedDate) {
        try {
            // A new SimpleDateFormat is created on every call, so no instance of this
            // non-thread-safe class is shared. The default time zone applies.
            // DateFormat.parse(String) stops at the end of the pattern, so any trailing text after
            // the seconds is ignored and does not cause a failure.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Locale("pt", "BR")).parse(receivedDate).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Builds a send payload from the content's UserPoints. It returns null when there is nothing
     * to send, so callers can skip the request.
     */
    public static GamificationPayload toGamification(Content content) {
        // A null content, a null points list and an empty points list are all treated the same
        // way.
        if (content == null || content.getUserPointsList() == null || content.getUserPointsList().isEmpty()) {
            return null;
        }

        List<UserGamificationPayload> userGamificationPayloadList = new ArrayList<>();
        // Entries are mapped one to one and keep the list's order.
        for (UserPoints userPoints : content.getUserPointsList()) {
            UserGamificationPayload userGamificationPayload = new UserGamificationPayload(
                   userPoints.getTypeId(),
                    userPoints.getPoints(),
                    userPoints.getType().name());
            userGamificationPayloadList.add(userGamificationPayload);
        }
        return new GamificationPayload(userGamificationPayloadList);
    }
}
