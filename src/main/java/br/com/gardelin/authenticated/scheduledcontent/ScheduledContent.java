/*
 * Immutable model of one scheduled content item, passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must read and write the fields in the same
 * order. The enums travel as ordinals and the date as epoch milliseconds. Values are taken as
 * given, with no checks, and the getters return the stored lists directly.
 */
package br.com.gardelin.authenticated.scheduledcontent;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduledContent implements Parcelable {
    private final String name;
    private final String image;
    private final Date date;
    private final List<String> authorList;
    private final List<String> publisherList;
    private final String description;
    private final FEATURED_ACTION_TYPE action;
    private final SCHEDULED_CONTENT_STATUS status;
    private final String bannerImage;
    private final int idTaskReference;
    private final int accessPlan;
    private final int listId;
    private final int groupId;
    private final List<Integer> sectionList;
    /**
     * Defaults to an empty string so that items built with the shorter constructor still parcel a
     * non-null value.
     */
    private String parameters = "";

    /**
     * Leaves parameters at its empty default; use the longer overload to set it.
     */
    public ScheduledContent(String name, String image, Date date, List<String> authorList, List<String> publisherList, String description,
                            FEATURED_ACTION_TYPE action, SCHEDULED_CONTENT_STATUS status, int idTaskReference, String bannerImage,
                            int accessPlan, int listId, List<Integer> sectionList, int groupId) {
        this.name = name;
        this.image = image;
        this.date = date;
        this.authorList = authorList;
        this.publisherList = publisherList;
        this.description = description;
        this.action = action;
        this.status = status;
        this.idTaskReference = idTaskReference;
        this.bannerImage = bannerImage;
        this.accessPlan = accessPlan;
        this.listId = listId;
        this.groupId = groupId;
        this.sectionList = sectionList;
    }

    /**
     * Same as the shorter constructor plus parameters, which is stored as given, null included.
     */
    public ScheduledContent(String name, String image, Date date, List<String> authorList, List<String> publisherList, String description,
                            FEATURED_ACTION_TYPE action, SCHEDULED_CONTENT_STATUS status, int idTaskReference, String bannerImage,
                            int accessPlan, int listId, List<Integer> sectionList, int groupId, String parameters) {
        this.name = name;
        this.image = image;
        this.date = date;
        this.authorList = authorList;
        this.publisherList = publisherList;
        this.description = description;
        this.action = action;
        this.status = status;
        this.idTaskReference = idTaskReference;
        this.bannerImage = bannerImage;
        this.accessPlan = accessPlan;
        this.listId = listId;
        this.groupId = groupId;
        this.sectionList = sectionList;

        this.parameters = parameters;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any change on one side must be
     * mirrored on the other, or later fields get misread.
     */
    protected ScheduledContent(Parcel in) {
        name = in.readString();
        image = in.readString();
        // Rebuilds the date from the epoch milliseconds written by writeToParcel.
        date = new Date(in.readLong());
        authorList = in.createStringArrayList();
        publisherList = in.createStringArrayList();
        description = in.readString();
        // Ordinals map back through the enum's current constant order: a written 3 for status
        // reads back as AVAILABLE, the fourth constant.
        action = FEATURED_ACTION_TYPE.values()[in.readInt()];
        status = SCHEDULED_CONTENT_STATUS.values()[in.readInt()];
        idTaskReference = in.readInt();
        bannerImage = in.readString();
        accessPlan = in.readInt();
        listId = in.readInt();
        groupId = in.readInt();
        // Starts empty and is filled by readList below, once parameters has been read.
        sectionList = new ArrayList<Integer>();

        // Read before the section list because writeToParcel writes parameters before it.
        parameters = in.readString();

        in.readList(sectionList, new TypeToken<ArrayList<Integer>>(){}.getType().getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(image);
        dest.writeLong(this.date.getTime());
        dest.writeStringList(authorList);
        dest.writeStringList(publisherList);
        dest.writeString(description);
        dest.writeInt(action.ordinal());
        dest.writeInt(status.ordinal());
        dest.writeInt(idTaskReference);
        dest.writeString(bannerImage);
        dest.writeInt(accessPlan);
        dest.writeInt(listId);
        dest.writeInt(groupId);

        dest.writeString(parameters);
        // Written last, after parameters, matching the readList call at the end of the Parcel
        // constructor.
        dest.writeList(sectionList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract to rebuild instances; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<ScheduledContent> CREATOR = new Creator<ScheduledContent>() {
        @Override
        public ScheduledContent createFromParcel(Parcel in) {
            return new ScheduledContent(in);
        }

        @Override
        public ScheduledContent[] newArray(int size) {
            return new ScheduledContent[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public Date getDate() {
        return date;
    }

    public List<String> getAuthorList() {
        return authorList;
    }

    public List<String> getPublisherList() {
        return publisherList;
    }

    public String getDescription() {
        return description;
    }

    public FEATURED_ACTION_TYPE getAction() {
        return action;
    }

    public SCHEDULED_CONTENT_STATUS getStatus() {
        return status;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public int getIdTaskReference() {
        return idTaskReference;
    }

    public int getAccessPlan() {
        return accessPlan;
    }

    public int getListId() {
        return listId;
    }

    public List<Integer> getSectionList() {
        return sectionList;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getParameters() {
        return parameters;
    }
}
