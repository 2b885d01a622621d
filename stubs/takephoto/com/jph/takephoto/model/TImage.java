// Stand-in for TakePhoto's TImage: a picked picture's file path (and compressed copy's path).
package com.jph.takephoto.model;

import java.io.Serializable;

public class TImage implements Serializable {
    private String originalPath;
    private String compressPath;

    public static TImage of(String path) {
        TImage image = new TImage();
        image.originalPath = path;
        return image;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
