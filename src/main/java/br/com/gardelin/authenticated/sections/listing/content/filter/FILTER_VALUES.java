/*
 * Builds the filter definitions for content lists. Each one is a FilterItem that pairs display
 * data and a value array with a listener doing two jobs: filter trims or reorders a list of mixed
 * rows, and select opens a picker or toggles the filter, updates the FilterItem and passes it to
 * the callback. The sort, status, favourite and downloaded filters are fields created with each
 * instance, and the category and history filters come from methods. Value arrays come from string
 * resources through the application singleton, and selections are matched against their entries by
 * position, so the order of those arrays decides behaviour.
 */
package br.com.gardelin.authenticated.sections.listing.content.filter;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

import br.com.gardelin.GardeLinApplication;
import br.com.gardelin.R;
import br.com.gardelin.authenticated.favorite.Favorite;
import br.com.gardelin.authenticated.favorite.FavoriteManager;
import br.com.gardelin.authenticated.sections.listing.content.base.UserAvailableContent;
import br.com.gardelin.enums.HISTORIC_CONSUME_FILTER;
import br.com.gardelin.initializer.category.CategoryModel;
import br.com.draroren.contextcategories.model.Category;

import com.draroren.content.base.ContextInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FILTER_VALUES {

    /**
     * Sort filter. Its name and its initial selection are both entry 0 of the sort values, and the
     * whole array is offered as choices.
     */
    public FilterItem SORT_FILTER = new FilterItem(GardeLinApplication.getInstance().getResources().
            getStringArray(R.array.sort_filter_values)[0],
            GardeLinApplication.getInstance().getResources().
                    getStringArray(R.array.sort_filter_values)[0],
            true, R.drawable.ordenar,
            GardeLinApplication.getInstance().getResources().
                    getStringArray(R.array.sort_filter_values),
            new FilterItem.FilterListener() {
                @Override
                public List<Object> filter(FilterItem filterItem, List<Object> objects) {

                    // Entry 0 leaves the list as it is. Any other choice sorts the given list in
                    // place and returns that same list object.
                    if (filterItem.getSelectedItem()[0].equals(GardeLinApplication.getInstance().getResources().
                            getStringArray(R.array.sort_filter_values)[0]))
                        return objects;

                    Collections.sort(objects, new Comparator<Object>() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            // Two free items order by free-item title whatever sort was chosen.
                            // Otherwise rows with a task come before rows without one. When both
                            // rows have tasks, entry 1 orders by assign date ascending, entry 2 by
                            // name, and entry 3 by progress with the highest first, since the
                            // arguments are swapped (80 comes before 30). Every other pair ties.
                            if (o1 instanceof UserAvailableContent && o2 instanceof UserAvailableContent) {

                                if (((UserAvailableContent) o1).isFreeItem() && ((UserAvailableContent) o2).isFreeItem())
                                    return ((UserAvailableContent) o1).getFreeItem().getTitle().compareTo(((UserAvailableContent) o2).getFreeItem().getTitle());

                                // A task row compared with a free-only row gives -1, so task rows
                                // come first.
                                if (((UserAvailableContent) o1).getContentTask() != null && ((UserAvailableContent) o2).getContentTask() == null)
                                    return -1;
                                else if (((UserAvailableContent) o1).getContentTask() == null && ((UserAvailableContent) o2).getContentTask() != null)
                                    return 1;

                                if (((UserAvailableContent) o1).getContentTask() != null && ((UserAvailableContent) o2).getContentTask() != null) {
                                    if (filterItem.getSelectedItem()[0].equals(GardeLinApplication.getInstance().getResources().
                                            getStringArray(R.array.sort_filter_values)[1]))
                                        return ((UserAvailableContent) o1).getContentTask().getAssignDate().
                                                compareTo(((UserAvailableContent) o2).getContentTask().getAssignDate());
                                    else if (filterItem.getSelectedItem()[0].equals(GardeLinApplication.getInstance().getResources().
                                            getStringArray(R.array.sort_filter_values)[2]))
                                        return ((UserAvailableContent) o1).getContentTask().getName().
                                                compareTo(((UserAvailableContent) o2).getContentTask().getName());
                                    else if (filterItem.getSelectedItem()[0].equals(GardeLinApplication.getInstance().getResources().
                                            getStringArray(R.array.sort_filter_values)[3]))
                                        return Integer.compare(((UserAvailableContent) o2).getContentTask().getProgress(), ((UserAvailableContent) o1).getContentTask().getProgress());
                                }
                            }

                            // Tied pairs, such as non-content rows or mixed content and header
                            // rows, keep their relative order because Collections.sort is stable.
                            return 0;
                        }
                    });

                    return objects;
                }

                @Override
                public void select(FilterItem filterItem, FragmentManager fragmentManager, Consumer<FilterItem> callback) {
                    // The picker opens on the current choice with the full value array; the casts
                    // assume string values.
                    SingleFilterFragment filterFragment = SingleFilterFragment.newInstance((String) filterItem.
                            getSelectedItem()[0], (String[]) filterItem.getValues());

                    // A pick becomes both the selection and the shown name before the item goes to
                    // the callback.
                    filterFragment.setCallbackListener((item -> {
                        filterItem.setSelectedItem(new String[]{item});
                        filterItem.setName(item);
                        callback.accept(filterItem);
                    }));

                    filterFragment.showNow(fragmentManager, GardeLinApplication.getInstance().getPackageName());
                }
            });

    /**
     * Status filter, starting on entry 0, which means no narrowing.
     */
    public FilterItem STATUS_FILTER = new FilterItem(GardeLinApplication.getInstance().getResources().
            getStringArray(R.array.status_filter_values)[0],
            GardeLinApplication.getInstance().getResources().
                    getStringArray(R.array.status_filter_values)[0],
            true, R.drawable.filtrar,
            GardeLinApplication.getInstance().getResources().
                    getStringArray(R.array.status_filter_values),
            new FilterItem.FilterListener() {
                @Override
                public List<Object> filter(FilterItem filterItem, List<Object> objects) {
                    // An unselected item passes everything through. So do entry 0 and any value
                    // that matches no entry.
                    if (!filterItem.isSelected())
                        return objects;

                    List<Object> returnlist = new ArrayList<Object>();

                    // Entry 1 keeps rows whose task has progress 0, plus free rows with no task.
                    // Entry 2 keeps progress strictly between 0 and 100, and entry 3 keeps exactly
                    // 100. For example, progress 50 passes only entry 2. Rows that are not content
                    // are dropped by all three.
                    if (filterItem.getSelectedItem()[0].equals(GardeLinApplication.getInstance().getResources().
                            getStringArray(R.array.status_filter_values)[0]))
                        return objects;
                    else if (filterItem.getSelectedItem()[0].equals(GardeLinApplication.getInstance().getResources().
                            getStringArray(R.array.status_filter_values)[1])) {
                        for (Object item : objects) {
                            if (item instanceof UserAvailableContent &&
                                    ((UserAvailableContent) item).getContentTask() != null &&
                                    ((UserAvailableContent) item).getContentTask().getProgress() == 0) {
                                returnlist.add(item);
                            } else if (item instanceof UserAvailableContent &&
                                    ((UserAvailableContent) item).isFreeItem() &&
                                    ((UserAvailableContent) item).getContentTask() == null)
                                returnlist.add(item);
                        }
                    } else if (filterItem.getSelectedItem()[0].equals(GardeLinApplication.getInstance().getResources().
                            getStringArray(R.array.status_filter_values)[2])) {
                        for (Object item : objects) {
                            if (item instanceof UserAvailableContent &&
                                    ((UserAvailableContent) item).getContentTask() != null &&
                                    ((UserAvailableContent) item).getContentTask().getProgress() > 0 &&
                                    ((UserAvailableContent) item).getContentTask().getProgress() < 100)
                                returnlist.add(item);
                        }
                    } else if (filterItem.getSelectedItem()[0].equals(GardeLinApplication.getInstance().getResources().
                            getStringArray(R.array.status_filter_values)[3])) {
                        for (Object item : objects) {
                            if (item instanceof UserAvailableContent &&
                                    ((UserAvailableContent) item).getContentTask() != null &&
                                    ((UserAvailableContent) item).getContentTask().getProgress() == 100)
                                returnlist.add(item);
                        }
                    } else
                        return objects;

                    return returnlist;
                }

                @Override
                public void select(FilterItem filterItem, FragmentManager fragmentManager, Consumer<FilterItem> callback) {
                    // Same single-choice picker flow as the sort filter.
                    SingleFilterFragment filterFragment = SingleFilterFragment.newInstance((String) filterItem.
                            getSelectedItem()[0], (String[]) filterItem.getValues());

                    filterFragment.setCallbackListener((item -> {
                        filterItem.setSelectedItem(new String[]{item});
                        filterItem.setName(item);
                        callback.accept(filterItem);
                    }));

                    filterFragment.showNow(fragmentManager, GardeLinApplication.getInstance().getPackageName());
                }
            });

    /**
     * Favourites toggle, with no value array; select only flips its selected flag.
     */
    public FilterItem FAVORITE_FILTER = new FilterItem(GardeLinApplication.getInstance().getResources().
            getString(R.string.favorites_filter),
            GardeLinApplication.getInstance().getString(R.string.favorites_filter),
            false, R.drawable.favoritos,
            null,
            new FilterItem.FilterListener() {
                @Override
                public List<Object> filter(FilterItem filterItem, List<Object> objects) {
                    if (!filterItem.isSelected())
                        return objects;

                    // Favourites are read again from FavoriteManager on every filter run.
                    List<Favorite> favoriteList = FavoriteManager.getInstance_(GardeLinApplication.getInstance()).getFavoriteList();

                    // With no favourites stored, nothing can match, so an empty list comes back
                    // even when rows exist.
                    if (favoriteList == null || favoriteList.isEmpty())
                        return new ArrayList<>();

                    List<Object> returnlist = new ArrayList<Object>();

                    // A row matches when some favourite's parameters string equals its taskId in
                    // decimal, such as "42" for taskId 42. The break adds a row only once when
                    // several favourites match.
                    for (Object item : objects)
                        for (Favorite favorite : favoriteList) {
                            if (item instanceof UserAvailableContent &&
                                    favorite.getParameters().equals(String.valueOf(((UserAvailableContent) item).getTaskId()))) {
                                returnlist.add(item);
                                break;
                            }
                        }

                    return returnlist;
                }

                @Override
                public void select(FilterItem filterItem, FragmentManager fragmentManager, Consumer<FilterItem> callback) {
                    // A tap only flips the flag and reports back; no picker is shown.
                    filterItem.setSelected(!filterItem.isSelected());
                    callback.accept(filterItem);
                }
            });

    /**
     * Downloaded toggle, with the same flip-on-select behaviour as favourites.
     */
    public FilterItem DOWNLOADED_FILTER = new FilterItem(GardeLinApplication.getInstance().getResources().
            getString(R.string.downloaded_filter),
            GardeLinApplication.getInstance().getString(R.string.downloaded_filter),
            false, R.drawable.baixados,
            null,
            new FilterItem.FilterListener() {
                @Override
                public List<Object> filter(FilterItem filterItem, List<Object> objects) {
                    if (!filterItem.isSelected())
                        return objects;

                    List<Object> returnlist = new ArrayList<Object>();

                    // Only rows whose task reports downloaded are kept; free-only rows without a
                    // task are dropped.
                    for (Object item : objects)
                        if (item instanceof UserAvailableContent &&
                                ((UserAvailableContent) item).getContentTask() != null &&
                                ((UserAvailableContent) item).getContentTask().isDownloaded()) {
                            returnlist.add(item);
                        }

                    return returnlist;
                }

                @Override
                public void select(FilterItem filterItem, FragmentManager fragmentManager, Consumer<FilterItem> callback) {
                    filterItem.setSelected(!filterItem.isSelected());
                    callback.accept(filterItem);
                }
            });

    /**
     * Category filter for one section. Its choices are the user's categories for that section,
     * read when the item is built, and the cast assumes the category manager is a CategoryModel.
     */
    public FilterItem categoriesFilterBySection(int sectionId) {

        return new FilterItem(GardeLinApplication.getInstance().getString(R.string.categories_filter),
                null,
                false, R.drawable.categorias,
                ((CategoryModel) ContextInfo.getInstance().getCategoryManager()).getUserCategoriesBySection(sectionId).toArray(new Category[0]),
                new FilterItem.FilterListener() {
                    @Override
                    public List<Object> filter(FilterItem filterItem, List<Object> objects) {
                        if (!filterItem.isSelected())
                            return objects;

                        List<Object> returnlist = new ArrayList<Object>();

                        // Selected but with no categories chosen passes the whole list.
                        if (filterItem.getSelectedItem() == null || filterItem.getSelectedItem().length == 0)
                            return objects;

                        List<Integer> categoryIdList = new ArrayList<>();

                        // The chosen entries are Category objects, and only their ids are used for
                        // matching.
                        for (Object selectedItem : filterItem.getSelectedItem())
                            categoryIdList.add(((Category) selectedItem).getId());

                        // A row stays when its task's category list holds any chosen id, and
                        // task-less rows are dropped. With ids {3,7} chosen and task categories
                        // [7,9], the row is added once, and the break stops a second add.
                        for (Object item : objects) {
                            if (item instanceof UserAvailableContent &&
                                    ((UserAvailableContent) item).getContentTask() != null) {
                                for (Integer categoryId : categoryIdList) {
                                    if (((UserAvailableContent) item).getContentTask().getCategoryList().contains(categoryId)) {
                                        returnlist.add(item);
                                        break;
                                    }
                                }
                            }
                        }

                        return returnlist;
                    }

                    @Override
                    public void select(FilterItem filterItem, FragmentManager fragmentManager, Consumer<FilterItem> callback) {
                        // Stays null when nothing is chosen, so the picker opens with no
                        // preselection. Otherwise the Object entries are copied one by one into a
                        // Category array for the picker.
                        Category[] selectedList = null;

                        if (filterItem.getSelectedItem() != null && filterItem.getSelectedItem().length > 0) {
                            selectedList = new Category[filterItem.getSelectedItem().length];
                            for (int position = 0; position < filterItem.getSelectedItem().length; position++)
                                selectedList[position] = (Category) filterItem.getSelectedItem()[position];
                        }

                        MultiFilterFragment filterFragment = MultiFilterFragment.newInstance(selectedList, (Category[]) filterItem.getValues());

                        filterFragment.setCallbackListener((selectedItems -> {
                            filterItem.setSelectedItem(selectedItems);
                            // The selected flag follows whether at least one category was picked,
                            // so clearing every choice turns the filter off.
                            filterItem.setSelected(selectedItems != null && selectedItems.length > 0);
                            callback.accept(filterItem);
                        }));

                        filterFragment.showNow(fragmentManager, GardeLinApplication.getInstance().getPackageName());
                    }
                });
    }

    /**
     * History filter. It starts on the first enum title, offers every enum title, and adds a
     * background drawable. Its filter returns the list unchanged, so a pick changes only its name
     * and selection.
     */
    public FilterItem historicConsumeFilter() {
        return new FilterItem(GardeLinApplication.getInstance().getResources()
                .getString(HISTORIC_CONSUME_FILTER.values()[0].getTitle()),
                GardeLinApplication.getInstance().getResources()
                        .getString(HISTORIC_CONSUME_FILTER.values()[0].getTitle()),
                true, R.drawable.ordenar, R.drawable.bg_filter_button_history,
                HISTORIC_CONSUME_FILTER.getTitles(GardeLinApplication.getInstance()),
                new FilterItem.FilterListener() {
                    @Override
                    public void select(FilterItem filterItem, FragmentManager fragmentManager, Consumer<FilterItem> callback) {
                        SingleFilterFragment filterFragment = SingleFilterFragment.newInstance((String) filterItem.getSelectedItem()[0],
                                (String[]) filterItem.getValues());

                        filterFragment.setCallbackListener((item -> {
                            filterItem.setSelectedItem(new String[]{item});
                            filterItem.setName(item);
                            callback.accept(filterItem);
                        }));

                        filterFragment.showNow(fragmentManager, GardeLinApplication.getInstance().getPackageName());
                    }

                    @Override
                    public List<Object> filter(FilterItem filterItem, List<Object> objects) {
                        return objects;
                    }
                }
        );
    }
}
