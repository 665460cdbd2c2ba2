package com.valmeza.android.utils.navigation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valmeza.android.utils.dialogs.RSPProgressDialog;

/**
 * A fragment whose view comes from the NavigationBuilder that the subclass returns; context is set
 * when it attaches.
 */
public abstract class NavigationFragment extends Fragment {
    protected Context context;

    protected abstract NavigationBuilder buildNavigation();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return buildNavigation().createView(inflater, container, this);
    }

    /** The shared progress dialog over this screen, with the given message (none: "loading"). */
    protected void showProgressBar(String message) {
        RSPProgressDialog.INSTANCE.show(context, message == null || message.isEmpty()
                ? context.getString(com.valmeza.android.utils.R.string.LOADING_TITLE) : message);
    }

    protected void stopProgressBar() {
        RSPProgressDialog.INSTANCE.stop(context);
    }
}
