/*
 * Turns a tap on content inside a ContentTask into an Activity launch, and adds helpers for
 * counting, sharing and download status. Both click entry points go through getIntent. It refuses
 * with a toast when prerequisites remain or the task has expired. Otherwise it picks the content
 * to render, tracks an open event and marks the Intent for checkpoint use. handleDownloadInfo
 * queries the download manager on BackgroundExecutor and then hands every view update to
 * UiThreadExecutor.
 */
package br.com.gardelin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityOptionsCompat;

import br.com.gardelin.R;
import br.com.gardelin.initializer.content.ContentTaskMiniBooks;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentGroup;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.model.Points;
import com.draroren.content.base.utils.BackgroundExecutor;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.content.base.utils.DrarorenToast;
import com.draroren.contextcontents.model.converter.UserPointsConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentUtils {

    /**
     * Uses the caller's transition options, or basic options when none are passed. A null Intent,
     * whether from a refusal toast or a renderer with nothing to show, starts nothing.
     */
    public static void onContentClick(Context context,
                                      Content content,
                                      ContentTask task,
                                      List<Content> contentsPrerequisites,
                                      String title, ActivityOptionsCompat options)
    {
        Intent intent = getIntent(context, content, task, contentsPrerequisites, title);

        if (intent != null) {
            context.startActivity(intent, options != null ? options.toBundle() :
                    ActivityOptionsCompat.makeBasic().toBundle());
        }
    }

    /**
     * Same resolution as onContentClick, but the Activity is launched for a result tagged with
     * requestCode.
     */
    public static void onContentClickForResult(Activity activity,
                                               Content content,
                                               ContentTask task,
                                               List<Content> contentsPrerequisites,
                                               String title, ActivityOptionsCompat options,
                                               int requestCode) {
        Intent intent = getIntent(activity, content, task, contentsPrerequisites, title);

        if (intent != null) {
            activity.startActivityForResult(intent, requestCode,
                    options != null ? options.toBundle() :
                            ActivityOptionsCompat.makeBasic().toBundle());
        }
    }

    /**
     * The checks run in order: a non-empty prerequisite list wins over expiry, and an expiration
     * date already before now is refused even when content is given. Once no prerequisites remain,
     * task must be non-null because its expiration date is read.
     */
    @Nullable
    private static Intent getIntent(Context context,
                                    Content content,
                                    ContentTask task,
                                    List<Content> contentsPrerequisites,
                                    String title) {
        if (!(contentsPrerequisites == null || contentsPrerequisites.isEmpty())) {
            DrarorenToast.showToast(context, R.string.content_has_prerequisites,Toast.LENGTH_SHORT);
        } else if (task.getExpirationDate() != null
                && task.getExpirationDate().before(new Date())) {
            DrarorenToast.showToast(context, R.string.content_expired,
                    Toast.LENGTH_SHORT);
        } else {
            Intent intent;
            // With no content chosen, the first content still to do opens, or else the first item
            // of the task's list, which must then hold at least one item.
            if (content == null) {
                Content currentItem  = getContentToDo(task);
                if(currentItem != null) {
                    intent = getContentIntent(context, currentItem, task);
                } else {
                    intent = getContentIntent(context, task.getContentList().get(0), task);
                }
            } else if (content instanceof ContentTask) {
                intent = getDetailsIntent(context, task, title);
            } else {
                intent = getContentIntent(context, content, task);
            }

            return intent;
        }

        return null;
    }

    private static Content getContentToDo(ContentTask task) {
        Content item = task.getFirstContentToDo();
        if(item != null) {
            return item;
        }

        return null;
    }

    private static Intent getContentIntent(Context context, Content item, ContentTask task)
    {
        // The open event is tracked before the renderer is asked for, so it is sent even when the
        // renderer returns null.
        try {
            JSONObject data = new JSONObject().put(
                    "idTaskReference",
                    task.getTaskId());
            ContextInfo.getInstance().getEventsManager().trackEvent(
                    EventUtils.EVENT_ANALYTICS_OPEN_CONTENT, data);
        } catch (JSONException e) {
            // Can't happen.
        }
        // The content itself chooses the screen that renders it. The shouldUseCheckPoint extra is
        // added only to a non-null result.
        Intent intent = item.getRenderer(context, task);

        if (intent != null) {
            intent.putExtra("shouldUseCheckPoint", true);
        }

        return intent;
    }

    /**
     * A null converter result gives an empty array rather than null.
     */
    private static Points[] getTaskPoints(ContentTask task) {
        List<Points> points = new ArrayList<>();
        List<Points> contentPoints = UserPointsConverter.toPointsList(task);
        if (contentPoints != null) {
            points.addAll(contentPoints);
        }
        return points.toArray( new Points[points.size()]);
    }

    /**
     * Counts leaf contents recursively, without counting the groups themselves. For example, a
     * group holding a, a subgroup with b and c, and d gives 1 + 2 + 1 = 4. A null group or list,
     * or an empty nested group, adds 0.
     */
    public static int countItems(ContentGroup item) {
        int count = 0;
        if (item != null && item.getContentList() != null) {
            for (Content contentItem : item.getContentList()) {
                if (contentItem instanceof ContentGroup) {
                    count += countItems((ContentGroup) contentItem);
                } else {
                    count++;
                }
            }
        }
        return count;
    }

    public static Intent getDetailsIntent(Context context, ContentTask task, String title) {
        return null;
    }

    /**
     * Shares plain text through a chooser, with the app name as subject and text formatted from
     * the task name. Nothing happens for a null context or task, or when the first item is null.
     */
    public static void share(Context context, ContentTask task) {
        if (context != null && task != null) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            List<Content> items = ContentTask.getItems(task);

            if (items.get(0) != null) {
                i.putExtra(Intent.EXTRA_TEXT,
                        context.getString(R.string.content_share,
                                task.getName(),
                                context.getString(R.string.app_name)));
                i.setType("text/plain");
                context.startActivity(Intent.createChooser(i,
                        context.getString(R.string.reader_share)));
            }
        }
    }

    public static void handleDownloadInfo(final Context context, final ContentTaskMiniBooks task, final View actionContainer,
                                          final ImageView downloadStatusImage, final int totalProgress,
                                          final ProgressBar progressDownloading, final AppCompatTextView actionLabel)
    {
        // The download-manager queries run on the background executor. Their results are held in
        // final locals so the UI lambdas can read them.
        BackgroundExecutor.execute(() -> {
            final boolean isTaskInDownloadQueue =
                    ContextInfo.getInstance().getDownloadManager().isTaskDownloadActive(task);
            final boolean isTaskInProgress =
                    ContextInfo.getInstance().getDownloadManager().isTaskDownloadInProgress(task);
            List<Content> tasks = ContentTask.getItems(task);
            // position counts items that have data on disk and are not downloading, and the label
            // receives position + 1 and the item count. For example, 5 items with 2 on disk and
            // idle give 3 and 5.
            int position = 0;
            for (Content taskItem: tasks) {
                boolean isDownloadInProgress =
                        ContextInfo.getInstance().getDownloadManager().isDownloadInProgress(taskItem);
                if (taskItem.getDiskSize() > 0 && !isDownloadInProgress) {
                    position++;
                }
            }
            final String label = context.getString(
                    R.string.item_download_in_progress, position+1, tasks.size());
            // While the task's download runs, the item label and progress bar show, and a negative
            // totalProgress keeps the bar's current value. While it only waits, the bar hides and
            // the label shows the queue index and queue size.
            if (isTaskInDownloadQueue) {
                final int downloadQueuePosition =
                        ContextInfo.getInstance().getDownloadManager().getTaskDownloadIndex(task) ;
                final int downloadQueueSize =
                        ContextInfo.getInstance().getDownloadManager().getTaskDownloadSize();
                UiThreadExecutor.runTask("", () -> {
                    actionContainer.setVisibility(View.VISIBLE);
                    if (isTaskInProgress) {
                        actionLabel.setText(label);
                        if(totalProgress >= 0) {
                            progressDownloading.setProgress(totalProgress);
                        }
                        progressDownloading.setVisibility(View.VISIBLE);
                    } else {
                        progressDownloading.setVisibility(View.GONE);
                        actionLabel.setText(context.getString(R.string.item_download_queue,
                                downloadQueuePosition, downloadQueueSize));
                    }
                }, 0);
            } else {
                // A task outside the queue hides the action container and clears the status
                // image's color filter.
                UiThreadExecutor.runTask("", () -> {
                    actionContainer.setVisibility(View.GONE);
                    downloadStatusImage.clearColorFilter();
                }, 0);
            }
        });
    }
}
