/*
 * Category access for the initializer screens. It opens a category listing by wrapping the
 * category in a FeaturedItem and starting ShopListActivity. It collects the categories that TASK
 * contents of a section refer to, and it streams a section's root categories from Realm through a
 * PublishSubject that emits again whenever the query results change.
 */
package br.com.gardelin.initializer.category;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import br.com.gardelin.authenticated.sections.listing.shopitemlist.ShopListActivity;
import br.com.gardelin.initializer.content.ContentTaskMiniBooks;
import br.com.gardelin.initializer.content.MiniBooksContentModel;
import br.com.gardelin.initializer.content.MiniBooksContentRealm;
import br.com.gardelin.initializer.content.MiniBooksContentRealmConverter;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;
import br.com.draroren.contextcategories.CategoryManager;
import br.com.draroren.contextcategories.model.Category;
import br.com.draroren.contextcategories.model.CategoryRealm;
import br.com.draroren.contextcategories.model.converter.CategoryRealmConverter;

import com.draroren.content.base.ContextInfo;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.subjects.PublishSubject;

public class CategoryModel extends CategoryManager {

    public void openItem(Context context, Category category, int sectionId) {
        Intent intent = new Intent(context, ShopListActivity.class);
        // Builds a CATEGORY_LIST featured item with status FULL, order 0 and the category id
        // turned into a string, so the listing screen can be opened from a category as well as
        // from a featured item.
        FeaturedItem featuredItem = new FeaturedItem(category.getName(), null, null,
                        FEATURED_ACTION_TYPE.CATEGORY_LIST.getValue(), category.getImage(),
                                String.valueOf(category.getId()), 0, FEATURED_STATUS.FULL);
        intent.putExtra("featuredItem", featuredItem);
        intent.putExtra("sectionId", sectionId);
        context.startActivity(intent, ActivityOptionsCompat.makeBasic().toBundle());
    }

    @Override
    public void openItem(Context context, Category category, View view, View view1) {
    }

    private MiniBooksContentModel getContentManager() {
        return (MiniBooksContentModel) ContextInfo.getInstance().getContentManager();
    }

    public List<Category> getUserCategoriesBySection(int sectionId) {
        try {
            List<Category> categoryList = new ArrayList<>();
            // Loads TASK contents whose section list contains sectionId, newest assignDate first
            // and then by ascending order.
            List<ContentTaskMiniBooks> contentList = MiniBooksContentRealmConverter.fromRealmList(getContentManager().getRealm()
                    .where(MiniBooksContentRealm.class)
                    .equalTo("type", "TASK")
                    .equalTo("sectionList.value", sectionId)
                    .findAll()
                    .sort(new String[]{"assignDate","order"}, new Sort[]{Sort.DESCENDING, Sort.ASCENDING}));

            // The set drops duplicate ids. For example, tasks with categories [3,5] and [5] give
            // {3,5}. The HashSet does not keep the task sort order.
            Set<Integer> categoryIntList = new HashSet<>();
            for (ContentTaskMiniBooks task : contentList) {
                if (task.getCategoryList() != null) {
                    categoryIntList.addAll(task.getCategoryList());
                }
            }

            for(Integer i : categoryIntList) {
                 // Ids with no known category are skipped rather than added as null.
                 if(getCategory(i) != null) {
                     categoryList.add((Category) getCategory(i.intValue()));
                 }
            }
            return categoryList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Recupera as categorias raiz de uma seção
     * @param sectionId - id da seção
     * @return - lista de categorias raiz
     */
    public Observable<List<Category>> getRootCategoriesBySection(int sectionId) {
        PublishSubject<List<Category>> subject = PublishSubject.create();
        try {
            RealmResults<CategoryRealm> result = getRealm().where(CategoryRealm.class)
                    .equalTo("root", true)
                    .equalTo("sectionList.value", sectionId)
                    .findAll()
                    .sort("order");
            // Each later change to the query results sends the whole converted list again.
            result.addChangeListener((RealmChangeListener<RealmResults<CategoryRealm>>) element -> {
                subject.onNext(CategoryRealmConverter.fromRealmList(element));
            });
            // The first list is posted rather than sent at once, because a PublishSubject only
            // delivers to current subscribers. A caller that subscribes right after this method
            // returns still gets the first emission.
            new Handler().post(() -> subject.onNext(CategoryRealmConverter.fromRealmList(result)));
        } catch (Exception e) {
            e.printStackTrace();
            subject.onError(e);
        }
        return subject;
    }
}
