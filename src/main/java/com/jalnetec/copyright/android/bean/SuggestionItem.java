/*
 * Holds one feedback entry, its text, contact, image file ids and creation time, so it can be
 * passed between components in a Parcel. The Parcel constructor and writeToParcel must keep the
 * same field order: two strings, a string list, then a long.
 */
package com.jalnetec.copyright.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One feedback entry. images holds file ids. Parcel fields are matched by position.
 */
public class SuggestionItem implements Parcelable {
    private String describe;
    private String contact;
    /**
     * Holds file ids, not paths or URLs; it may be null when no images were set.
     */
    private List<String> images;
    private long createTime;

    public SuggestionItem() {
    }

    /**
     * The read order must match writeToParcel exactly, or each field gets its neighbour's bytes.
     */
    protected SuggestionItem(Parcel in) {
        describe = in.readString();
        contact = in.readString();
        // A null list written by writeStringList comes back as null, and a non-empty one comes
        // back as a new ArrayList.
        images = in.createStringArrayList();
        createTime = in.readLong();
    }

    public static final Creator<SuggestionItem> CREATOR = new Creator<SuggestionItem>() {
        @Override
        public SuggestionItem createFromParcel(Parcel in) {
            return new SuggestionItem(in);
        }

        @Override
        public SuggestionItem[] newArray(int size) {
            return new SuggestionItem[size];
        }
    };

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(describe);
        dest.writeString(contact);
        // writeStringList writes the count and then each string, which is the layout
        // createStringArrayList expects.
        dest.writeStringList(images);
        dest.writeLong(createTime);
    }
}
