/*
 * Implemented by the host activity so dialogs can share and edit its selected-address list and
 * report selection changes.
 */
package com.valmeza.android.qchat.fragments;

import com.valmeza.android.qchat.models.pojos.QNoteAddress;

import java.util.List;

public interface SelectedAddressListProvider {

    public List<QNoteAddress> getSelectedAddressList();

    void onSelectionChanged();

    void addNotifyCallback(NotifyCallback callback);
}
