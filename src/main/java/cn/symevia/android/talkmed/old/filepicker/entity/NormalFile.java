/*
 * Extends the file bean with a MIME type and gives it its own Parcel format. That format is the
 * eight base fields in BaseFile's order, followed by the MIME type. Its CREATOR reads in that same
 * order. Equality and hashing stay inherited, so they still depend on the path alone.
 */
package cn.symevia.android.talkmed.old.filepicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NormalFile extends BaseFile implements Parcelable {

    public String mimeType;

    public NormalFile() {
        super();
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Prints only the MIME type, e.g. NormalFile{mimeType='image/png'}; the base fields are left
     * out.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("NormalFile");
        sb.append('{');
        sb.append("mimeType='" + mimeType + '\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.getId());
        dest.writeString(this.getName());
        dest.writeString(this.getPath());
        dest.writeLong(this.getSize());
        dest.writeString(this.getThumbnailPath());
        dest.writeString(this.getDisplayName());
        dest.writeLong(this.getDate());
        dest.writeByte((byte) (this.isSelected() ? 1 : 0));
        dest.writeString(this.getMimeType());
    }

    public static final Creator<NormalFile> CREATOR = new Creator<NormalFile>() {

        public NormalFile createFromParcel(Parcel source) {
            NormalFile normalFile = new NormalFile();
            normalFile.setId(source.readLong());
            normalFile.setName(source.readString());
            normalFile.setPath(source.readString());
            normalFile.setSize(source.readLong());
            normalFile.setThumbnailPath(source.readString());
            normalFile.setDisplayName(source.readString());
            normalFile.setDate(source.readLong());
            normalFile.setSelected(source.readByte() != 0);
            // Read last because it was written last; this sequence must mirror writeToParcel
            // exactly.
            normalFile.setMimeType(source.readString());
            return normalFile;
        }

        public NormalFile[] newArray(int size) {
            return new NormalFile[size];
        }

    };

}
