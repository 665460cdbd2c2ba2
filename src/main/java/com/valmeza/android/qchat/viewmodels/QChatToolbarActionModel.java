/*
 * Sets up the contextual action-mode menu for a selected chat message. onCreateActionMode inflates
 * delete_menu. onPrepareActionMode hides the copy and info items according to the three codes
 * stored at construction, then pins and restyles the delete item. The class is abstract, so
 * subclasses supply the remaining ActionMode.Callback methods, such as handling item clicks.
 */
package com.valmeza.android.qchat.viewmodels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.core.graphics.drawable.DrawableCompat;

import com.valmeza.android.qchat.R;

public abstract class QChatToolbarActionModel implements ActionMode.Callback {
    private Context context;
    /**
     * Each code is compared literal-first with equals, so a null code passed to the constructor
     * simply matches nothing and hides nothing.
     */
    String type="",msgType="",delivered="";

    public QChatToolbarActionModel(Context context, String type,String msgType,String delivered) {
        this.context = context;
        this.type =type;
        this.msgType =msgType;
        this.delivered =delivered;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.delete_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // findItem returns null for an ID the menu lacks, so these calls rely on delete_menu
        // defining actionCopy, actionInfo and actionDelete.
        MenuItem copy = menu.findItem(R.id.actionCopy);
        MenuItem actionInfo = menu.findItem(R.id.actionInfo);
        // An "A" message type hides copy; info is hidden when type is "R" or delivered is "N",
        // whatever the message type.
        if("A".equals(msgType)) {
            copy.setVisible(false);
            if("R".equals(type)) {
                actionInfo.setVisible(false);
        }

        }
        // Items are only ever hidden here, never re-shown, so visibility relies on each prepare
        // starting from the freshly inflated menu.
        if("R".equals(type)) {
            actionInfo.setVisible(false);
        }
        if("N".equals(delivered)){
            actionInfo.setVisible(false);
        }


        MenuItem delete = menu.findItem(R.id.actionDelete);
        delete.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        delete.setTitle(R.string.SELECT_OPT);
        Drawable newIcon = delete.getIcon();
        // DrawableCompat.wrap is applied before setTint so the black tint works through the compat
        // path, and the wrapped drawable is set back as the icon.
        newIcon = DrawableCompat.wrap(newIcon);
        DrawableCompat.setTint(newIcon, Color.BLACK);
        delete.setIcon(newIcon);


        // Returning true tells the framework the menu was changed and must be refreshed.
        return true;
    }
}
