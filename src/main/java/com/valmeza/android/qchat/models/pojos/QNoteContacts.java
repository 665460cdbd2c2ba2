/*
 * Holds one contact entry of a group (description, criteria and type) and converts it into a
 * QNoteAddress. The criteria is JSON for type "C" contacts and a plain id otherwise.
 */
package com.valmeza.android.qchat.models.pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

public class QNoteContacts implements Serializable
{

    @SerializedName("contactDesc") private String contactDesc;
    @SerializedName("contactCriteria") private String contactCriteria;
    @SerializedName("contactType") private String contactType;

    /**
     * Copies type and description into a new address. For "C" contacts the raw, undecoded criteria
     * string is parsed as JSON and only the keys present are copied; any parse error is caught and
     * printed, leaving those fields unset. For other types the criteria becomes the address id, so
     * the result compares by id in QNoteAddress.equals.
     */
    public QNoteAddress getAsAddress() {
        QNoteAddress address = new QNoteAddress();
        address.setType(contactType);
        address.setName(contactDesc);
        if ("C".equalsIgnoreCase(contactType)) {
            try {
                JSONObject contactsObject = new JSONObject(contactCriteria);
                if (contactsObject.has("deptId")) {
                    address.setDeptId(contactsObject.getString("deptId"));
                }
                if (contactsObject.has("profileId")) {
                    address.setProfileId(contactsObject.getString("profileId"));
                }
                if (contactsObject.has("unitId")) {
                    address.setUnitId(contactsObject.getString("unitId"));
                }
                if (contactsObject.has("orgLvl")) {
                    address.setOrgLvl(contactsObject.getInt("orgLvl"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            address.setId(contactCriteria);
        }
        return address;
    }

    /**
     * Returns the criteria URL-decoded as UTF-8, so "a%20b" becomes "a b". On
     * UnsupportedEncodingException the stored text is returned unchanged.
     */
    public String getContactCriteria() {
        try {
            return URLDecoder.decode(contactCriteria, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return contactCriteria;
    }

    public String getContactDesc() {
        return contactDesc;
    }

    public String getContactType() {
        return contactType;
    }

    public void setContactCriteria(String contactCriteria) {
        this.contactCriteria = contactCriteria;
    }

    public void setContactDesc(String contactDesc) {
        this.contactDesc = contactDesc;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }
}
