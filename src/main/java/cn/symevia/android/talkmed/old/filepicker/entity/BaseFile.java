/*
 * Holds one picked file's metadata as a mutable bean that can pass between Android components as a
 * Parcel. Identity rests on the path alone: equals and hashCode read only path, so the path must
 * be set before an instance goes into a hash-based collection. Two entries with the same path but
 * different ids or sizes count as the same file. writeToParcel and CREATOR must keep the same
 * field order, because Parcel reads are positional.
 */
package cn.symevia.android.talkmed.old.filepicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseFile implements Parcelable {

    public long id;
    public String name;
    public String path;
    public long size;
    public String thumbnailPath;
    public String displayName;
    public long date;
    public boolean selected;

    public BaseFile() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof BaseFile)) {
            return false;
        }

        BaseFile other = (BaseFile) obj;
        // Only paths are compared, so instances that differ in id, selection or date are still
        // equal when their paths match.
        return this.path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return this.path.hashCode();
    }

    public long getDate() {
        return this.date;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public long getSize() {
        return this.size;
    }

    public String getThumbnailPath() {
        return this.thumbnailPath;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        Parcel parcel = dest;
        parcel.writeLong(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.path);
        parcel.writeLong(this.size);
        parcel.writeString(this.thumbnailPath);
        parcel.writeString(this.displayName);
        parcel.writeLong(this.date);
        // The boolean is stored as one byte, 1 for true and 0 for false; createFromParcel treats
        // any non-zero byte as true.
        parcel.writeByte((byte) (this.selected ? 1 : 0));
    }

    public static final Creator<BaseFile> CREATOR = new Creator<BaseFile>() {

        // Reads fields back in exactly the order writeToParcel wrote them; a new field has to be
        // added at the same position on both sides.
        public BaseFile createFromParcel(Parcel source) {
            BaseFile baseFile = new BaseFile();
            baseFile.setId(source.readLong());
            baseFile.setName(source.readString());
            baseFile.setPath(source.readString());
            baseFile.setSize(source.readLong());
            baseFile.setThumbnailPath(source.readString());
            baseFile.setDisplayName(source.readString());
            baseFile.setDate(source.readLong());
            baseFile.setSelected(source.readByte() != 0);
            return baseFile;
        }

        public BaseFile[] newArray(int size) {
            return new BaseFile[size];
        }

    };

}
