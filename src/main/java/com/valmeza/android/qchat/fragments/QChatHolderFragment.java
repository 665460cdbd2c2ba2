/*
 * Hosts the chat screen: a four-tab strip whose selection swaps a filtered QChatFragment into a
 * child container, and a favorite-contacts list built from setup entries plus contacts loaded in
 * the background. onCreate reads the setup list once from GlobalData. onViewCreated wires the
 * toolbar buttons, builds the tabs, clears and refetches online users into the local participants
 * table, and loads contacts. onResume and a successful add-contact result reload those contacts
 * again. Picking a contact either registers a setup-derived entry over the network and opens the
 * details screen, or asks QChatNetworkUtils for an individual chat; deleting one calls the server
 * and then reloads the list.
 */
package com.valmeza.android.qchat.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.actions.OnQChatContactSelectedListener;
import com.valmeza.android.qchat.actions.OnShowDetailsListener;
import com.valmeza.android.qchat.activities.DeepSearchBaseFragment;
import com.valmeza.android.qchat.activities.QChatContactsActivity;
import com.valmeza.android.qchat.activities.QChatDetailsActivity;
import com.valmeza.android.qchat.adapters.QChatContactsListAdapter;
import com.valmeza.android.qchat.application.QChatContext;
import com.valmeza.android.qchat.data.QChatDataFactory;
import com.valmeza.android.qchat.fragments.popUpWindows.NewConvFragment;
import com.valmeza.android.qchat.models.responses.QChatAddress;
import com.valmeza.android.qchat.models.responses.QChatCheckIfOnlineResponse;
import com.valmeza.android.qchat.models.responses.QChatMessage;
import com.valmeza.android.qchat.models.responses.SetupResponseModel;
import com.valmeza.android.qchat.utils.QChatNetworkUtils;
import com.valmeza.android.qchat.utils.QChatUtils;
import com.valmeza.android.qchat.workers.QChatAddressLoader;
import com.valmeza.android.qchat.workers.QChatOnlineUserLoader;
import com.valmeza.android.utils.base.RflxAppCompactActivity;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.network.HttpCallbackInterface;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPButton;
import com.valmeza.android.utils.views.RSPImageButton;
import com.valmeza.android.utils.views.RSPTabLayout;
import com.valmeza.android.utils.views.RSPTextView;
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implements OnQChatContactSelectedListener so the contacts adapter it creates can report taps and
 * deletions back here. Clicks on the toolbar buttons, the add-contacts icon and the empty view all
 * route to the one onClick.
 */
public class QChatHolderFragment extends Fragment implements View.OnClickListener , OnQChatContactSelectedListener {
    private RSPTabLayout tabLayout;

    /**
     * Set in onAttach only when the host activity implements the interface. Otherwise it stays
     * null, and tab changes skip clearing the details pane.
     */
    private OnShowDetailsListener onShowDetailsListener;

    /**
     * Setup entries read in onCreate under the GlobalData key "Q105". When this is null or empty,
     * no setup entries are put ahead of the contacts.
     */
    private List<SetupResponseModel> aidaSetupTaskList;

    /**
     * Reassigned from the list view's current adapter on every load, so it refers to whichever
     * adapter the RecyclerView actually holds.
     */
    private QChatContactsListAdapter qChatContactsListAdapter;
    private RSPEmptySupportRecyclerView qchatContactsListView;
    RSPImageButton addNew, ib_Search;
    private RSPTextView tv_title;
    RSPImageButton appDrawer;

    private static final String TAG = "QChatHolderFragment";
    /**
     * Request code that links startActivityForResult in onClick to the check in onActivityResult;
     * both must use this same value.
     */
    private static final int ADD_CONTACT = 1941;


    /**
     * Loads favorites asynchronously, sorts them by name and shows them after any visible setup
     * entries. The first successful load creates the adapter; later loads reuse it and swap in the
     * new list. Failures are ignored, leaving the list as it was.
     */
    private void loadUserFavoriteContacts() {
        QChatAddressLoader qChatAddressLoader = new QChatAddressLoader(getContext(), new LoaderCallbacks<List<QChatAddress>>() {
            @Override
            public void onSuccess(List<QChatAddress> result) {
                if (result != null) {
                    // String.compareTo is case-sensitive, so "Bob" sorts before "alice" because
                    // uppercase letters have lower char values.
                    Collections.sort(result, new Comparator<QChatAddress>() {
                        @Override
                        public int compare(QChatAddress qChatAddress, QChatAddress t1) {
                            return qChatAddress.getContactName().compareTo(t1.getContactName());
                        }
                    });
                }

                // Setup entries go first, then favorites. With setup items whose show flags are
                // "Y" and "N" and favorites [Ann, Bob], the list becomes [setup item, Ann, Bob].
                List<QChatAddress> addressList = new ArrayList<>(0);
                if(aidaSetupTaskList != null && !aidaSetupTaskList.isEmpty()) {
                    addressList.addAll(processAidaSetup());
                }
                if(result != null && result.size() > 0)
                    addressList.addAll(result);

                qChatContactsListAdapter = (QChatContactsListAdapter) qchatContactsListView.getAdapter();
                if(qChatContactsListAdapter != null) {
                    // When an adapter exists but its list is null, nothing is updated and the old
                    // display stays.
                    if (qChatContactsListAdapter.getqChatAddressList() != null) {
                        // The old list is emptied before the new one is set, then
                        // notifyDataSetChanged redraws all rows.
                        qChatContactsListAdapter.getqChatAddressList().clear();
                        qChatContactsListAdapter.setqChatAddressList(addressList);
                        qChatContactsListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Created with the merged list and an empty second list. Registering this
                    // fragment as the listener routes taps and deletions to onQChatContactSelected
                    // and onQChatContactDeleted.
                    qChatContactsListAdapter = new QChatContactsListAdapter(getContext(), addressList, new ArrayList<>(0), true, false, false);
                    qChatContactsListAdapter.setqChatContactSelectedListener(QChatHolderFragment.this);
                    qchatContactsListView.setAdapter(qChatContactsListAdapter);
                    qchatContactsListView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFail(LoaderError loaderError) {

            }
        });

        qChatAddressLoader.load();
    }

    /**
     * Empties the participants table before fetching. Until the reply arrives, and for good if the
     * call fails or the status is not "OK", the table holds no active users.
     */
    private void loadUserListStatusDetails() {
        QChatDataFactory.getInstance().getQChatParticipantsListDao().deleteAll();

        QChatOnlineUserLoader qChatOnlineUserLoader = new QChatOnlineUserLoader(getContext(), new LoaderCallbacks<QChatCheckIfOnlineResponse>() {
            @Override
            public void onSuccess(QChatCheckIfOnlineResponse result) {
                // Only an "OK" status, in any case, with a non-null response writes the active
                // users.
                if (result != null && "OK".equalsIgnoreCase(result.getStatus()) && result.getResponse() != null) {
                    QChatDataFactory.getInstance().getQChatParticipantsListDao().insertAll(result.getResponse().getActiveUsers());
                }
            }

            @Override
            public void onFail(LoaderError loaderError) {

            }
        });

        qChatOnlineUserLoader.load();
    }

    /**
     * Takes no arguments; the fragment reads all its data in onCreate and the view callbacks.
     */
    public static QChatHolderFragment newInstance() {

        QChatHolderFragment fragment = new QChatHolderFragment();

        return fragment;

    }
    /**
     * Adds the given tabs and switches the chat list when a tab is selected.
     *
     * @param strings tab titles
     */
    private void prepareTabs(String[] strings) {
        // The listener is registered before any tab is added. Adding the first tab to an empty
        // TabLayout selects it, so onTabSelected fires for position 0 and loads the unfiltered
        // chat list as the initial content.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {

                tab.select();

                // Relies on every tab having a custom view containing R.id.tabText. The loop below
                // sets that view before addTab.
                RSPTextView tvTabText = tab.getCustomView().findViewById(R.id.tabText); // tabLayout id
                tvTabText.setTextColor(RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR.getColor()));

                // Asks the host to remove its details view on every tab change.
                if (onShowDetailsListener != null) {
                    onShowDetailsListener.onRemoveDetails();
                }

                // Each position replaces the child container with a new QChatFragment under the
                // same tag. It passes "" for position 0 and "F", "C", "G" for positions 1 to 3,
                // matching the title order in onViewCreated (all, new, channels, groups). Any
                // other position leaves the current list in place.
                switch (tab.getPosition()) {
                    case 0: {
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, QChatFragment.newInstance("", ""), "QCHAT_FRAGMENT").commit();
                        break;
                    }
                    case 1: {
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, QChatFragment.newInstance("F", ""), "QCHAT_FRAGMENT").commit();
                        break;
                    }
                    case 2: {
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, QChatFragment.newInstance("C", ""), "QCHAT_FRAGMENT").commit();
                        break;
                    }

                    case 3: {
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, QChatFragment.newInstance("G", ""), "QCHAT_FRAGMENT").commit();
                        break;
                    }

                    default: {

                        break;
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                RSPTextView tvTabText = tab.getCustomView().findViewById(R.id.tabText);  // tabLayout id is passed here
                tvTabText.setTextColor(ContextCompat.getColor(getContext(), com.valmeza.android.qchat.R.color.HEADER_TEXT_COLOR));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });

        // iterating on tabs and setting titles and views
        for (int i = 0; i < strings.length; i++) {
            // Tabs are added in array order, so position i matches strings[i] and the switch
            // above.
            TabLayout.Tab tab = tabLayout.newTab();

            tab.setText(strings[i]);
            tab.setCustomView(QChatUtils.getTabView(getContext(), false, strings[i],0));
            tabLayout.addTab(tab);
        }
        // After an 800 ms delay the tab views are reweighted. The code treats the TabLayout's
        // first child as a LinearLayout strip and casts each of its children to LinearLayout with
        // LinearLayout params.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // setting tab layout weight dynamically
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    LinearLayout tab = (LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(i);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();

                    // keeping QCHAT tab width smaller
                    layoutParams.weight = i == 0 ? 1.2f : 2f;
                    tab.setLayoutParams(layoutParams);
                }

                tabLayout.invalidate();
            }
        }, 800);

    }

    /**
     * Turns each setup entry whose show flag is "Y", in any case, into a QChatAddress built from
     * its resource key, default text and the session's language code and long time zone. It copies
     * the entry's key so onQChatContactSelected can send it to registerAida. Entries with other
     * flags are dropped. Callers check that aidaSetupTaskList is non-null and non-empty first.
     */
    private List<QChatAddress> processAidaSetup() {
        List<QChatAddress> aidaList =  new ArrayList<>();
        for(SetupResponseModel item: aidaSetupTaskList) {
            if("Y".equalsIgnoreCase(item.getShow())) {
                QChatAddress addAidaItem = new QChatAddress(item.getResourceKey(), item.getDefaultText(), RSPSession.getInstance().getLangCode(), RSPSession.getInstance().getTimeZoneLong());
                addAidaItem.setKey(item.getKey());
                aidaList.add(addAidaItem);
            }
        }

        return aidaList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads contacts only when the contacts screen started from onClick returns RESULT_OK
        // for ADD_CONTACT; a cancelled add leaves the list unchanged. Exceptions thrown while
        // starting the load are swallowed.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == ADD_CONTACT) {
                try {
                    loadUserFavoriteContacts();
                } catch (Exception e ) {

                }

            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that don't implement OnShowDetailsListener leave the field null.
        if (context instanceof OnShowDetailsListener) {
            this.onShowDetailsListener = (OnShowDetailsListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are checked in separate if statements, and the button ids come from two resource
        // packages. This button is set to GONE in onViewCreated, though its listener is still
        // attached.
        if (v.getId() == com.valmeza.android.utils.R.id.ibUtilityBtn1) {
            // Casts the context to RflxAppCompactActivity; any exception, including a failed cast,
            // is swallowed.
            try {
                ((RflxAppCompactActivity) getContext()).getAppInitiator().showAppSwitchDrawer(QChatContext.getInstance());
            } catch (Exception e) {

            }

        }
        if(v.getId() == R.id.ibUtilityBtn3) {
            // Fills location with the button's on-screen x and y and hands them to
            // NewConvFragment. findViewById on a view whose own id matches returns that view
            // itself.
            int[] location = new int[2];
            View anchorView = v.findViewById(R.id.ibUtilityBtn3);
            anchorView.getLocationOnScreen(location);

            new NewConvFragment().newInstance("", location).show(getChildFragmentManager(), "NEW_CONV_FRAGMENT");
        }

        if(v.getId() == com.valmeza.android.utils.R.id.ibUtilityBtn2) {
            // Adds the search fragment with add rather than replace, on the fragment manager
            // hosting this fragment, so the current content stays underneath it.
            DeepSearchBaseFragment homeFragment = new DeepSearchBaseFragment();
            FragmentManager fmgr = getFragmentManager();
            FragmentTransaction ft = fmgr.beginTransaction();
            ft.add(R.id.fragment_container, homeFragment, "DEEP_SEARCH");
            ft.commit();

        }

        // The add-contacts icon and the empty view both open the contacts screen with
        // ADD_CONTACT=true. The result comes back under the ADD_CONTACT request code.
        if((v.getId() == R.id.iv_add_contacts) || (v.getId() == R.id.emptyView)) {
            Intent intent = new Intent(getContext(), QChatContactsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("ADD_CONTACT", true);
            intent.putExtras(bundle);
            startActivityForResult(intent,ADD_CONTACT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps aidaSetupTaskList across configuration changes; the view
        // fields are refilled on each onViewCreated.
        setRetainInstance(true);

        // The TypeToken gives GlobalData the generic ArrayList<SetupResponseModel> type, which a
        // plain class literal would lose through erasure.
        Type sharedObjType = new TypeToken<ArrayList<SetupResponseModel>>() {
        }.getType();
        aidaSetupTaskList = (List<SetupResponseModel>) GlobalData.getInstance().get("Q105", sharedObjType);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qchat_holder, container, false);

        return view;
    }

    @Override
    public void onQChatContactDeleted(int position, QChatAddress qChatAddress) {
        // Sends action "D" with the contact's id and name. Failures are ignored, and the list is
        // not reloaded.
        QChatNetworkUtils.performActionUserContact(getContext(), "D", qChatAddress.getContactId(), qChatAddress.getContactName(), new HttpCallbackInterface(getContext()) {
            @Override
            public void onFailure(String error, boolean resend) {

            }

            @Override
            public void onSuccessResponse(final String responseBody, Response response) {
                super.onSuccessResponse(responseBody, response);
                // Toast message
                final Context context = getContext();
                // If the fragment has detached by the time the reply arrives, nothing is shown or
                // reloaded.
                if (context == null) {
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(context, responseBody, Toast.LENGTH_SHORT).show();
                    }
                });

                // Reloads favorites so the deleted contact leaves the list.
                loadUserFavoriteContacts();

            }
        });

    }

    @Override
    public void onQChatContactSelected(int position, final QChatAddress qChatAddress) {
        // Setup-derived entries are recognised by a name starting with "Aida" (case-sensitive) and
        // a non-empty key. Both branches show the progress dialog first.
        if(qChatAddress.getContactName().startsWith("Aida") && !TextUtils.isEmpty(qChatAddress.getKey())) {
            RSPProgressDialog.INSTANCE.show(getContext());
            QChatNetworkUtils.registerAida(getContext(),qChatAddress.getKey(),new HttpCallbackInterface(getContext()) {
                @Override
                public void onFailure(String error, boolean resend) {
                    // A network failure only stops the dialog; no message is shown.
                    RSPProgressDialog.INSTANCE.stop(getContext());
                }

                @Override
                public void onSuccessResponse(final String responseBody, Response response) {
                    super.onSuccessResponse(responseBody, response);
                    if(!TextUtils.isEmpty(responseBody)){
                        try {
                           final JSONObject jsonObject = new JSONObject(responseBody);
                            // "OK" parses "response" into a QChatMessage, and "ER" toasts the
                            // response text. Any other status, bad JSON, or a reply after the
                            // fragment left its activity only stops the dialog.
                            if("OK".equalsIgnoreCase(jsonObject.get("status").toString()) && getContext() != null) {
                                Gson gson = new Gson();
                                QChatMessage qChatMessage = gson.fromJson(jsonObject.get("response").toString(), QChatMessage.class);
                                // The bundle carries the parsed message under "qChatMessage",
                                // titled with the tapped entry's name, and AIDA=true for
                                // QChatDetailsActivity.
                                qChatMessage.setChatTitle(qChatAddress.getContactName());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("qChatMessage", qChatMessage);
                                bundle.putBoolean("AIDA", true);

                                Intent i = new Intent(getContext(), QChatDetailsActivity.class);
                                i.putExtras(bundle);
                                startActivity(i);
                            } else if("ER".equalsIgnoreCase(jsonObject.getString("status")) && getContext() != null) {
                                ((Activity) Objects.requireNonNull(getContext())).runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            Toast.makeText(getContext(), jsonObject.getString("response"), Toast.LENGTH_SHORT).show();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached after every success reply, including empty bodies and JSON errors,
                    // so the dialog is dismissed on this path whatever the body held.
                    RSPProgressDialog.INSTANCE.stop(getContext());
                }
            });
        } else {
            RSPProgressDialog.INSTANCE.show(getContext());
            // Regular contacts go through retrieveIndividualChatId with false and "". This method
            // does not stop the dialog itself.
            QChatNetworkUtils.retrieveIndividualChatId(getContext(), qChatAddress, false, "");
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the screen. On first display it repeats the load already started
        // in onViewCreated.
        loadUserFavoriteContacts();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initialize the required view instances
        tv_title = view.findViewById(com.valmeza.android.qchat1610.R.id.tv_title);
        tv_title.setText(getString(R.string.QCHAT));
        tv_title.setVisibility(View.VISIBLE);

        // addNew is the ibUtilityBtn3 button that opens the new-conversation popup in onClick.
        addNew = view.findViewById(R.id.ibUtilityBtn3);
        addNew.setVisibility(View.VISIBLE);
        addNew.setOnClickListener(this);

        ib_Search = view.findViewById(com.valmeza.android.utils.R.id.ibUtilityBtn2);
        ib_Search.setVisibility(View.VISIBLE);
        ib_Search.setOnClickListener(this);

        // Button 1 gets a click listener but is hidden on the next statement.
        view.findViewById(com.valmeza.android.utils.R.id.ibUtilityBtn1).setOnClickListener(this);

        view.findViewById(com.valmeza.android.utils.R.id.ibUtilityBtn1).setVisibility(View.GONE);

        view.findViewById(R.id.iv_add_contacts).setOnClickListener(this);

        // set up tabs at the top of the screen
        tabLayout = view.findViewById(R.id.qchatTabLayout);

        qchatContactsListView = view.findViewById(R.id.qchatContactsListView);
        // The empty view appears while the adapter has no rows, and its click listener makes it an
        // add-contacts button through onClick.
        qchatContactsListView.setEmptyView(view.findViewById(R.id.emptyView));
        view.findViewById(R.id.emptyView).setOnClickListener(this);

        // Tabs are built only when the layout contains the tab strip, since prepareTabs
        // dereferences tabLayout throughout.
        if (tabLayout != null) {
            prepareTabs(new String[]{getString(R.string.QCHAT_ALL), getString(R.string.NEW), getString(R.string.QCHAT_CHANNELS), getString(R.string.QCHAT_GROUPS)});
        }

        // Clears and refetches the online-user table each time the view is created, then contacts
        // are loaded.
        loadUserListStatusDetails();

        loadUserFavoriteContacts();

        RSPButton bgButton = view.findViewById(R.id.tint_bg);
        RSPButton backButton = view.findViewById(R.id.profileImagePlaceHolder);
        QChatUtils.setProfileImageForFragments(bgButton, backButton, getContext());
    }
}
