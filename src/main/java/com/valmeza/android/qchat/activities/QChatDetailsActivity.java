package com.valmeza.android.qchat.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.fragments.QChatDetailsFragment;
import com.valmeza.android.utils.base.RflxAppCompactActivity;

public class QChatDetailsActivity extends RflxAppCompactActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment detailsFragment = fragmentManager.findFragmentByTag("QCHAT_DETAILS_FRAGMENT");
        if (detailsFragment != null) {
            fragmentManager.beginTransaction().remove(detailsFragment).commit();
        }
        setContentView(R.layout.activity_qchat_details);
        Fragment chatDetail = new QChatDetailsFragment();
        chatDetail.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatDetail,
                "QCHAT_DETAILS_FRAGMENT").commit();
    }
}
