package com.valmeza.android.utils.imagepicker.editor;

/**
 * Kind of overlay the PhotoEditor reports to its OnPhotoEditorListener.
 */
public enum ViewType {
    BRUSH_DRAWING,
    TEXT
}
