package com.draroren.contentaudio;

import android.content.Context;
import android.content.Intent;

import com.draroren.content.base.model.ContentDownloadable;
import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.model.UserPoints;
import com.draroren.content.base.render.LoadingContentActivity;
import com.draroren.contentaudio.render.AudioContentActivity;

import java.util.Date;
import java.util.List;

/**
 * An audio content (an audiobook or one of its chapters): a single file, played by
 * AudioContentActivity once LoadingContentActivity has it on disk, or from the network while it
 * still downloads when the content is streamable.
 */
public class ContentAudio extends ContentDownloadable {

  private final boolean streamable;

  public ContentAudio(int id, String type, String name, String image, int order, int progress,
      List<ContentPoints> contentPointsList, List<UserPoints> userPointsList,
      List<Integer> prerequisitesList, String filename, boolean mandatory, int consumablePortion,
      String consumablePortionType, String description, int checkpoint, long lastUpdate,
      boolean streamable, Date finishDate, String metadata) {
    super(id, type, name, image, order, progress, contentPointsList, userPointsList,
        prerequisitesList, filename, mandatory, consumablePortion, consumablePortionType,
        description, checkpoint, lastUpdate, finishDate, metadata);
    this.streamable = streamable;
  }

  /**
   * The audio file is played as it is downloaded, never unpacked.
   */
  @Override public boolean isCompressed() {
    return false;
  }

  @Override public boolean isStreamable() {
    return streamable;
  }

  /**
   * The ending of the audio file's name ("wav" for "book.wav").
   */
  @Override public String getFileType() {
    String filename = getFilename();
    if (filename == null || filename.lastIndexOf('.') < 0) {
      return "";
    }
    return filename.substring(filename.lastIndexOf('.') + 1);
  }

  /**
   * LoadingContentActivity gets the file, then opens the player with the same ids.
   */
  @Override public Intent getRenderer(Context context, ContentTask contentTask) {
    Intent playerIntent = new Intent(context, AudioContentActivity.class);
    playerIntent.putExtra(LoadingContentActivity.EXTRA_CONTENT_ID, getId());
    playerIntent.putExtra(LoadingContentActivity.EXTRA_CONTENT_TASK_ID, contentTask.getId());

    Intent intent = new Intent(context, LoadingContentActivity.class);
    intent.putExtra(LoadingContentActivity.EXTRA_CONTENT_ID, getId());
    intent.putExtra(LoadingContentActivity.EXTRA_CONTENT_TASK_ID, contentTask.getId());
    intent.putExtra(LoadingContentActivity.EXTRA_ON_FINISH_INTENT, playerIntent);
    return intent;
  }
}
