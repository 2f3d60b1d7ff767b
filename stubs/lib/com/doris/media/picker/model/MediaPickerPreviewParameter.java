// A small stand-in for the unserved private library com.doris.media.picker, written from the app's
// calls: what PreviewImageActivity shows, passed as the "MediaPickerPreviewOptions" extra.
package com.doris.media.picker.model;

import java.io.Serializable;

public class MediaPickerPreviewParameter implements Serializable {
    private String path;

    /** A local file path or an http(s) url. */
    public MediaPickerPreviewParameter path(String path) {
        this.path = path;
        return this;
    }

    public String getPath() {
        return path;
    }
}
