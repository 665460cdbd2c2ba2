package com.valmeza.android.qchat.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.fragments.QChatGroupDetailsFragment;
import com.valmeza.android.utils.base.RflxAppCompactActivity;

import java.util.List;

public class QChatGroupActivity extends RflxAppCompactActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qchat_group_details);
        Fragment chatDetail = new QChatGroupDetailsFragment();
        chatDetail.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatDetail, "TAB").commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
