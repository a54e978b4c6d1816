// Stand-in for AndroidImagePicker (com.pizidea.imagepicker), not served here: one image of the device's gallery.
package com.pizidea.imagepicker.bean;

public class ImageItem {
    public String path;
    public String name;
    public long time;

    public ImageItem(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    @Override
    public boolean equals(Object o) { return o instanceof ImageItem && path != null && path.equals(((ImageItem) o).path); }

    @Override
    public int hashCode() { return path == null ? 0 : path.hashCode(); }
}
