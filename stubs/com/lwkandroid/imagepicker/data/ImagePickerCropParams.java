// Stand-in for lwkandroid ImagePicker (not served): crop settings (the system picker does not crop).
package com.lwkandroid.imagepicker.data;

public class ImagePickerCropParams {
    public ImagePickerCropParams() {
    }

    /**
     * The arguments are ignored in this stub, unlike the library's class, which keeps them for its
     * cropper.
     */
    public ImagePickerCropParams(int aspectX, int aspectY, int outputX, int outputY) {
    }
}
