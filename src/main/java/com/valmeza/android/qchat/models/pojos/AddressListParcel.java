/*
 * Holds a list of QNoteAddress objects as one Serializable value; the list is stored exactly as
 * passed in.
 */
package com.valmeza.android.qchat.models.pojos;

import java.io.Serializable;
import java.util.List;

public class AddressListParcel implements Serializable
{
    private final List<QNoteAddress> addressList;

    public AddressListParcel(List<QNoteAddress> addressList) {
        this.addressList = addressList;
    }

    public List<QNoteAddress> getAddressList() {
        return addressList;
    }
}
