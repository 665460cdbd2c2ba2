/*
 * Callbacks that show details, handle item clicks and remove details.
 */
package com.valmeza.android.qchat.actions;

public interface OnShowDetailsListener {
    boolean onShowDetails(Object object);

    boolean onItemClick(Object object);

    void onRemoveDetails();

}
