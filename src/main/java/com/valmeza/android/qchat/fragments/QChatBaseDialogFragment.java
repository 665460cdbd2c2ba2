/*
 * Abstract base for list dialogs. onCreateDialog inflates a layout with a title, search view,
 * list, done button and close button into an AlertDialog, and onStart sizes its window. Subclasses
 * supply onSearchText, which receives each search text change, and onShow, which runs when the
 * dialog appears; filling the list is left to them. Done and close both dismiss the dialog.
 */
package com.valmeza.android.qchat.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.qchat.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.display.RSPDisplay;
import com.valmeza.android.utils.views.RSPSearchView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

public abstract class QChatBaseDialogFragment extends DialogFragment implements RSPSearchView.SearchTextListener, DialogInterface.OnShowListener, View.OnClickListener {
    RecyclerView recyclerView;
    TextView tvTitle;
    View doneBtn;
    RSPSearchView searchView;
    AlertDialog mDialog;
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context mContext = getContext();
        // Without a context nothing is built, and mDialog is returned as it stands.
        if (mContext != null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.qnote_selection_dialog, null);
            recyclerView = view.findViewById(R.id.entityList);
            searchView = view.findViewById(R.id.searchView);
            tvTitle = view.findViewById(R.id.title);
            searchView.setTextListener(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.addItemDecoration(new ItemDivider(mContext, R.drawable.bg_diver));
            doneBtn = view.findViewById(R.id.done_text);
            doneBtn.setOnClickListener(this);
            View close = view.findViewById(R.id.close);
            close.setOnClickListener(this);

            // Both buttons have empty labels and no listeners; done and close go through onClick
            // instead.
            mDialog = new AlertDialog.Builder(mContext)
                    .setView(view)
                    .setPositiveButton("", null)
                    .setNegativeButton("", null)
                    .create();

            mDialog.setOnShowListener(this);

        }
        return mDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any exception during sizing is printed, and the window keeps its default layout.
        try {
            Context mContext = getContext();

            if (mContext == null)
                return;
            boolean isTab = AndroidUtils.isTab(mContext);
            int width = RSPDisplay.Companion.getScreenWidth(mContext);
            int height = RSPDisplay.Companion.getScreenHeight(mContext);
            // Tablets use 70% of the shorter screen side and phones 95% of the width. A 1080 by
            // 1920 phone gives 1026 pixels, and a 1600 by 2560 tablet gives 1120.
            int dialogWidth = Math.min(width, height);
            Window window = mDialog.getWindow();
            if (window == null)
                return;

            if (isTab) {
                dialogWidth = (int) (0.7 * dialogWidth);
            } else {
                dialogWidth = (int) (0.95 * width);
            }
            window.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setGravity(Gravity.CENTER_HORIZONTAL);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * tvTitle is set in onCreateDialog, so call this only after the dialog has been created.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void onClick(View view) {
        // Reached from both done and close.
        mDialog.dismiss();
    }

    @Override
    public abstract void onSearchText(String text);

    @Override
    public abstract void onShow(DialogInterface dialog);
}
