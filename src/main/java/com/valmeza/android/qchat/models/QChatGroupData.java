/*
 * A mutable item that holds an id, a type, title and description text, an icon URL, display flags,
 * a drawable, a filter color, a badge count and one optional participant. Most fields can be set
 * after construction. Two items are equal when their ids match.
 */
package com.valmeza.android.qchat.models;

import com.valmeza.android.qchat.models.responses.QChatParticipants;

public class QChatGroupData {
    private int id;
    private int type;
    private String title;
    private String desc;
    private String iconUrl;
    private boolean showArrow;
    private boolean clickable;
    private int drawable;
    private boolean editFlag;
    /**
     * Stays -1 until setDrawableFilterColor is called.
     */
    private int drawableFilterColor = -1;
    private Object tag;
    private int badgeCount = 0;
    private boolean isAdminFlag;
    /**
     * This constructor leaves id and drawable at 0, while the other two constructors set drawable
     * to -1.
     */
    public QChatGroupData(int type){
        this.type = type;
    }

    private QChatParticipants qChatParticipants;

    public QChatGroupData(int id, int type, String title, String desc, boolean showArrow) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.desc = desc;
        this.showArrow = showArrow;
        drawable = -1;
    }

    public QChatGroupData(int id, int type, String title, String desc, boolean showArrow, boolean adminFlag) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.desc = desc;
        this.showArrow = showArrow;
        drawable = -1;
        // This is the only difference from the five-argument constructor.
        isAdminFlag = adminFlag;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public int getDrawableFilterColor() {
        return drawableFilterColor;
    }

    public void setDrawableFilterColor(int drawableFilterColor) {
        this.drawableFilterColor = drawableFilterColor;
    }

    public Object getTag() {
        return tag;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    /**
     * This getter and getqChatParticipants read the same field. Likewise, setqChatParticipant and
     * setqChatParticipants both write it.
     */
    public QChatParticipants getqChatParticipant() {
        return qChatParticipants;
    }

    /**
     * Only the id is compared. Items with id 3 but different titles or types are equal, and so are
     * items of different types with the same id.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof QChatGroupData) {
            if (getId() == ((QChatGroupData)o).getId()) {
                return true;
            }
        }
        return false;
    }

    public QChatParticipants getqChatParticipants() {
        return qChatParticipants;
    }

    public void setqChatParticipants(QChatParticipants qChatParticipants) {
        this.qChatParticipants = qChatParticipants;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isAdminFlag() {
        return isAdminFlag;
    }

    public void setAdminFlag(boolean isAdminFlag) {
        this.isAdminFlag = isAdminFlag;
    }

    public boolean isEditFlag() {
        return editFlag;
    }

    public void setEditFlag(boolean editFlag) {
        this.editFlag = editFlag;
    }



    /**
     * Changing the id changes what this item is equal to.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setqChatParticipant(QChatParticipants participants) {
        qChatParticipants= participants;
    }


}
