/*
 * Builds the section's grouped listing. getMapFromList sorts scheduled contents into status
 * buckets and adds the user's own tasks from Realm that are neither free items nor already
 * available. getAdapter wraps the resulting ordered status list and map in a
 * MiniBooksScheduledContentsRecyclerAdapter coloured from the BaseActivity. On view creation a
 * preference flag makes the categories filter dialog appear at most once, and only to platinum
 * users. On a configuration change a dialog found under its tag is dismissed and shown again.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.minibooks;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.DialogFragment;

import br.com.gardelin.authenticated.baseui.BaseActivity;
import br.com.gardelin.authenticated.freecontent.FreeItemManager;
import br.com.gardelin.authenticated.scheduledcontent.SCHEDULED_CONTENT_STATUS;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.sections.listing.categoriesselection.AyaMiniBooksCategoriesFilterDialog;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.BaseScheduledContentsFragment;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.BaseScheduledContentsRecyclerAdapter;
import br.com.gardelin.initializer.content.MiniBooksContentRealm;
import br.com.gardelin.initializer.content.MiniBooksContentRealmConverter;
import br.com.gardelin.initializer.user.UserModel;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.model.ContentTask;

import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.Observable;

public class MiniBooksScheduledContentsFragment extends BaseScheduledContentsFragment {

    public static MiniBooksScheduledContentsFragment newInstance(int sectionId) {
        MiniBooksScheduledContentsFragment fragment = new MiniBooksScheduledContentsFragment();
        Bundle args = new Bundle();
        // The argument key must stay "sectionId" for the value to be found when the fragment is
        // restored.
        args.putInt("sectionId", sectionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without an activity the preference is not written, so the one-time dialog check runs
        // again on the next view creation.
        if (getActivity() == null)
            return;

        MiniBooksAppPreferences appPreferences = new MiniBooksAppPreferences(getActivity());
        if (!appPreferences.hasShowCategoriesDialog().get()) {
            UserModel userModel = (UserModel) ContextInfo.getInstance().getUserManager();
            if (userModel.isPlatinumUser(sectionId) && !appPreferences.hasShowCategoriesDialog().get()) {
                AyaMiniBooksCategoriesFilterDialog.display(getActivity().getSupportFragmentManager());
            }
            // The flag is set whether or not the dialog was shown, so a user who is not platinum
            // at this first check never gets the dialog later.
            appPreferences.hasShowCategoriesDialog().put(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        final String dialogTag = "AyaMiniBooksCategoriesFilterDialog";

        // The lookup only finds the dialog if it was added under this exact tag. When none is
        // showing, nothing is redisplayed.
        DialogFragment categoriesFilterDialog = (DialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(dialogTag);
        if (null != categoriesFilterDialog) {
            categoriesFilterDialog.dismiss();
            // Replaces the showing dialog with a fresh instance after the configuration change.
            AyaMiniBooksCategoriesFilterDialog.display(getActivity().getSupportFragmentManager());
        }
    }

    @Override
    public <T extends BaseScheduledContentsRecyclerAdapter> T getAdapter(Pair<List<SCHEDULED_CONTENT_STATUS>, SimpleArrayMap<SCHEDULED_CONTENT_STATUS, List<ScheduledContent>>> scheduledContentMap) {
        // The unchecked cast means callers receive this concrete adapter type. The hosting
        // activity must be a BaseActivity for the colour getters.
        return (T) new MiniBooksScheduledContentsRecyclerAdapter(getSectionId(),
                fragmentListener.getActivity(), scheduledContentMap.first, scheduledContentMap.second,
                ((BaseActivity) getActivity()).getPrimaryColor(), ((BaseActivity) getActivity()).getSecondaryColor(), ((BaseActivity) getActivity()).getTertiaryColor());
    }

    @Override
    public Pair<List<SCHEDULED_CONTENT_STATUS>, SimpleArrayMap<SCHEDULED_CONTENT_STATUS, List<ScheduledContent>>> getMapFromList(List<ScheduledContent> scheduledContentList) {
        // Returns the display order of statuses together with the bucket of contents for each
        // status in that order.
        SimpleArrayMap<SCHEDULED_CONTENT_STATUS, List<ScheduledContent>> sectionsMap = new SimpleArrayMap<>();
        List<SCHEDULED_CONTENT_STATUS> sectionList = new ArrayList<>();
        // A null or empty input yields an empty list and an empty map, so no rows are built and no
        // Realm query runs.
        if (scheduledContentList != null && scheduledContentList.size() != 0) {
            // The insertion order here is the row order: banner, available, subscription, user
            // content, blocked.
            sectionList.add(SCHEDULED_CONTENT_STATUS.BANNER);
            sectionList.add(SCHEDULED_CONTENT_STATUS.AVAILABLE);
            sectionList.add(SCHEDULED_CONTENT_STATUS.SUBSCRIPTION);
            sectionList.add(SCHEDULED_CONTENT_STATUS.USER_CONTENT);
            sectionList.add(SCHEDULED_CONTENT_STATUS.BLOCKED);

            sectionsMap.put(SCHEDULED_CONTENT_STATUS.BANNER, new ArrayList<>());
            sectionsMap.put(SCHEDULED_CONTENT_STATUS.AVAILABLE, new ArrayList<>());
            sectionsMap.put(SCHEDULED_CONTENT_STATUS.SUBSCRIPTION, new ArrayList<>());
            sectionsMap.put(SCHEDULED_CONTENT_STATUS.USER_CONTENT, new ArrayList<>());
            sectionsMap.put(SCHEDULED_CONTENT_STATUS.BLOCKED, new ArrayList<>());

            for (ScheduledContent scheduledContent : scheduledContentList) {
                try {
                    // Only these statuses are bucketed by status. Other statuses, such as
                    // USER_CONTENT coming from the input, are dropped.
                    if (scheduledContent.getStatus().equals(SCHEDULED_CONTENT_STATUS.AVAILABLE) || scheduledContent.getStatus().equals(SCHEDULED_CONTENT_STATUS.BLOCKED) || scheduledContent.getStatus().equals(SCHEDULED_CONTENT_STATUS.SUBSCRIPTION))
                        sectionsMap.get(scheduledContent.getStatus()).add(scheduledContent);
                    if (scheduledContent.getStatus().equals(SCHEDULED_CONTENT_STATUS.BANNER))
                        sectionsMap.get(SCHEDULED_CONTENT_STATUS.BANNER).add(scheduledContent);
                } catch (Exception ignored) {
                }
            }

            // Loads every TASK record linked to this section, and the sort on assignDate puts the
            // newest first in the user content row.
            RealmResults<MiniBooksContentRealm> results = getContentManager().getRealm().where(MiniBooksContentRealm.class)
                    .equalTo("type", "TASK").equalTo("sectionList.value", sectionId).findAll();

            List<ContentTask> userContentTaskList = MiniBooksContentRealmConverter.fromRealmList(results.sort(new String[]{"assignDate"}, new Sort[]{Sort.DESCENDING}));

            if (userContentTaskList != null) {
                // Free item parameters are parsed as task ids. A non-numeric parameter makes
                // Integer.valueOf throw outside the try block above.
                List<Integer> freeItemIdList = Observable.from(new FreeItemManager().getFreeItemListBySectionId(sectionId))
                        .map(freeItem -> Integer.valueOf(freeItem.getParameters())).toList().toBlocking().single();

                // The AVAILABLE bucket was created above, so it is present here even when it is
                // empty.
                List<Integer> scheduledContentTaskIdList = Observable.from(Objects.requireNonNull(sectionsMap.get(SCHEDULED_CONTENT_STATUS.AVAILABLE)))
                        .map(ScheduledContent::getIdTaskReference).toList().toBlocking().single();

                // User tasks that are neither free items nor already listed as available
                for (int j = 0; j < userContentTaskList.size(); j++) {
                    // Example: free ids [5], available ids [7] and user tasks 5, 7 and 9 leave
                    // only task 9 to be added.
                    if (!freeItemIdList.contains(userContentTaskList.get(j).getTaskId()) && !scheduledContentTaskIdList.contains(userContentTaskList.get(j).getTaskId())) {
                        // The task becomes a ScheduledContent with USER_CONTENT status and the
                        // content-details action, keeping the newest-first order.
                        sectionsMap.get(SCHEDULED_CONTENT_STATUS.USER_CONTENT).add(new ScheduledContent(userContentTaskList.get(j).getName(),
                                userContentTaskList.get(j).getImage(), userContentTaskList.get(j).getAssignDate(), null, null,
                                userContentTaskList.get(j).getDescription(), FEATURED_ACTION_TYPE.CONTENT_DETAILS, SCHEDULED_CONTENT_STATUS.USER_CONTENT,
                                userContentTaskList.get(j).getTaskId(), null, userContentTaskList.get(j).getAccessPlan(), 0,
                                userContentTaskList.get(j).getSectionList(), 0, ""));
                    }
                }
            }

            // Each empty bucket is removed from both the map and the order list so the adapter
            // builds no empty row. If only available items exist and no user tasks pass the
            // filter, the list ends as [AVAILABLE].
            if (sectionsMap.containsKey(SCHEDULED_CONTENT_STATUS.USER_CONTENT) && sectionsMap.get(SCHEDULED_CONTENT_STATUS.USER_CONTENT).size() == 0) {
                sectionsMap.remove(SCHEDULED_CONTENT_STATUS.USER_CONTENT);
                // SCHEDULED_CONTENT_STATUS is not an int, so this remove matches by equality
                // rather than by index.
                sectionList.remove(SCHEDULED_CONTENT_STATUS.USER_CONTENT);
            }

            if (sectionsMap.containsKey(SCHEDULED_CONTENT_STATUS.AVAILABLE) && sectionsMap.get(SCHEDULED_CONTENT_STATUS.AVAILABLE).size() == 0) {
                sectionsMap.remove(SCHEDULED_CONTENT_STATUS.AVAILABLE);
                sectionList.remove(SCHEDULED_CONTENT_STATUS.AVAILABLE);
            }

            if (sectionsMap.containsKey(SCHEDULED_CONTENT_STATUS.SUBSCRIPTION) && sectionsMap.get(SCHEDULED_CONTENT_STATUS.SUBSCRIPTION).size() == 0) {
                sectionsMap.remove(SCHEDULED_CONTENT_STATUS.SUBSCRIPTION);
                sectionList.remove(SCHEDULED_CONTENT_STATUS.SUBSCRIPTION);
            }

            if (sectionsMap.containsKey(SCHEDULED_CONTENT_STATUS.BLOCKED) && sectionsMap.get(SCHEDULED_CONTENT_STATUS.BLOCKED).size() == 0) {
                sectionsMap.remove(SCHEDULED_CONTENT_STATUS.BLOCKED);
                sectionList.remove(SCHEDULED_CONTENT_STATUS.BLOCKED);
            }

            if (sectionsMap.containsKey(SCHEDULED_CONTENT_STATUS.BANNER) && sectionsMap.get(SCHEDULED_CONTENT_STATUS.BANNER).size() == 0) {
                sectionsMap.remove(SCHEDULED_CONTENT_STATUS.BANNER);
                sectionList.remove(SCHEDULED_CONTENT_STATUS.BANNER);
            }
            return Pair.create(sectionList, sectionsMap);
        } else {
            return Pair.create(sectionList, sectionsMap);
        }
    }
}
