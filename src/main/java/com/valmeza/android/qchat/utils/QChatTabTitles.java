/*
 * Fixes the five tab positions 0 through 4 as a source-retention IntDef, so lint can flag any
 * other index passed where this annotation is used.
 */
package com.valmeza.android.qchat.utils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Tab positions in the QChat screen.
 */

@Retention(RetentionPolicy.SOURCE)
@IntDef({QChatTabTitles.PINBOARD,
        QChatTabTitles.QCHATS,
        QChatTabTitles.CHANNELS,
        QChatTabTitles.TAGS,
        QChatTabTitles.MORE})
public @interface QChatTabTitles {
    int PINBOARD = 0;
    int QCHATS=1;
    int CHANNELS=2;
    int TAGS=3;
    int MORE=4;
}
