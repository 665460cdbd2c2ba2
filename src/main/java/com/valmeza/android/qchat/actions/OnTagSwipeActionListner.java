/*
 * Callbacks for editing or deleting the tag at a list position.
 */
package com.valmeza.android.qchat.actions;

import com.valmeza.android.qchat.models.responses.AllTags;

public interface OnTagSwipeActionListner {

    void onEditTag(int position, AllTags data);

    void onDeleteTag(int position, AllTags data);

}
