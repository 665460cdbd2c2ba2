/*
 * Plain holder for one selectable option: a code, a display name, a description and the code of
 * the group it belongs to, accessed only through getters and setters.
 */
package com.valmeza.android.qchat.models.pojos;

public class QChatGroupOption {

    private String optionCode;

    private String optionName;

    /**
     * Links the option to its group by code alone; nothing here checks that such a group exists.
     */
    private String groupCode;

    private String optionDesc;

    public String getGroupCode() {
        return groupCode;
    }

    public String getOptionCode() {
        return optionCode;
    }

    public String getOptionDesc() {
        return optionDesc;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setOptionCode(String optionCode) {
        this.optionCode = optionCode;
    }

    public void setOptionDesc(String optionDesc) {
        this.optionDesc = optionDesc;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }
}
