// Stand-in for TakePhoto's TakePhotoOptions: use the library's own gallery, correct rotated pictures.
package com.jph.takephoto.model;

public class TakePhotoOptions {
    private boolean withOwnGallery;
    private boolean correctImage;

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            options.withOwnGallery = withOwnGallery;
            return this;
        }

        public Builder setCorrectImage(boolean isCorrectImage) {
            options.correctImage = isCorrectImage;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
