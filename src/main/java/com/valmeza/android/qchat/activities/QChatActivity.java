package com.valmeza.android.qchat.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.actions.OnShowDetailsListener;
import com.valmeza.android.qchat.application.QChatContext;
import com.valmeza.android.qchat.data.QChatDataFactory;
import com.valmeza.android.qchat.fragments.QChatChannelFragment;
import com.valmeza.android.qchat.fragments.QChatDetailsFragment;
import com.valmeza.android.qchat.fragments.QChatHolderFragment;
import com.valmeza.android.qchat.fragments.TagFragment;
import com.valmeza.android.qchat.jobs.QChatBackgroundJob;
import com.valmeza.android.qchat.models.responses.IncomingChannelResponse;
import com.valmeza.android.qchat.models.responses.QChatDiscoverTopicResponse;
import com.valmeza.android.qchat.models.responses.QChatHistoryMessage;
import com.valmeza.android.qchat.models.responses.QChatHistoryResponse;
import com.valmeza.android.qchat.network.QChatNetworkHelper;
import com.valmeza.android.qchat.utils.QChatUtils;
import com.valmeza.android.qchat.viewmodels.QChatHistoryDataViewModel;
import com.valmeza.android.qchat.viewmodels.QChatViewModel;
import com.valmeza.android.qchat.workers.QChatDiscoverTopicsListLoader;
import com.valmeza.android.qchat.workers.QChatListLoader;
import com.valmeza.android.utils.activities.ProfileImageActivity;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.RflxAppCompactActivity;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.fragments.MoreFragment;
import com.valmeza.android.utils.highlight.HighlightDescriptor;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.login.AppInitiator;
import com.valmeza.android.utils.network.SetProfileImage;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.string.Hex;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPButton;
import com.valmeza.android.utils.views.RSPImageView;
import com.valmeza.android.utils.views.RSPTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class QChatActivity extends RflxAppCompactActivity implements
        OnShowDetailsListener, LoaderCallbacks<QChatHistoryResponse> {

    private static final String TAG = "QChatActivity";
    public static final int UPDATE_PROFILE_IMAGE = 155;
    private QChatViewModel chatViewModel;
    private RSPTabLayout tabLayout;
    private QChatHistoryDataViewModel qChatHistoryDataViewModel;
    private static int CHAT;
    private static int CHANNEL = 1;
    private static int TAGS = 2;
    private LiveData<List<QChatHistoryMessage>> historyChatData;
    private LiveData<List<IncomingChannelResponse>> incomingChannel;
    private String lastTabSelectedPosition;
    private final Observer<List<QChatHistoryMessage>> qChatHistoryListObserver = new Observer<List<QChatHistoryMessage>>() {
        @Override
        public void onChanged(@Nullable final List<QChatHistoryMessage> qChatHistoryMessages) {
            updateBadgeView(CHAT, QChatDataFactory.getInstance().getQChatHistoryDao().getUnreadCount("N"));
        }
    };

    private final Observer<List<IncomingChannelResponse>> incomingObserver = new Observer<List<IncomingChannelResponse>>() {
        @Override
        public void onChanged(@Nullable final List<IncomingChannelResponse> qChatHistoryMessages) {
            updateBadgeView(CHANNEL, QChatDataFactory.getInstance().getIncomingRequestDao().getUnreadCount());
        }
    };

    private void addObserver() {
        historyChatData = qChatHistoryDataViewModel.getAllHistoryChats();
        historyChatData.observe(this, qChatHistoryListObserver);
        incomingChannel = chatViewModel.getIncomingChannel();
        incomingChannel.observe(this, incomingObserver);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qchat);
        LocalBroadcastManager.getInstance(this).registerReceiver(profileImageChangeReceiver, new IntentFilter("PROFILE_IMAGE_UPDATED_EVENT"));
        AppLevelPreferencesManager.Companion.getInstance().setValue("P10003", false);
        initData();
        ProfileImageActivity.Companion.setNetworkHelper(new QChatNetworkHelper(this));
        if (GlobalData.getInstance().containsKey("164")) {
            Intent intent = new Intent(this, QChatSelectorActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("external_url", GlobalData.getInstance().getString("164"));
            startActivity(intent);
            GlobalData.getInstance().remove("164");
        }
    }

    private void initData() {
        appInitiator = new AppInitiator(this);
        appInitiator.initListener(new AppInitiator.OnProfileImageChange() {
            @Override
            public void profileImageClicked() {
                Intent intent = new Intent(QChatActivity.this, ImageDisplayActivity.class);
                startActivityForResult(intent, UPDATE_PROFILE_IMAGE);
            }
        });
        appInitiator.initAppSwitchDrawer(findViewById(R.id.drawer_layout),
                findViewById(R.id.nav_view), QChatContext.getInstance());

        tabLayout = findViewById(R.id.qchatBottomTabLayout);
        qChatHistoryDataViewModel = ViewModelProviders.of(this).get(QChatHistoryDataViewModel.class);
        chatViewModel = ViewModelProviders.of(this).get(QChatViewModel.class);
        if (tabLayout != null) {
            ArrayList<Integer> list = new ArrayList<>(0);
            list.add(1);
            list.add(2);
            list.add(3);
            list.add(4);
            // Home tab is shown first only when the home app url is configured
            if ((new UrlUtils(this).isUrlExist(5888))) {
                list.add(0, 0);
            }
            prepareTabs(list);
        }


        QChatListLoader listLoader = new QChatListLoader(this, this);
        listLoader.load();

        QChatDiscoverTopicsListLoader loader = new QChatDiscoverTopicsListLoader(this, "I", new LoaderCallbacks<QChatDiscoverTopicResponse>() {
            @Override
            public void onSuccess(QChatDiscoverTopicResponse result) {
                if (result != null && result.getTopicResponse() != null && result.getTopicResponse().getTopicList().size() > 0) {
                    for (int i = 0; i < result.getTopicResponse().getTopicList().size(); i++) {
                        QChatDataFactory.getInstance().getIncomingRequestDao().insert(result.getTopicResponse().getTopicList().get(i).getAsIncoming());
                    }
                }
                addObserver();
            }

            @Override
            public void onFail(LoaderError loaderError) {

            }
        });
        loader.load();

        try {
            HighlightDescriptor.INSTANCE.clearAll();
            final SharedPreferences tempSharedPrefs = SecuredSharedPreferences.Companion.getPrefs(this, "TempUserPerm");
            SharedPreferences.Editor firstTimeEditor = tempSharedPrefs.edit();
            firstTimeEditor.putBoolean(getString(R.string.mwconfig_IS_APP_ONLINE), true);
            firstTimeEditor.commit();

            //Save current process id
            SharedPreferences defaultPrefs = SecuredSharedPreferences.Companion.getPrefs(this, Hex.toHex(getString(R.string.mwconfig_defaultPreferences)));
            int myPid = android.os.Process.myPid();
            SharedPreferences.Editor pidEditor = defaultPrefs.edit();
            pidEditor.putInt(Hex.toHex("App_PID"), myPid);
            pidEditor.commit();

            //Do Online process
            QChatContext.getInstance().getJobManager().addJobInBackground(new QChatBackgroundJob(this));
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.e(TAG, e.getMessage());
        }
    }

    private void prepareTabs(ArrayList<Integer> list) {
        setTabLayoutTitles(list);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                RSPImageView tabImageView = tab.getCustomView().findViewById(R.id.tabIcon);
                tabImageView.setColorFilter(RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR.getColor()), PorterDuff.Mode.SRC_IN);
                if (getFragmentManager() != null) {
                    FragmentTransaction fragmentTransaction;
                    int selectedTabType = Integer.parseInt(tab.getTag().toString());
                    switch (selectedTabType) {
                        case 2:
                            fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.fragment_container, QChatChannelFragment.newInstance(), "QCHAT_A_FRAGMENT")
                                    .commit();
                            break;
                        case 1:
                            fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.fragment_container, QChatHolderFragment.newInstance(), "QCHAT_A_FRAGMENT")
                                    .commit();
                            break;
                        case 3:
                            fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.fragment_container, TagFragment.Companion.newInstance(), "QCHAT_A_FRAGMENT")
                                    .commit();
                            break;
                        case 4:
                            fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.fragment_container, MoreFragment.Companion.newInstance(QChatContext.getInstance()), "QCHAT_A_FRAGMENT")
                                    .commit();
                            break;
                        case 0:
                            // Home tab launches the home app and then restores the previous tab
                            new RflxLaunchers(QChatActivity.this).launchAppIfExist(
                                    new RflxLaunchers(QChatActivity.this).buildLaunchIntent(5888, false));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reSetTabPosition(tabLayout);
                                }
                            }, 600);
                            break;

                    }
                    onRemoveDetails();
                }
                if (!tab.getTag().equals(0) && !AndroidUtils.isTab(QChatActivity.this)) {
                    lastTabSelectedPosition = String.valueOf(tab.getPosition());
                }
                if (AndroidUtils.isTab(QChatActivity.this)) {
                    Transition transition = new Slide(Gravity.LEFT);
                    Transition innerTransition = new Slide(Gravity.RIGHT);
                    transition.setDuration(1500);
                    innerTransition.setDuration(1500);
                    if ((tab.getTag().equals(4)) && findViewById(R.id.left_view).getLayoutParams().width != LinearLayout.LayoutParams.MATCH_PARENT) {
                        LinearLayout.LayoutParams leftParameter = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        transition.addTarget(R.id.left_view);
                        TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.left_view), transition);
                        findViewById(R.id.left_view).setLayoutParams(leftParameter);
                    } else if (findViewById(R.id.left_view).getLayoutParams().width == LinearLayout.LayoutParams.MATCH_PARENT) {
                        LinearLayout.LayoutParams leftParameter = new LinearLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth() * 40 / 100, LinearLayout.LayoutParams.MATCH_PARENT, 0.4f);
                        LinearLayout.LayoutParams rightParameter = new LinearLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth() * 60 / 100, LinearLayout.LayoutParams.MATCH_PARENT, 0.4f);

                        transition.addTarget(R.id.left_view);
                        innerTransition.addTarget(R.id.tcontainer);

                        TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.left_view), transition);
                        TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.tcontainer), innerTransition);

                        findViewById(R.id.left_view).setLayoutParams(leftParameter);
                        findViewById(R.id.tcontainer).setLayoutParams(rightParameter);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView().findViewById(R.id.tabIcon) != null) {
                    RSPImageView tabImageView = tab.getCustomView().findViewById(R.id.tabIcon);
                    tabImageView.setColorFilter(ContextCompat.getColor(QChatActivity.this, R.color.HEADER_TEXT_COLOR), PorterDuff.Mode.SRC_IN);
                }
                if (getFragmentManager().findFragmentByTag("TopicsExpanededFragment") != null && getFragmentManager().findFragmentByTag("TopicsExpanededFragment").isVisible()) {
                    getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("TopicsExpanededFragment")).commit();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        reSetTabPosition(tabLayout);
    }

    private void reSetTabPosition(TabLayout tabLayout) {
        if (lastTabSelectedPosition == null) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                if (tabLayout.getTabAt(i).getTag().equals(1)) {
                    lastTabSelectedPosition = String.valueOf(i);
                }
            }
            if (Objects.equals("0", lastTabSelectedPosition)) {
                RSPImageView tabImageView = this.tabLayout.getTabAt(Integer.parseInt(lastTabSelectedPosition)).getCustomView().findViewById(R.id.tabIcon);
                tabImageView.setColorFilter(RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR.getColor()), PorterDuff.Mode.SRC_IN);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, QChatHolderFragment.newInstance(), "QCHAT_A_FRAGMENT").commit();
            }
        }
        tabLayout.getTabAt(Integer.parseInt(lastTabSelectedPosition)).select();
    }

    private void removeObserver() {
        if (historyChatData != null) {
            historyChatData.removeObserver(qChatHistoryListObserver);
        }
        if (incomingChannel != null) {
            incomingChannel.removeObserver(incomingObserver);
        }
    }

    private void setTabLayoutTitles(ArrayList<Integer> list) {
        if (tabLayout != null) {
            for (int i = 0; i < list.size(); i++) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setTag(list.get(i));
                switch (list.get(i)) {
                    case 0:
                        tab.setCustomView(QChatUtils.getTabView(this, true, getString(R.string.HOME), R.drawable.ic_susanblackblue));
                        break;
                    case 1:
                        tab.setCustomView(QChatUtils.getTabView(this, true, getString(R.string.QCHAT), R.drawable.ic_chats));
                        CHAT = i;
                        break;
                    case 3:
                        tab.setCustomView(QChatUtils.getTabView(this, true, getString(R.string.QCHAT_TAG), R.drawable.ic_qchat_tags));
                        break;
                    case 2:
                        tab.setCustomView(QChatUtils.getTabView(this, true, getString(R.string.QCHAT_CHANNELS), R.drawable.ic_discover_channel));
                        CHANNEL = i;
                        break;
                    case 4:
                        tab.setCustomView(QChatUtils.getTabView(this, true, getString(R.string.QCHAT_MORE), R.drawable.tab_selector_more));
                        break;
                }
                tabLayout.addTab(tab);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == UPDATE_PROFILE_IMAGE) {

                try {
                    appInitiator.updateProfileImage();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        QChatUtils.displayLogoutDialog(this);
    }

    @Override
    protected void onDestroy() {
        try {
            removeObserver();
            LocalBroadcastManager.getInstance(QChatActivity.this).unregisterReceiver(profileImageChangeReceiver);
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.e(TAG, ex.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public void onFail(LoaderError loaderError) {
        RSPProgressDialog.INSTANCE.stop(this);
    }

    @Override
    public boolean onItemClick(Object item) {
        boolean toShowInline = false;
        if (findViewById(R.id.tcontainer) != null) {
            toShowInline = true;
        }
        if (item instanceof QChatHistoryMessage) {
            QChatHistoryMessage tempChat = ((QChatHistoryMessage) item);
            Bundle infoBundle = new Bundle();
            infoBundle.putSerializable("chatId", tempChat.getChatId());
            if (toShowInline) {
                Fragment chatDetail = new QChatDetailsFragment();
                chatDetail.setArguments(infoBundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.tcontainer, chatDetail, "QCHAT_DETAILS_FRAGMENT").commit();
            } else {
                Intent intent = new Intent(this, QChatDetailsActivity.class);
                intent.putExtras(infoBundle);
                startActivity(intent);
            }
        }
        return toShowInline;
    }

    @Override
    public void onRemoveDetails() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment detailsFragment = fragmentManager.findFragmentByTag("QCHAT_DETAILS_FRAGMENT");
        if (detailsFragment != null) {
            fragmentManager.beginTransaction().remove(detailsFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        QChatListLoader listLoader = new QChatListLoader(this, this);
        listLoader.load();
    }

    @Override
    public boolean onShowDetails(Object item) {
        boolean toShowInline = false;
        if (findViewById(R.id.tcontainer) != null) {
            toShowInline = true;
        }
        if (toShowInline && item instanceof QChatHistoryMessage) {
            QChatHistoryMessage tempChat = ((QChatHistoryMessage) item);
            Bundle infoBundle = new Bundle();
            infoBundle.putSerializable("chatId", tempChat.getChatId());
            Fragment chatDetail = new QChatDetailsFragment();
            chatDetail.setArguments(infoBundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.tcontainer, chatDetail, "QCHAT_DETAILS_FRAGMENT").commit();
        }
        return toShowInline;
    }

    @Override
    public void onSuccess(QChatHistoryResponse result) {
        if (result != null && result.getQChatMessageList() != null && result.getQChatMessageList().size() > 0) {
            QChatDataFactory.getInstance().getQChatHistoryDao().insertAll(result.getQChatMessageList());
        }
        addObserver();
    }

    public void updateBadgeView(int tabPosition, int count) {
        if (tabPosition == -1) {
            return;
        }
        try {
            if (Objects.requireNonNull(tabLayout.getTabAt(tabPosition)).getCustomView() != null) {
                TextView tvBadge = Objects.requireNonNull(Objects.requireNonNull(tabLayout.getTabAt(tabPosition)).getCustomView()).findViewById(R.id.badgeView);
                if (count <= 0) {
                    tvBadge.setVisibility(View.GONE);
                } else {
                    tvBadge.setText(String.valueOf(count));
                    tvBadge.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    private final BroadcastReceiver profileImageChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("QCHAT_A_FRAGMENT");
            if (fragment != null && fragment.getView() != null && fragment.getView().findViewById(R.id.profileImagePlaceHolder) != null) {
                SetProfileImage.setProfileImageWithGlide(QChatActivity.this, (RSPButton) fragment.getView().findViewById(R.id.profileImagePlaceHolder), true);
            }
        }
    };
}
