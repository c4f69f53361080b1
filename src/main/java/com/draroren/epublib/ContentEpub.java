/*
 * Adds the reading position to a downloadable content and fixes how an e-book is fetched and
 * opened. It declares itself compressed and not streamable, and getRenderer wraps the reader
 * launch inside a loading-screen launch. Parcelling writes the base content first and then the two
 * position fields, and the parcel constructor reads them back in that same order.
 */
package com.draroren.epublib;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.draroren.content.base.model.ContentDownloadable;
import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.model.UserPoints;
import com.draroren.content.base.render.LoadingContentActivity;
import com.draroren.epublib.ui.ReaderActivity;

import java.util.Date;
import java.util.List;

/**
 * An e-book: its EPUB file is downloaded as a zip, unpacked into the content's extracted folder
 * and opened by the reader (ReaderActivity). spineIndex and spineProgress are where the user
 * stopped reading: a spine item of the book and the percentage read within it.
 */
public class ContentEpub extends ContentDownloadable {

    private final int spineIndex;
    private final float spineProgress;

    public ContentEpub(int id, String type, String name, String image, int order, int progress,
                       List<ContentPoints> contentPointsList, List<UserPoints> userPointsList, List<Integer> prerequisitesList,
                       String filename, boolean mandatory, int consumablePortion, String consumablePortionType,
                       String description, int spineIndex, float spineProgress, int checkpoint, long lastUpdate,
                       Date finishDate, String metadata) {
        // Every argument except spineIndex and spineProgress belongs to the base content; those
        // two are kept only here.
        super(id, type, name, image, order, progress, contentPointsList, userPointsList, prerequisitesList, filename,
                mandatory, consumablePortion, consumablePortionType, description, checkpoint, lastUpdate, finishDate, metadata);
        this.spineIndex = spineIndex;
        this.spineProgress = spineProgress;
    }

    public int getSpineIndex() {
        return spineIndex;
    }

    public float getSpineProgress() {
        return spineProgress;
    }

    @Override
    public boolean isCompressed() {
        // Marked compressed because the EPUB arrives as a zip to be unpacked, and not streamable
        // because the reader opens the unpacked files.
        return true;
    }

    @Override
    public boolean isStreamable() {
        return false;
    }

    @Override
    public String getFileType() {
        return "html";
    }

    /**
     * The loading screen downloads and unpacks the book, then opens the reader.
     */
    @Override
    public Intent getRenderer(Context context, ContentTask contentTask) {
        // The reader intent is built first but not started here. It travels as
        // EXTRA_ON_FINISH_INTENT inside the loading intent, and both intents carry the same
        // content and task ids. contentTask must not be null.
        Intent reader = new Intent(context, ReaderActivity.class);
        reader.putExtra(LoadingContentActivity.EXTRA_CONTENT_ID, getId());
        reader.putExtra(LoadingContentActivity.EXTRA_CONTENT_TASK_ID, contentTask.getId());

        Intent intent = new Intent(context, LoadingContentActivity.class);
        intent.putExtra(LoadingContentActivity.EXTRA_CONTENT_ID, getId());
        intent.putExtra(LoadingContentActivity.EXTRA_CONTENT_TASK_ID, contentTask.getId());
        intent.putExtra(LoadingContentActivity.EXTRA_ON_FINISH_INTENT, reader);
        return intent;
    }

    /* --- PARCELABLE --- */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields go first, and the parcel constructor calls super(in) before
        // reading spineIndex and spineProgress. The two orders must stay matched, or every later
        // value is misread.
        super.writeToParcel(dest, flags);
        dest.writeInt(spineIndex);
        dest.writeFloat(spineProgress);
    }

    protected ContentEpub(Parcel in) {
        super(in);
        this.spineIndex = in.readInt();
        this.spineProgress = in.readFloat();
    }

    /**
     * Rebuilds a ContentEpub, spine fields included, rather than a plain base content.
     */
    public static final Creator<ContentEpub> CREATOR = new Creator<ContentEpub>() {
        @Override
        public ContentEpub createFromParcel(Parcel in) {
            return new ContentEpub(in);
        }

        @Override
        public ContentEpub[] newArray(int size) {
            return new ContentEpub[size];
        }
    };
}
