package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the image-cropper library's activity result reader, which no registry here
 * serves. a(Intent) reads the result that a crop screen hands back; l() is the cropped image's Uri,
 * carried as the Intent's data.
 */
public class d {
    private final Uri uri;

    private d(Uri uri) {
        this.uri = uri;
    }

    public static d a(Intent data) {
        return new d(data.getData());
    }

    public Uri l() {
        return uri;
    }
}
