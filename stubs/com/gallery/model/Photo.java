// Stand-in for the photo picker library's photo item: an image file on the device.
package com.gallery.model;

public class Photo {

    private final String path;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
