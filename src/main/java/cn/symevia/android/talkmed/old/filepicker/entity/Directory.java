/*
 * Groups items of any type under one folder, with a display name and a cover path, and starts with
 * an empty mutable list that addFile appends to. Equality and hash code both use only folderPath,
 * so it must be set before comparing or hashing. Two groups for the same folder are equal whatever
 * files they hold.
 */
package cn.symevia.android.talkmed.old.filepicker.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹信息
 */

public class Directory<T> {

    public List<T> files = new ArrayList<>();
    public String coverPath;
    public String name;
    public String folderPath;

    public Directory() {
    }

    public void addFile(T t) {
        files.add(t);
    }

    public List<T> getFiles() {
        return files;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getName() {
        return name;
    }

    public String getFolderPath() {
        return folderPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof Directory)) {
            return false;
        }

        Directory directory = (Directory) o;
        return this.folderPath.equals(directory.folderPath);
    }

    public void setFiles(List<T> files) {
        // Replaces the list reference, and later addFile calls append to whatever list was passed
        // here.
        this.files = files;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int hashCode() {
        return this.folderPath.hashCode();
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

}
