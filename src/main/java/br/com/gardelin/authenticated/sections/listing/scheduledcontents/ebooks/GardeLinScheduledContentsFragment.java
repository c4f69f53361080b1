/*
 * Builds the row data for a scheduled-contents section and supplies the adapter that draws it.
 * getMapFromList first sorts the incoming items into lists keyed by row status. It then adds rows
 * of the user's own books and of free items, read for the section or its subsections, and finally
 * drops every empty row. It returns the ordered row statuses together with the map. getAdapter
 * passes such a pair, with the activity's three colors, to
 * GardeLinScheduledContentsRecyclerAdapter.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.ebooks;

import android.os.Bundle;
import android.util.Pair;

import androidx.collection.SimpleArrayMap;

import br.com.gardelin.authenticated.baseui.BaseActivity;
import br.com.gardelin.authenticated.freecontent.FreeItem;
import br.com.gardelin.authenticated.freecontent.FreeItemManager;
import br.com.gardelin.authenticated.scheduledcontent.SCHEDULED_CONTENT_STATUS;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.BaseScheduledContentsFragment;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.BaseScheduledContentsRecyclerAdapter;
import br.com.gardelin.initializer.content.MiniBooksContentRealm;
import br.com.gardelin.initializer.content.MiniBooksContentRealmConverter;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;

import com.draroren.content.base.CONTENT_TASK_TYPE;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.model.ContentTask;
import com.draroren.flavor.model.Section;

import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class GardeLinScheduledContentsFragment extends BaseScheduledContentsFragment {
    /**
     * Cap applied separately to the user-content row and to the free row.
     */
    private int MAX_ROW_ITEMS = 20;

    /**
     * Stores the section id in the fragment arguments under the sectionId key.
     */
    public static GardeLinScheduledContentsFragment newInstance(int sectionId) {
        GardeLinScheduledContentsFragment fragment = new GardeLinScheduledContentsFragment();
        Bundle args = new Bundle();
        args.putInt("sectionId", sectionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BaseScheduledContentsRecyclerAdapter> T getAdapter(Pair<List<SCHEDULED_CONTENT_STATUS>, SimpleArrayMap<SCHEDULED_CONTENT_STATUS, List<ScheduledContent>>> content) {
        // Casts the hosting activity to BaseActivity to read its colors, so the fragment must be
        // attached to one.
        return (T) new GardeLinScheduledContentsRecyclerAdapter(getSectionId(), fragmentListener.getActivity(), content.first, content.second, ((BaseActivity) getActivity()).getPrimaryColor(), ((BaseActivity) getActivity()).getSecondaryColor(), ((BaseActivity) getActivity()).getTertiaryColor());
    }

    @Override
    public Pair<List<SCHEDULED_CONTENT_STATUS>, SimpleArrayMap<SCHEDULED_CONTENT_STATUS, List<ScheduledContent>>> getMapFromList(List<ScheduledContent> content) {
        SimpleArrayMap<SCHEDULED_CONTENT_STATUS, List<ScheduledContent>> map = new SimpleArrayMap<>();
        // Row order handed back with the map. Entries are later removed but never reordered.
        // SWAPPABLE gets a map list below but no entry here.
        List<SCHEDULED_CONTENT_STATUS> headers = new ArrayList<>();
        headers.add(SCHEDULED_CONTENT_STATUS.BANNER);
        headers.add(SCHEDULED_CONTENT_STATUS.HIGHLIGHT);
        headers.add(SCHEDULED_CONTENT_STATUS.SUBSCRIPTION);
        headers.add(SCHEDULED_CONTENT_STATUS.USER_CONTENT);
        headers.add(SCHEDULED_CONTENT_STATUS.BLOCKED);
        headers.add(SCHEDULED_CONTENT_STATUS.BLOCKED_AUX);
        headers.add(SCHEDULED_CONTENT_STATUS.FREE);

        map.put(SCHEDULED_CONTENT_STATUS.BANNER, new ArrayList<>());
        map.put(SCHEDULED_CONTENT_STATUS.HIGHLIGHT, new ArrayList<>());
        map.put(SCHEDULED_CONTENT_STATUS.SUBSCRIPTION, new ArrayList<>());
        map.put(SCHEDULED_CONTENT_STATUS.SWAPPABLE, new ArrayList<>());
        map.put(SCHEDULED_CONTENT_STATUS.USER_CONTENT, new ArrayList<>());
        map.put(SCHEDULED_CONTENT_STATUS.BLOCKED, new ArrayList<>());
        map.put(SCHEDULED_CONTENT_STATUS.BLOCKED_AUX, new ArrayList<>());
        map.put(SCHEDULED_CONTENT_STATUS.FREE, new ArrayList<>());

        for (ScheduledContent scheduledContent : content) {
            // An AVAILABLE_SWAPPABLE item with progress above zero is added to the highlight row
            // as a copy with status AVAILABLE, so its card and tap follow the available path. The
            // original item is not added.
            if (scheduledContent.getStatus().equals(SCHEDULED_CONTENT_STATUS.AVAILABLE_SWAPPABLE) && getContentManager().getContentByTaskId(scheduledContent.getIdTaskReference()).getProgress() > 0) {
                map.get(SCHEDULED_CONTENT_STATUS.HIGHLIGHT).add(new ScheduledContent(
                        scheduledContent.getName(),
                        scheduledContent.getImage(),
                        scheduledContent.getDate(),
                        scheduledContent.getAuthorList(),
                        scheduledContent.getPublisherList(),
                        scheduledContent.getDescription(),
                        scheduledContent.getAction(),
                        SCHEDULED_CONTENT_STATUS.AVAILABLE,
                        scheduledContent.getIdTaskReference(),
                        scheduledContent.getBannerImage(),
                        scheduledContent.getAccessPlan(),
                        scheduledContent.getListId(),
                        scheduledContent.getSectionList(),
                        scheduledContent.getGroupId(),
                        scheduledContent.getParameters()));
                continue;
            }

            if (scheduledContent.getStatus().equals(SCHEDULED_CONTENT_STATUS.BANNER)) {
                map.get(SCHEDULED_CONTENT_STATUS.BANNER).add(scheduledContent);
            } else if (scheduledContent.getStatus().equals(SCHEDULED_CONTENT_STATUS.AVAILABLE) || scheduledContent.getStatus().equals(SCHEDULED_CONTENT_STATUS.AVAILABLE_SWAPPABLE) || scheduledContent.getStatus().equals(SCHEDULED_CONTENT_STATUS.SWAPPABLE)) {
                // Other available and swappable items share the highlight row and keep their own
                // status.
                map.get(SCHEDULED_CONTENT_STATUS.HIGHLIGHT).add(scheduledContent);
            } else if (scheduledContent.getStatus().equals(SCHEDULED_CONTENT_STATUS.BLOCKED) && map.get(SCHEDULED_CONTENT_STATUS.BLOCKED).size() > 0 && map.get(SCHEDULED_CONTENT_STATUS.BLOCKED).get(0).getGroupId() != scheduledContent.getGroupId()) {
                map.get(SCHEDULED_CONTENT_STATUS.BLOCKED_AUX).add(new ScheduledContent(
                        scheduledContent.getName(),
                        scheduledContent.getImage(),
                        scheduledContent.getDate(),
                        scheduledContent.getAuthorList(),
                        scheduledContent.getPublisherList(),
                        scheduledContent.getDescription(),
                        scheduledContent.getAction(),
                        SCHEDULED_CONTENT_STATUS.BLOCKED,
                        scheduledContent.getIdTaskReference(),
                        scheduledContent.getBannerImage(),
                        scheduledContent.getAccessPlan(),
                        scheduledContent.getListId(),
                        scheduledContent.getSectionList(),
                        scheduledContent.getGroupId(),
                        scheduledContent.getParameters()));
            } else {
                // A status with no list in the map gets null from the lookup; the exception is
                // caught and that item is dropped.
                try {
                    map.get(scheduledContent.getStatus()).add(scheduledContent);
                } catch (Exception e) {

                }
            }
        }

        // Uses the fragment's sectionId field; the section manager's result is cast to Section.
        Section section = (Section) ContextInfo.getInstance().getSectionManager().getSection(sectionId);
        FreeItemManager freeManager = new FreeItemManager();
        List<FreeItem> freeBookList = new ArrayList<>();

        RealmQuery<MiniBooksContentRealm> bookListRealmQuery;

        // With subsections, the user's books and the free items both come from every subsection;
        // otherwise they come from this section alone.
        if (section.getSubSections() != null && !section.getSubSections().isEmpty()) {
            List<Integer> subSectionList = new ArrayList<>();
            for (int i = 0; i < section.getSubSections().size(); i++) {
                subSectionList.add(((Section) section.getSubSections().get(i)).getId());
            }
            Integer[] subSections = subSectionList.toArray(new Integer[subSectionList.size()]);
            // Matches TASK entries whose sectionList holds any of the subsection ids.
            bookListRealmQuery = getContentManager().getRealm().where(MiniBooksContentRealm.class).equalTo("type", "TASK").in("sectionList.value", subSections);

            for (int i = 0; i < subSectionList.size(); i++) {
                freeBookList.addAll(freeManager.getFreeItemListBySectionId(subSectionList.get(i)));
            }

        } else {
            bookListRealmQuery = getContentManager().getRealm().where(MiniBooksContentRealm.class).equalTo("type", "TASK").equalTo("sectionList.value", sectionId);
            freeBookList.addAll(freeManager.getFreeItemListBySectionId(sectionId));
        }

        // Newest assignments come first, so the cap below keeps the most recently assigned books.
        List<ContentTask> userBookList = MiniBooksContentRealmConverter.fromRealmList(bookListRealmQuery.findAll().sort(new String[]{"assignDate"}, new Sort[]{Sort.DESCENDING}));
        if (userBookList != null) {
            // Free item parameters hold task ids as text, and Integer.valueOf throws
            // NumberFormatException on a non-numeric value.
            List<Integer> freeItemIdList = Observable.from(freeBookList).map(freeItem -> Integer.valueOf(freeItem.getParameters())).toList().toBlocking().single();
            int idx = 0;
            for (ContentTask book : userBookList) {
                // idx counts only books actually added, so skipped free books don't use up the cap
                // of 20.
                if (idx >= MAX_ROW_ITEMS)
                    break;

                // Books that are also offered as free items are left out of this row.
                if (!freeItemIdList.contains(book.getTaskId())) {
                    idx++;

                    FEATURED_ACTION_TYPE action = FEATURED_ACTION_TYPE.CONTENT_DETAILS;
                    // Audiobooks get the AUDIO_DETAIL action; every other task type keeps
                    // CONTENT_DETAILS.
                    if (book.getTaskTypeId() == CONTENT_TASK_TYPE.AUDIOBOOK)
                        action = FEATURED_ACTION_TYPE.AUDIO_DETAIL;

                    // Built with null authors, publishers and banner image, zero list and group
                    // ids and empty parameters.
                    map.get(SCHEDULED_CONTENT_STATUS.USER_CONTENT).add(new ScheduledContent(book.getName(), book.getImage(), book.getAssignDate(), null, null, book.getDescription(), action, SCHEDULED_CONTENT_STATUS.USER_CONTENT, book.getTaskId(), null, book.getAccessPlan(), 0, book.getSectionList(), 0, ""));
                }
            }
        }

        int freeIdx = 0;
        // Free items keep the order in which they were collected, subsection by subsection, and
        // only the first 20 are added.
        for (FreeItem freeItem : freeBookList) {
            if (freeIdx >= MAX_ROW_ITEMS)
                break;

            freeIdx++;
            // The task reference is parsed from the parameters, as in the id list above.
            map.get(SCHEDULED_CONTENT_STATUS.FREE).add(new ScheduledContent(freeItem.getTitle(), freeItem.getImageUrl(), null, null, null, null, FEATURED_ACTION_TYPE.getEnum(freeItem.getAction()), SCHEDULED_CONTENT_STATUS.FREE, Integer.parseInt(freeItem.getParameters()), null, 0, 0, null, 0, ""));
        }

        // From here on, each empty list is removed together with its header, so the returned
        // headers name only rows that have items. A status that was never put in the map fails the
        // containsKey check and is skipped.
        if (map.containsKey(SCHEDULED_CONTENT_STATUS.USER_CONTENT) && map.get(SCHEDULED_CONTENT_STATUS.USER_CONTENT).size() == 0) {
            map.remove(SCHEDULED_CONTENT_STATUS.USER_CONTENT);
            headers.remove(SCHEDULED_CONTENT_STATUS.USER_CONTENT);
        }

        if (map.containsKey(SCHEDULED_CONTENT_STATUS.FREE) && map.get(SCHEDULED_CONTENT_STATUS.FREE).size() == 0) {
            map.remove(SCHEDULED_CONTENT_STATUS.FREE);
            headers.remove(SCHEDULED_CONTENT_STATUS.FREE);
        }

        if (map.containsKey(SCHEDULED_CONTENT_STATUS.SUBSCRIPTION) && map.get(SCHEDULED_CONTENT_STATUS.SUBSCRIPTION).size() == 0) {
            map.remove(SCHEDULED_CONTENT_STATUS.SUBSCRIPTION);
            headers.remove(SCHEDULED_CONTENT_STATUS.SUBSCRIPTION);
        }

        if (map.containsKey(SCHEDULED_CONTENT_STATUS.AVAILABLE_SWAPPABLE) && map.get(SCHEDULED_CONTENT_STATUS.AVAILABLE_SWAPPABLE).size() == 0) {
            map.remove(SCHEDULED_CONTENT_STATUS.AVAILABLE_SWAPPABLE);
            headers.remove(SCHEDULED_CONTENT_STATUS.AVAILABLE_SWAPPABLE);
        }

        if (map.containsKey(SCHEDULED_CONTENT_STATUS.AVAILABLE) && map.get(SCHEDULED_CONTENT_STATUS.AVAILABLE).size() == 0) {
            map.remove(SCHEDULED_CONTENT_STATUS.AVAILABLE);
            headers.remove(SCHEDULED_CONTENT_STATUS.AVAILABLE);
        }

        if (map.containsKey(SCHEDULED_CONTENT_STATUS.SWAPPABLE) && map.get(SCHEDULED_CONTENT_STATUS.SWAPPABLE).size() == 0) {
            map.remove(SCHEDULED_CONTENT_STATUS.SWAPPABLE);
            headers.remove(SCHEDULED_CONTENT_STATUS.SWAPPABLE);
        }

        if (map.containsKey(SCHEDULED_CONTENT_STATUS.HIGHLIGHT) && map.get(SCHEDULED_CONTENT_STATUS.HIGHLIGHT).size() == 0) {
            map.remove(SCHEDULED_CONTENT_STATUS.HIGHLIGHT);
            headers.remove(SCHEDULED_CONTENT_STATUS.HIGHLIGHT);
        }

        if (map.containsKey(SCHEDULED_CONTENT_STATUS.BLOCKED) && map.get(SCHEDULED_CONTENT_STATUS.BLOCKED).size() == 0) {
            map.remove(SCHEDULED_CONTENT_STATUS.BLOCKED);
            headers.remove(SCHEDULED_CONTENT_STATUS.BLOCKED);
        }

        if (map.containsKey(SCHEDULED_CONTENT_STATUS.BLOCKED_AUX) && map.get(SCHEDULED_CONTENT_STATUS.BLOCKED_AUX).size() == 0) {
            map.remove(SCHEDULED_CONTENT_STATUS.BLOCKED_AUX);
            headers.remove(SCHEDULED_CONTENT_STATUS.BLOCKED_AUX);
        }

        if (map.containsKey(SCHEDULED_CONTENT_STATUS.BANNER) && map.get(SCHEDULED_CONTENT_STATUS.BANNER).size() == 0) {
            map.remove(SCHEDULED_CONTENT_STATUS.BANNER);
            headers.remove(SCHEDULED_CONTENT_STATUS.BANNER);
        }

        // The pair has the type that getAdapter takes.
        return Pair.create(headers, map);
    }
}
