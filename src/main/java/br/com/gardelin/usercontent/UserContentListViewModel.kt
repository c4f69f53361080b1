package br.com.gardelin.usercontent

import androidx.lifecycle.ViewModel
import br.com.gardelin.authenticated.repository.Repository
import br.com.melrario.contextfeatured.model.FeaturedItem
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS
import com.draroren.content.base.ContextInfo
import rx.Observable

/**
 * Pages of the user's own contents of a section (progress/load), as items that open their
 * details, like the cards of the home.
 */
class UserContentListViewModel : ViewModel() {

    /**
     * One page of the user's contents of the section, narrowed by the query and in the sort order
     * given.
     */
    fun getUserContentList(page: Int, sectionId: Int, query: String?, sortOrder: Int): Observable<List<FeaturedItem>> {
        return Repository.with().forContents()
            .getContentList(ContextInfo.getInstance().userManager.user.token, page, sectionId, sortOrder, query)
            .map { contentTasks ->
                contentTasks.map { task ->
                    FeaturedItem(task.name, null, null, FEATURED_ACTION_TYPE.CONTENT_DETAILS.value,
                        task.image, task.taskId.toString(), 0, FEATURED_STATUS.FULL)
                }
            }
    }
}
