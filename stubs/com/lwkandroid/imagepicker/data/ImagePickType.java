// Stand-in for lwkandroid ImagePicker (not served).
package com.lwkandroid.imagepicker.data;

public enum ImagePickType {
    ONLY_CAMERA, SINGLE, MULTI
}
