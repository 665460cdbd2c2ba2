/*
 * Holds the integer codes for each kind of chat update and binds them into a source-retention
 * IntDef. Lint can then flag ints outside this set wherever the annotation marks a parameter,
 * field or return value. The annotation is discarded at compile time, so nothing is checked at run
 * time. The order of the IntDef list has no effect on these checks.
 */
package com.valmeza.android.qchat.utils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Event type codes for QChat updates.
 */

@Retention(RetentionPolicy.SOURCE)
@IntDef({QChatConstants.MESSAGE_NEW,
        QChatConstants.INFO,
        QChatConstants.GROUP_UPDATE,
        QChatConstants.GROUP_ADMIN_UPDATE,
        QChatConstants.GROUP_PARTICIPANTS_UPDATE,
        QChatConstants.GROUP_PARTICIPANT_ADDED,
        QChatConstants.GROUP_PARTICIPANT_REMOVED,
        QChatConstants.GROUP_PARTICIPANT_LEFT,
        QChatConstants.MESSAGE_DELETE_SINGLE,
        QChatConstants.MESSAGE_DELETE_ALL,
        QChatConstants.GROUP_DELETED,
        QChatConstants.CONVERSATION_READ,
        QChatConstants.MESSAGE_READ,
        QChatConstants.MESSAGE_DELIVERED,
        QChatConstants.USER_STATUS_CHANGE,
        QChatConstants.REACTION_UPDATE,
        QChatConstants.REACTION_UPDATE_SELF,
        QChatConstants.TAG_UPDATE_ID,
        QChatConstants.TOPIC_ACTION,
        QChatConstants.TOPIC_ACTION_SELF,
        QChatConstants.TOPIC_UPDATE_PUBLIC_FLAG,
        QChatConstants.GROUP_EDIT_PERMISSION_UPDATE,
        QChatConstants.GROUP_SEND_MESSAGES_PERMISSION_UPDATE,
        QChatConstants.GROUP_IMAGE_UPDATE,
        QChatConstants.CHAT_DELETED})
public @interface QChatConstants {
    int MESSAGE_NEW = 0;
    int INFO = 1;
    // The codes are not in declaration order: GROUP_UPDATE is 2, GROUP_PARTICIPANTS_UPDATE is 3
    // and GROUP_ADMIN_UPDATE is 4.
    int GROUP_UPDATE=2;
    int GROUP_ADMIN_UPDATE=4;
    int GROUP_PARTICIPANTS_UPDATE=3;
    int GROUP_PARTICIPANT_ADDED=5;
    int GROUP_PARTICIPANT_REMOVED=6;
    int GROUP_PARTICIPANT_LEFT=7;
    int MESSAGE_DELETE_SINGLE=8;
    int MESSAGE_DELETE_ALL=9;
    int GROUP_DELETED=10;
    int CONVERSATION_READ=11;
    int MESSAGE_READ=12;
    int MESSAGE_DELIVERED=13;
    int USER_STATUS_CHANGE=14;
    int REACTION_UPDATE=15;
    int REACTION_UPDATE_SELF=16;
    int TAG_UPDATE_ID=17;
    // No constant uses 18 or 19, so both fail the IntDef check.
    int TOPIC_UPDATE_PUBLIC_FLAG=20;
    int TOPIC_ACTION=21;
    int TOPIC_ACTION_SELF=22;
    int GROUP_EDIT_PERMISSION_UPDATE=23;
    int GROUP_SEND_MESSAGES_PERMISSION_UPDATE=24;
    int GROUP_IMAGE_UPDATE=25;
    // No constant uses 26, so codes jump from 25 to 27.
    int CHAT_DELETED=27;
}
