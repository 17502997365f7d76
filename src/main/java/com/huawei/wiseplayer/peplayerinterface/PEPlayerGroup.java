/*
 * Carries four int settings (id, role, media and viewpoint) as a Parcelable, so one group
 * description can be placed in an Android Parcel and rebuilt on the other side. writeToParcel
 * writes the fields in the order id, role, media, viewpoint, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so the two sequences must always change
 * together. The public constants are the values the code names for role, media and viewpoint, but
 * no setter or constructor checks that it receives one of them.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PEPlayerGroup implements Parcelable {
    public static final int MEDIA_NORMAL = 0;
    public static final int MEDIA_VIDEO = 1;
    public static final int ROLE_SYNCEE = 1;
    public static final int ROLE_SYNCER = 2;
    public static final int VIEWPOINT_MAIN = 2;
    public static final int VIEWPOINT_SUB = 1;
    /**
     * The Parcelable framework finds this static field by name to rebuild instances; newArray only
     * allocates an array of the requested size whose slots are null.
     */
    public static final Creator<PEPlayerGroup> CREATOR = new Creator<PEPlayerGroup>() {
        public PEPlayerGroup createFromParcel(Parcel in) {
            return new PEPlayerGroup(in);
        }

        public PEPlayerGroup[] newArray(int size) {
            return new PEPlayerGroup[size];
        }
    };
    /**
     * All four fields start at 0, which equals MEDIA_NORMAL but matches none of the ROLE_ or
     * VIEWPOINT_ constants.
     */
    private int id = 0;
    private int role = 0;
    private int media = 0;
    private int viewpoint = 0;

    public PEPlayerGroup() {
        this.id = 0;
        this.role = 0;
        this.media = 0;
        this.viewpoint = 0;
    }

    public PEPlayerGroup(int id, int role, int media, int viewpoint) {
        this.id = id;
        this.role = role;
        this.media = media;
        this.viewpoint = viewpoint;
    }

    public PEPlayerGroup(Parcel in) {
        this.id = 0;
        this.role = 0;
        this.media = 0;
        this.viewpoint = 0;
        // The zero assignments above are overwritten here; reads must follow the write order of
        // writeToParcel: id, role, media, viewpoint.
        this.id = in.readInt();
        this.role = in.readInt();
        this.media = in.readInt();
        this.viewpoint = in.readInt();
    }

    /**
     * Returns 0 because no file descriptors or other special objects are written.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.role);
        dest.writeInt(this.media);
        dest.writeInt(this.viewpoint);
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRole() {
        return this.role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getMedia() {
        return this.media;
    }

    public void setMedia(int media) {
        this.media = media;
    }

    public int getViewpoint() {
        return this.viewpoint;
    }

    public void setViewpoint(int viewpoint) {
        this.viewpoint = viewpoint;
    }
}
