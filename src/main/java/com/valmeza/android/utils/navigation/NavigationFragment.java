package com.valmeza.android.utils.navigation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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
}
