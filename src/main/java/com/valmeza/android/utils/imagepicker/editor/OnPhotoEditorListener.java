package com.valmeza.android.utils.imagepicker.editor;

import android.view.View;

/**
 * Callbacks of PhotoEditor for the text and brush overlays it adds over the photo.
 */
public interface OnPhotoEditorListener {

    /**
     * A text overlay was tapped; rootView is the overlay, to be passed back to editText.
     */
    void onEditTextChangeListener(View rootView, String text, int colorCode);

    void onAddViewListener(ViewType viewType, int numberOfAddedViews);

    void onRemoveViewListener(int numberOfAddedViews);

    void onStartViewChangeListener(ViewType viewType);

    void onStopViewChangeListener(ViewType viewType);
}
