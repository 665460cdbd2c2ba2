/*
 * Bottom sheet that shows the host activity's selected addresses as removable tags and keeps that
 * activity's list in step when a tag is deleted. onAttach requires the activity to implement
 * SelectedAddressListProvider; setupDialog inflates the layout, tunes the sheet behavior and adds
 * one tag per address; delete icons route back through onClick. Removing a tag deletes both the
 * view and the list entry at the same position, renumbers the remaining icons, notifies the
 * provider and closes the sheet when no tags are left. The sheet also closes when dragged to the
 * hidden state.
 */
package com.valmeza.android.qchat.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.models.pojos.QNoteAddress;
import com.valmeza.android.utils.display.RSPDisplay;
import com.valmeza.android.utils.string.StringUtils;

import java.util.List;

public class QNoteSelectedAddressDialog extends BottomSheetDialogFragment
        implements View.OnClickListener {

    private FlexboxLayout addressContainer;
    private SelectedAddressListProvider listProvider;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment object is kept across activity recreation; onAttach still runs again and
        // refreshes listProvider from the new activity.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws IllegalStateException when the host does not provide the list, because tag
        // display and deletion both read and change that list.
        if (context instanceof SelectedAddressListProvider) {
            listProvider = (SelectedAddressListProvider) context;
        } else {
            throw new IllegalStateException("Activity need to implement SelectedAddressListProvider");
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.qnote_selected_address_dialog_fragment, null);
        addressContainer = contentView.findViewById(R.id.addressContainer);
        dialog.setContentView(contentView);

        // The content view's parent is the sheet container inside the CoordinatorLayout; its
        // layout params carry the behavior tuned below.
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        // Only a BottomSheetBehavior gets the hide callback and a peek height of 250 dp, converted
        // to pixels by RSPDisplay.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
            ((BottomSheetBehavior) behavior).setPeekHeight(RSPDisplay.Companion.dpToPx(250));
        }

        // Tags are filled once here; with no provider list the sheet opens empty.
        if (listProvider != null && listProvider.getSelectedAddressList() != null) {
            addAddressList(listProvider.getSelectedAddressList());
        }
    }

    /**
     * Turns a swipe to the hidden state into a real dismiss, so the fragment is removed and not
     * just its sheet hidden.
     */
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    private void addAddressList(List<QNoteAddress> addresses) {
        // A null or empty list adds no tags.
        if (addresses != null && addresses.size() > 0) {
            for (int i=0; i<addresses.size(); i++) {
                QNoteAddress address = addresses.get(i);
                // Inflated with the container for its layout params but not attached, then added
                // at index i so the child order matches the list order.
                final View tagView = LayoutInflater.from(getContext()).inflate(R.layout.qnote_address, addressContainer, false);

                TextView title = tagView.findViewById(R.id.tagText);
                // Address names are HTML-decoded for display, so an encoded entity such as &amp;
                // shows as &.
                title.setText(StringUtils.INSTANCE.htmlDecoded(address.getName()));

                // The tag holds the position used when the delete icon is clicked
                ImageView deleteIcon = tagView.findViewById(R.id.ivDeleteTag);
                deleteIcon.setTag(i);
                deleteIcon.setOnClickListener(this);

                addressContainer.addView(tagView, i);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only delete icons carry this id; any other view routed here closes the sheet.
        if (v.getId() == R.id.ivDeleteTag) {
            // The tag holds the row's current position, which removeTagAtPosition keeps up to
            // date.
            int position = (int) v.getTag();
            removeTagAtPosition(position);
        } else {
            dismiss();
        }
    }

    private void removeTagAtPosition(int position) {
        try {
            // The view and the list entry are removed at the same index so both sequences stay
            // aligned.
            addressContainer.removeViewAt(position);
            listProvider.getSelectedAddressList().remove(position);

            // Renumbers every remaining delete icon; e.g. with three tags, deleting position 0
            // turns the old 1 and 2 into 0 and 1, so a later tap removes the right list entry.
            for (int i=0; i<addressContainer.getChildCount(); i++) {
                ImageView deleteIcon = addressContainer.getChildAt(i).findViewById(R.id.ivDeleteTag);
                deleteIcon.setTag(i);
            }
            if (listProvider != null) {
                listProvider.onSelectionChanged();
            }
            // The sheet closes itself once the last tag is gone.
            if (addressContainer.getChildCount() == 0) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static QNoteSelectedAddressDialog newInstance() {
        Bundle args = new Bundle();
        QNoteSelectedAddressDialog fragment = new QNoteSelectedAddressDialog();
        fragment.setArguments(args);
        return fragment;
    }
}
