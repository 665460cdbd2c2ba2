/*
 * Integer ids 0 through 10, each distinct, declared as constants of an annotation type. The SOURCE
 * retention means the annotation is not kept in compiled classes.
 */
package com.valmeza.android.qchat.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface QChatGroupConstants {

    int ID_GROUP_NAME = 0;
    int ID_PARTICIPANTS = 1;
    int ID_CANCEL = 2;
    int ID_CLEAR_CHAT = 3;
    int ID_EXIT_GROUP = 4;
    int ID_ADD_PARTICIPANTS = 5;
    int ID_DONE = 6;
    int ID_PARTICIPANTS_COUNT =7;
    int ID_DELETE_GROUP = 8;
    int ID_CREATE_GROUP = 9;
    int ID_GROUP_DETAILS = 10;

}
