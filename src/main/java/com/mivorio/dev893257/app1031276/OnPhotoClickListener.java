/*
 * Callback told the list position of a tapped photo, so that it can open that photo.
 */
package com.mivorio.dev893257.app1031276;

public interface OnPhotoClickListener {
    void openPhoto(int position);
}
