package br.com.draroren.contextcategories;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import br.com.draroren.contextcategories.model.Category;
import br.com.draroren.contextcategories.model.CategoryRealm;
import br.com.draroren.contextcategories.model.converter.CategoryRealmConverter;

import com.draroren.content.base.interfaces.CategoryInterface;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Realm-backed store of the categories a sync brings. The Realm is opened in the constructor, so
 * the manager must be used on the thread that created it.
 */
public abstract class CategoryManager implements CategoryInterface<Category> {

    private Realm realm;

    public CategoryManager() {
        realm = Realm.getDefaultInstance();
    }

    public Realm getRealm() {
        return realm;
    }

    public abstract void openItem(Context context, Category category, View view, View view1);

    /**
     * A sync's list replaces the stored one; a null list (no categories in the answer) keeps it.
     * Sub-categories are linked by id after every category is stored, so a child sent after its
     * parent is still found; ids with no stored category are skipped.
     */
    @Override
    public void setCategories(final List<Category> categoryList) {
        if (categoryList == null) return;
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(CategoryRealm.class);
                    realm.copyToRealmOrUpdate(CategoryRealmConverter.toRealmList(categoryList));
                    for (Category category : categoryList) {
                        if (category == null || category.getSubCategoriesIds() == null) continue;
                        CategoryRealm parentRealm = realm.where(CategoryRealm.class).equalTo("id", category.getId()).findFirst();
                        RealmList<CategoryRealm> subCategories = new RealmList<>();
                        for (Integer subCategoryId : category.getSubCategoriesIds()) {
                            CategoryRealm subCategoryRealm = realm.where(CategoryRealm.class).equalTo("id", subCategoryId).findFirst();
                            if (subCategoryRealm != null) {
                                subCategories.add(subCategoryRealm);
                            }
                        }
                        parentRealm.setSubCategoryList(subCategories);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when no category has this id.
     */
    @Override
    public Category getCategory(int categoryId) {
        try {
            return CategoryRealmConverter.fromRealm(realm.where(CategoryRealm.class).equalTo("id", categoryId).findFirst());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The root categories by ascending order. The list is posted to the calling thread's Looper,
     * so a subscriber added right after the call gets it.
     */
    @Override
    public Observable<List<Category>> getRootCategories() {
        PublishSubject<List<Category>> subject = PublishSubject.create();
        try {
            List<Category> categories = CategoryRealmConverter.fromRealmList(realm.where(CategoryRealm.class)
                    .equalTo("root", true)
                    .findAll()
                    .sort("order"));
            new Handler().post(() -> subject.onNext(categories));
        } catch (Exception e) {
            e.printStackTrace();
            subject.onError(e);
        }
        return subject;
    }

    @Override
    public void clearDatabase() {
        realm.beginTransaction();
        realm.delete(CategoryRealm.class);
        realm.commitTransaction();
    }
}
