package com.valmeza.android.utils.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A page of a SectionsPagerAdapter. The title is the page title; context and activity are set
 * when the fragment attaches.
 */
public class PagerFragment extends Fragment {
    protected Context context;
    protected Activity activity;
    private String title;
    private int icon;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * Puts the page's own view into a full-size main view and returns that main view.
     */
    public View addIntoMainView(LayoutInflater inflater, @Nullable ViewGroup container, View view) {
        FrameLayout mainView = new FrameLayout(inflater.getContext());
        mainView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mainView.addView(view);
        return mainView;
    }
}
