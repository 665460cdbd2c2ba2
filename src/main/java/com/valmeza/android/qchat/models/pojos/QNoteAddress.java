/*
 * Represents a QNote recipient: a user or id-bearing group, or a type "C" group defined by
 * department, profile, unit and org level criteria. getAddressList turns a JSON array into
 * addresses, building "C" entries by hand from a nested id object and mapping the rest with Gson,
 * while getAsString joins names for display. equals and hashCode branch on the same "C" test, so
 * matching "C" entries are identified by their criteria and other entries by id, which lets lists
 * and sets find duplicate recipients.
 */
package com.valmeza.android.qchat.models.pojos;

import androidx.room.Ignore;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// POJO object to store the QNote recipient/group
public class QNoteAddress implements Serializable
{
    /**
     * Gson accepts either "name" or "groupName" here. The same alternate scheme applies to id and
     * refData, so one class reads both user and group JSON.
     */
    @SerializedName(alternate = { "groupName"}, value = "name") private String name;
    @SerializedName("type") private String type; // "U", "C"
    @SerializedName(alternate = { "groupId"}, value = "id") private String id;

    @SerializedName("deptId") private String deptId;
    @SerializedName("profileId") private String profileId;
    @SerializedName("unitId") private String unitId;
    /**
     * Primitive, so it reads 0 whenever the JSON or criteria object omits it.
     */
    @SerializedName("orgLvl") private int orgLvl;

    @SerializedName("userLang") private String userLang;
    @SerializedName("timeZoneLong") private String timeZoneLong;

    @SerializedName(alternate = { "groupRefData"}, value = "refData") private String refData;

    @SerializedName("contactsArr") private ArrayList<QNoteContacts> contactsArr;

    public QNoteAddress() { }

    @Ignore
    public QNoteAddress(String name, String id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Parses each element of a JSON array. A "C" element (type compared ignoring case) gets type
     * and name copied, and only the criteria keys present in its nested "id" object. Any other
     * element is mapped whole by Gson. On a JSONException the stack trace is printed and the list
     * holds only the elements parsed before the failure, so a bad string yields a partial or empty
     * list instead of an exception.
     */
    public static List<QNoteAddress> getAddressList(String jsonString) {
        Gson gson = new Gson();
        List<QNoteAddress> addresses = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonString);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                QNoteAddress address;
                if ("C".equalsIgnoreCase(jsonObject.getString("type"))) {
                    address = new QNoteAddress();
                    address.setType(jsonObject.getString("type"));
                    address.setName(jsonObject.getString("name"));
                    // For "C" entries "id" must be a JSON object, or getJSONObject throws and
                    // parsing stops. The address's own id field stays null for these entries.
                    JSONObject idObject = jsonObject.getJSONObject("id");
                    if (idObject.has("deptId")) {
                        address.setDeptId(idObject.getString("deptId"));
                    }
                    if (idObject.has("profileId")) {
                        address.setProfileId(idObject.getString("profileId"));
                    }
                    if (idObject.has("unitId")) {
                        address.setUnitId(idObject.getString("unitId"));
                    }
                    if (idObject.has("orgLvl")) {
                        address.setOrgLvl(idObject.getInt("orgLvl"));
                    }
                }
                else {
                    address = gson.fromJson(jsonObject.toString(), QNoteAddress.class);
                }
                addresses.add(address);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return addresses;
    }

    /**
     * Joins names with ", " and puts " & " before the last one. ["Ann", "Bo", "Cy"] gives "Ann, Bo
     * & Cy", two names give "Ann & Bo", one name gives just that name, and null or empty input
     * gives "". A null name is appended as the text "null".
     */
    public static String getAsString(List<QNoteAddress> addressList) {
        StringBuilder sb = new StringBuilder();
        if (addressList != null) {
            for (int i = 0; i < addressList.size(); i++) {
                sb.append(addressList.get(i).getName());
                // Index size-2 is the second-to-last name, so the ampersand lands between the
                // final pair; the last index appends nothing.
                if (i == addressList.size()-2) {
                    sb.append(" & ");
                }
                else if (i == addressList.size() - 1) {
                }
                else {
                    sb.append(", ");
                }
            }
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        QNoteAddress address = (QNoteAddress) o;

        // Groups of type "C" compare by their criteria, everything else by id
        if ((type != null) && (type.equalsIgnoreCase(address.getType())) && ("C".equalsIgnoreCase(type))) {
            return orgLvl == address.orgLvl && Objects.equals(deptId, address.deptId) && Objects.equals(profileId, address.profileId) && Objects.equals(unitId, address.unitId);
        } else {
            return Objects.equals(id, address.id);
        }
    }

    public List<QNoteContacts> getContactsArr() {
        return contactsArr;
    }

    public String getDeptId() {
        return deptId;
    }

    /**
     * URL-decodes the stored value as UTF-8, so "a%20b+c" returns "a b c". A null value returns
     * null, and if decoding throws UnsupportedEncodingException the raw value is returned.
     */
    public String getGroupRefData() {
        if (refData == null) {
            return null;
        }
        try {
            return URLDecoder.decode(refData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return refData;
    }

    public String getId() { return id; }

    public String getName() {
        return name;
    }

    public int getOrgLvl() {
        return orgLvl;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getTimeZoneLong() {
        return timeZoneLong;
    }

    public String getType() {
        return type;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUserLang() {
        return userLang;
    }

    @Override
    public int hashCode() {
        // Uses the same "C" test as equals, so "C" groups with equal criteria hash alike; orgLvl
        // is boxed into the hash.
        if ("C".equalsIgnoreCase(type)) {
            return Objects.hash(deptId, profileId, unitId, orgLvl);
        }
        return Objects.hash(id);
    }

    public void setContactsArr(ArrayList<QNoteContacts> contactsArr) {
        this.contactsArr = contactsArr;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setGroupRefData(String refData) {
        this.refData = refData;
    }

    public void setId(String id) { this.id = id; }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgLvl(int orgLvl) {
        this.orgLvl = orgLvl;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setTimeZoneLong(String timeZoneLong) {
        this.timeZoneLong = timeZoneLong;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUserLang(String userLang) {
        this.userLang = userLang;
    }
}
