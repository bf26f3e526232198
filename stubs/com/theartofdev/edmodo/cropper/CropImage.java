/*
 * Wraps Intent data; null throws, where the library returns null.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the image-cropper library's CropImage, which no registry here serves.
 * getActivityResult(Intent) reads the result that a crop screen hands back; its getUri() is the
 * cropped image's Uri, carried as the Intent's data.
 */
public class CropImage {
    public static ActivityResult getActivityResult(Intent data) {
        return new ActivityResult(data.getData());
    }

    public static class ActivityResult {
        private final Uri uri;

        private ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
