package com.draroren.content.base.model;

import android.os.Parcel;

import java.util.Date;
import java.util.List;

/**
 * A content whose file is downloaded into its folder of the file manager (FileModel) before it
 * opens. The kind of content tells how its file is opened.
 */
public abstract class ContentDownloadable extends Content {

    private final String filename;

    public ContentDownloadable(int id, String type, String name, String image, int order, int progress,
                               List<ContentPoints> contentPointsList, List<UserPoints> userPointsList, List<Integer> prerequisitesList,
                               String filename, boolean mandatory, int consumablePortion, String consumablePortionType,
                               String description, int checkpoint, long lastUpdate, Date finishDate, String metadata) {
        super(id, type, name, image, order, progress, contentPointsList, userPointsList, prerequisitesList,
                mandatory, consumablePortion, consumablePortionType, description, checkpoint, lastUpdate, finishDate, metadata);
        this.filename = filename;
    }

    /**
     * Name of the downloaded file inside the content's folder.
     */
    public String getFilename() {
        return filename;
    }

    /**
     * True when the downloaded file is an archive to unpack before the content opens.
     */
    public abstract boolean isCompressed();

    /**
     * True when the content can open from the network while its file is still downloading.
     */
    public abstract boolean isStreamable();

    /**
     * Ending of the files of the unpacked archive that the content opens.
     */
    public abstract String getFileType();

    /* --- PARCELABLE --- */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(filename);
    }

    protected ContentDownloadable(Parcel in) {
        super(in);
        this.filename = in.readString();
    }
}
