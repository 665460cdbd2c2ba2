/*
 * Shows chat history rows for one tab, keeps them current, and handles taps, delete/exit menus and
 * search. onCreate gets a view model and onActivityCreated observes its LiveData for the tab code
 * and search text. Each update takes one of three paths. For tab "F", loadDetails rebuilds the
 * list from contact addresses. With a search text, loadUsersByName runs a remote user lookup.
 * Otherwise the list goes through QChatHistoryMessageSort. Every path ends by creating the list
 * adapter on the first result, or by giving the existing adapter the new list. The fields
 * external_url, searchText and selection are shared by all these paths, and they change how taps
 * and list building behave.
 */
package com.valmeza.android.qchat.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.actions.OnQChatSelectedListener;
import com.valmeza.android.qchat.actions.OnShowDetailsListener;
import com.valmeza.android.qchat.activities.ImageDisplayActivity;
import com.valmeza.android.qchat.activities.QChatDetailsActivity;
import com.valmeza.android.qchat.activities.QChatGroupActivity;
import com.valmeza.android.qchat.adapters.QChatBaseAdapter;
import com.valmeza.android.qchat.adapters.QChatListAdapter;
import com.valmeza.android.qchat.data.QChatDataFactory;
import com.valmeza.android.qchat.models.pojos.QNoteUser;
import com.valmeza.android.qchat.models.responses.QChatAddress;
import com.valmeza.android.qchat.models.responses.QChatHistoryMessage;
import com.valmeza.android.qchat.models.responses.QNoteUserListResponse;
import com.valmeza.android.qchat.utils.QChatNetworkUtils;
import com.valmeza.android.qchat.utils.QChatUtils;
import com.valmeza.android.qchat.viewmodels.QChatHistoryDataViewModel;
import com.valmeza.android.qchat.workers.QChatAddressLoader;
import com.valmeza.android.qchat.workers.UsersLoaderByName;
import com.valmeza.android.utils.animations.Shake;
import com.valmeza.android.utils.dialogs.DialogUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.display.RSPDisplay;
import com.valmeza.android.utils.network.HttpCallbackInterface;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPButton;
import com.valmeza.android.utils.views.RSPEditText;
import com.valmeza.android.utils.views.RSPImageButton;
import com.valmeza.android.utils.views.RSPSearchView;
import com.valmeza.android.utils.views.RSPTextView;
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Receives row, icon, delete-all and leave-group events from the list adapter through
 * OnQChatSelectedListener, and typed queries from the search view through SearchTextListener.
 */
public class QChatFragment extends Fragment implements OnQChatSelectedListener, View.OnClickListener, RSPSearchView.SearchTextListener{

    /**
     * Key under which onCreate stores a URL in GlobalData.
     */
    public static final String STATIC_URL = "URL";

    private RSPEmptySupportRecyclerView qChatListView;
    private QChatBaseAdapter qChatBaseAdapter;
    private OnShowDetailsListener onShowDetailsListener;
    private LayoutInflater inflater;
    private LinearLayout viewGroup;
    private View popupIconLayout, moreClickedLayout;
    private PopupWindow iconPopupWindow, morePopupWindow;
    private QChatHistoryDataViewModel qChatHistoryDataViewModel;
    /**
     * The LiveData being observed right now. It is kept so removeObserver can detach this same
     * instance before a new query replaces it.
     */
    private LiveData<List<QChatHistoryMessage>> historyChatData;
    /**
     * Tab code read from the arguments. The value "F" makes the observer call loadDetails instead
     * of showing the observed list.
     */
    private String tabCode = "";
    private RSPButton iconsImage;
    private RSPImageButton infoButton;
    private RSPImageButton messageButton;
    private RSPTextView iconText;
    /**
     * The list most recently passed to dispatchUpdate, stored by reference.
     */
    private ArrayList<QChatHistoryMessage> qChatHistoryMessages = new ArrayList<QChatHistoryMessage>(0);

    /**
     * When empty, the fragment works in normal mode. When not empty, it works as a picker: the
     * search row is shown, sections are built, and choosing a chat passes this value on and
     * finishes the host. The value "$INVALID" also shows the message field, and its text replaces
     * this value when a chat is chosen.
     */
    private String external_url = "";
    private RSPSearchView selectSearchView;
    private RSPEditText et_message;
    /**
     * Latest query typed in the search view. The observer, the name filter in loadUsersByName and
     * the DAO queries in the sort job all read it.
     */
    private String searchText = "";
    private LinearLayout ll_select_qchat;
    /**
     * Dialog text, written just before each confirmation dialog is shown and read by that dialog.
     */
    String toastMessage;

    /**
     * Stores both values under the keys onViewCreated reads back. A fragment created without these
     * arguments has no bundle for onViewCreated to read.
     */
    public static QChatFragment newInstance(String tabCode, String external_url) {
        Bundle args = new Bundle();
        args.putString("tabCode", tabCode);
        args.putString("external_url", external_url);
        QChatFragment fragment = new QChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabCode = getArguments().getString("tabCode");
        external_url = getArguments().getString("external_url");

        qChatListView = view.findViewById(R.id.qChatListView);
        et_message = view.findViewById(R.id.et_message);

        // The free-text field appears only for the "$INVALID" marker. onChatSelected later
        // requires it to be non-blank.
        if("$INVALID".equalsIgnoreCase(external_url)){
            et_message.setVisibility(View.VISIBLE);
        }

        // Dividers are added only in normal mode. Their inset is the icon size plus the large and
        // medium margins.
        if(TextUtils.isEmpty(external_url))
        qChatListView.addItemDecoration(
                new ItemDivider(
                        getContext(),
                        R.drawable.bg_diver,
                        (int) getResources().getDimension(R.dimen.icon_size) +
                                (int) getResources().getDimension(R.dimen.margin_large) +
                                (int) getResources().getDimension(R.dimen.margin_medium)
                )
        );

        qChatListView.setEmptyView(view.findViewById(R.id.emptyView));
        viewGroup = (LinearLayout) view.findViewById(R.id.listContainer);

        // Both popups are inflated once here and reused for every event. onChatSelected and
        // onLeaveGroup only change their content, size and listeners.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupIconLayout = inflater.inflate(R.layout.layout_icon_popup, viewGroup, false);
        moreClickedLayout = inflater.inflate(R.layout.layout_more_popup, viewGroup, false);

        iconPopupWindow = new PopupWindow(popupIconLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopupWindow = new PopupWindow(moreClickedLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        iconsImage = popupIconLayout.findViewById(R.id.icons_image);
        iconText = popupIconLayout.findViewById(R.id.icon_text);
        infoButton = popupIconLayout.findViewById(R.id.info_button);
        messageButton = popupIconLayout.findViewById(R.id.message_button);

        // In picker mode the selection row becomes visible, and typed text reaches onSearchText
        // through the listener set below.
        if(!TextUtils.isEmpty(external_url)) {
            selectSearchView = view.findViewById(R.id.selectSearchView);
            ll_select_qchat = view.findViewById(R.id.ll_select_qchat);
            ll_select_qchat.setVisibility(View.VISIBLE);
            selectSearchView.setHint(getResources().getString(R.string.SEARCH));
            selectSearchView.setParentBackgroundColor(getResources().getColor(R.color.HEADER_COLOR));
            selectSearchView.setTextColor(getResources().getColor(R.color.account_black));
            selectSearchView.setTextListener(this);
        }
    }

    /**
     * Chooses a path for each update. A non-empty list with tab "F" calls loadDetails and ignores
     * the list. A non-empty list with searchText "jo" calls loadUsersByName("jo") and ignores the
     * list. Any other non-empty list goes to the sort job. An empty or null list goes to the sort
     * job as well, after the host clears its details if a host listener exists.
     */
    private final Observer<List<QChatHistoryMessage>> qChatHistoryListObserver =
            new Observer<List<QChatHistoryMessage>>() {
                @Override
                public void onChanged(@Nullable final List<QChatHistoryMessage> qChatHistoryMessages) {
                    QChatHistoryMessageSort qChatHistoryMessageSort;
                    if(qChatHistoryMessages != null && qChatHistoryMessages.size() > 0) {

                        // Only a non-empty list reaches this check. An empty result on tab "F"
                        // therefore goes to the sort job, not to loadDetails.
                        boolean tab = "F".equalsIgnoreCase(tabCode);
                        if(tab) {
                            loadDetails();
                            return;

                        } else if (!TextUtils.isEmpty(searchText)) {
                            loadUsersByName(searchText);
                            return;
                        }

                        // otherList is false, so no "Others" section is ever added on this path.
                        qChatHistoryMessageSort = new QChatHistoryMessageSort(qChatHistoryMessages, false);

                    } else if(onShowDetailsListener != null) {
                        // The list is empty or null, so the host is told to remove the details it
                        // is showing before the empty list is displayed.
                        onShowDetailsListener.onRemoveDetails();
                        qChatHistoryMessageSort = new QChatHistoryMessageSort(qChatHistoryMessages, false);

                    } else {
                        qChatHistoryMessageSort = new QChatHistoryMessageSort(qChatHistoryMessages, false);
                    }

                    // Starts the job on the pool executor. Its onPostExecute installs the result
                    // in the adapter.
                    qChatHistoryMessageSort.apply();
                }
            };

    /**
     * description: Load last chat messages without displaying any detail chat
     */
    private void loadDetails()
    {
        new QChatAddressLoader(getContext(), new LoaderCallbacks<List<QChatAddress>>() {
            @Override
            public void onSuccess(List<QChatAddress> qChatAddresses) {


                if(qChatAddresses != null && qChatAddresses.size() > 0){
                    List<QChatHistoryMessage> qChatHistoryMessages = new ArrayList<>();
                    QChatHistoryMessage qChatHistoryMessage;

                    for(QChatAddress qChatAddress : qChatAddresses) {
                        // The DAO query runs once per address inside onSuccess, on whatever thread
                        // the loader uses to call back.
                        qChatHistoryMessage = QChatDataFactory.getInstance().getQChatHistoryDao().getQChatHistoryMessage("I", qChatAddress.getContactId());
                        if(qChatHistoryMessage != null){
                            qChatHistoryMessages.add(qChatHistoryMessage);
                        }
                    }

                    if(!qChatHistoryMessages.isEmpty()){
                        // Sorts in descending order: times 300 and 100 give -1, so 300 comes
                        // first. Collections.sort is stable, so entries with equal times keep
                        // their lookup order.
                        Collections.sort(qChatHistoryMessages, new Comparator<QChatHistoryMessage>() {
                            @Override
                            public int compare(QChatHistoryMessage a, QChatHistoryMessage b) {
                                if(a.getMsgTimeinMill() > b.getMsgTimeinMill()) return -1;
                                else if(a.getMsgTimeinMill() == b.getMsgTimeinMill()) return 0;
                                else return 1;
                            }
                        });
                    }

                    dispatchUpdate(qChatHistoryMessages);
                }
            }

            @Override
            public void onFail(LoaderError error) {

            }
        }).load();
    }

    /**
     * Runs a remote user search and turns each match into a placeholder history entry. The list is
     * passed with otherList true, so in picker mode the matches appear under an "Others" header.
     */
    private void loadUsersByName(String name) {
        new UsersLoaderByName(getContext(), name, new LoaderCallbacks<QNoteUserListResponse>() {
            @Override
            public void onSuccess(QNoteUserListResponse qNoteUserListResponse) {

                List<QChatHistoryMessage> list = new ArrayList<>(0);
                QChatHistoryMessage qChatHistoryMessage;
                for(QNoteUser qNoteUser : qNoteUserListResponse.getUserList()) {
                    // Skips the user whose id equals the signed-in session user id.
                    if(RSPSession.getInstance().getUserId().equals(qNoteUser.getUserId())){
                        continue;
                    }
                    // Filters on the searchText field rather than the name argument. The match is
                    // a case-insensitive substring, so "ann" matches "JoAnna".
                    if(qNoteUser.getUserName().toLowerCase().contains(searchText.toLowerCase())){
                        qChatHistoryMessage = new QChatHistoryMessage();
                        // The "$OTHER_" prefix marks the entry as having no chat yet.
                        // onChatSelected checks for this prefix and asks QChatNetworkUtils to
                        // retrieve an individual chat id instead of opening the id itself.
                        qChatHistoryMessage.setChatId("$OTHER_" + System.currentTimeMillis());
                        qChatHistoryMessage.setSenderId(qNoteUser.getUserId());
                        qChatHistoryMessage.setSenderName(qNoteUser.getUserName());
                        qChatHistoryMessage.setChatTitle(qNoteUser.getUserName());
                        qChatHistoryMessage.setTimeZoneLong(qNoteUser.getTimeZoneLong());
                        qChatHistoryMessage.setUserLang(qNoteUser.getUserLang());
                        list.add(qChatHistoryMessage);
                        // Stops collecting after 50 matches. Users that are skipped or do not
                        // match do not count toward the limit.
                        if(list.size() == 50){
                            break;
                        }
                    } else {
                        continue;
                    }
                }
                // In normal mode the sort job returns this list unchanged, so only the matches are
                // shown.
                new QChatHistoryMessageSort(list, true).apply();
            }

            @Override
            public void onFail(LoaderError error) {

            }
        }).load();


    }

    /**
     * Gets a LiveData for the current tab and query, and observes it for as long as this
     * fragment's lifecycle allows. Callers detach the previous LiveData first, as onSearchText
     * does.
     */
    private void addObserver(String search) {
        historyChatData =  qChatHistoryDataViewModel.getAllHistoryChats(tabCode, search);
        //Observe the LiveData, passing in this App Component as the LifecycleOwner and the qChatHistoryListObserver
        historyChatData.observe(this, qChatHistoryListObserver);
    }

    /**
     * historyChatData is null until addObserver has run once.
     */
    private void removeObserver() {
        if(historyChatData != null) {
            historyChatData.removeObserver(qChatHistoryListObserver);
        }
    }


    /**
     * Highlight key made of the chat id followed by the message id. For example, chatId "c1" and
     * msgId "7" give "c17". It is set before the host is asked to show anything.
     */
    private String selection = "";

    /**
     * There are three cases. With a host listener, a plain row tap asks the host to show the chat,
     * and an icon tap opens the icon popup. With no host listener, the fragment opens the chat
     * itself and may forward external_url.
     */
    @Override
    public void onChatSelected(int position, final QChatHistoryMessage qChatHistoryMessage, boolean iconClicked) {

        selection = qChatHistoryMessage.getChatId() + qChatHistoryMessage.getMsgId();

        if(onShowDetailsListener != null) {

            // The row is highlighted only when the host reports that it showed the chat.
            if(!iconClicked) {
                if(onShowDetailsListener.onItemClick(qChatHistoryMessage)){
                    qChatBaseAdapter.setSelection(selection);
                }

            } else if(QChatDataFactory.getInstance().getQChatHistoryDao().imageStatus(qChatHistoryMessage.getChatId())) {

                // This runs only when the DAO's imageStatus check passes for the chat. Otherwise
                // an icon tap does nothing.
                messageButton.setVisibility(View.VISIBLE);
                boolean tab = "G".equalsIgnoreCase(qChatHistoryMessage.getEntityType());
                boolean pFlag = "Y".equalsIgnoreCase(qChatHistoryMessage.getPublicFlag());

                // The info button is shown only for non-public groups: entity type "G" with a
                // public flag other than "Y".
                if(tab && !pFlag) {
                    infoButton.setVisibility(View.VISIBLE);
                } else {
                    infoButton.setVisibility(View.GONE);
                }

                // The popup is square, with each side 60% of the orientation width. For example, a
                // width of 1080 gives 648 px.
                iconPopupWindow.setHeight((int) (QChatUtils.getOrientationWidth(getContext()) * 0.6));
                iconPopupWindow.setWidth((int) (QChatUtils.getOrientationWidth(getContext()) * 0.6));
                iconPopupWindow.showAtLocation(qChatListView, Gravity.CENTER, 0, 0);
                iconText.setText(qChatHistoryMessage.getChatTitle());

                // A group image is loaded by its file key. Otherwise the profile image URL is
                // used, unless that URL is empty.
                if(qChatHistoryMessage.getGroupImage() != null){
                    QChatNetworkUtils.setWithGlide(getContext(), qChatHistoryMessage.getGroupImage().getFileKey(), iconsImage, false);
                }
                else{
                    if(!qChatHistoryMessage.getProfileImageURL().equals(""))
                        QChatNetworkUtils.setProfileImageWithGlide(getContext(), qChatHistoryMessage.getProfileImageURL(), iconsImage, false);
                }

                QChatUtils.dimBehind(iconPopupWindow);

                // All three listeners are set again on every tap, so each one captures the current
                // message. Without this, the shared popup views would act on an earlier item.
                iconsImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), ImageDisplayActivity.class);
                        if(qChatHistoryMessage.getGroupImage() != null){
                            intent.putExtra("GROUP", qChatHistoryMessage.getGroupImage().getFileKey());
                        }
                        else{
                            intent.putExtra("SINGLE", qChatHistoryMessage.getProfileImageURL());
                        }

                        intent.putExtra("TITLE", qChatHistoryMessage.getChatTitle());
                        startActivity(intent);
                        iconPopupWindow.dismiss();
                    }
                });
                messageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the host layout has a tcontainer, the details fragment replaces that
                        // container's content. Otherwise a details activity is started with the
                        // chat id.
                        if(getActivity().findViewById(R.id.tcontainer) != null) {
                            Bundle args = new Bundle();
                            args.putSerializable("chatId", qChatHistoryMessage.getChatId());
                            Fragment newFragment = new QChatDetailsFragment();
                            newFragment.setArguments(args);

                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.tcontainer, newFragment, "QCHAT_DETAILS_FRAGMENT")
                                    .commit();

                        } else {
                            Intent intent = new Intent(getContext(), QChatDetailsActivity.class);
                            intent.putExtra("chatId", qChatHistoryMessage.getChatId());
                            startActivity(intent);
                        }
                        iconPopupWindow.dismiss();
                    }
                });

                infoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), QChatGroupActivity.class);
                        intent.putExtra("qChatId", qChatHistoryMessage.getChatId());
                        intent.putExtra("isPartOfConv", false);
                        startActivity(intent);
                        iconPopupWindow.dismiss();
                    }
                });
            }

        } else {

            GlobalData.getInstance().remove("164");
            Intent intent = new Intent(getContext(), QChatDetailsActivity.class);
            intent.putExtra("chatId", qChatHistoryMessage.getChatId());

            // For the "$INVALID" marker, a blank message shakes the field, shows a toast and
            // returns without opening anything. Otherwise the typed text, such as "hi", becomes
            // external_url. Because the field is overwritten, later selections in this fragment no
            // longer see the marker.
            if("$INVALID".equalsIgnoreCase(external_url)) {
                if (TextUtils.isEmpty(et_message.getText().toString().trim())) {
                    Shake shake = new Shake(getContext(), et_message);
                    shake.start();
                    Toast.makeText(getContext(), getContext().getString(R.string.QCHAT_MESSAGE_EMPTY), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    external_url = "";
                }
                external_url = external_url + et_message.getText().toString();
            }
            external_url = external_url + "";
            intent.putExtra("external_url", external_url);
            // Placeholder users from loadUsersByName have no chat yet. A progress dialog is shown,
            // and the chat is retrieved from an address built from the stored sender fields. No
            // activity is started here.
            if(qChatHistoryMessage.getChatId().startsWith("$OTHER_")){
                RSPProgressDialog.INSTANCE.show(getContext());
                QChatAddress qChatAddress = new QChatAddress(qChatHistoryMessage.getSenderId(), qChatHistoryMessage.getSenderName(), qChatHistoryMessage.getUserLang(), qChatHistoryMessage.getTimeZoneLong());
                QChatNetworkUtils.retrieveIndividualChatId(getContext(), qChatAddress, true, external_url);

            } else {
                // In picker mode the host activity is finished after the launch. This cast assumes
                // the fragment's context is an Activity.
                startActivity(intent);
                if (!TextUtils.isEmpty(external_url)) {
                    ((Activity) getContext()).finish();
                }
            }
        }
    }

    /**
     * The listener is set only when the host implements OnShowDetailsListener. Whether it is set
     * decides between the embedded and standalone behaviour in onChatSelected, the observer and
     * the first-load auto-selection.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof OnShowDetailsListener) {
            onShowDetailsListener = (OnShowDetailsListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment. setRetainInstance keeps this fragment
        // instance, and with it these fields, when the host activity is recreated.
        qChatHistoryDataViewModel= ViewModelProviders.of(this).get(QChatHistoryDataViewModel.class);
        setRetainInstance(true);
        UrlUtils urlUtils = new UrlUtils(getContext());
        // Stores the URL that UrlUtils returns under STATIC_URL for other code that reads
        // GlobalData.
        GlobalData.getInstance().setString(STATIC_URL, urlUtils.getUrl(1536));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qchat, container, false);
    }

    /**
     * Observation starts here, which runs after onViewCreated, so the views the first update
     * touches already exist.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addObserver("");
    }

    /**
     * Detaches the observer before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        removeObserver();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Chooses the dialog text and action by entity type and membership. A group that does not
     * include the session user gets "Delete <title>?". A non-group chat gets the
     * delete-conversation text. A group the user belongs to gets "Exit <title>?" and an Exit
     * button. The confirm handler checks the same conditions again to pick which request to send.
     */
    @Override
    public void onChatDeleteAll(final QChatHistoryMessage qChatHistoryMessage) {
        String finalPosButton = getString(R.string.DELETE);
        if("G".equals(qChatHistoryMessage.getEntityType()) && !qChatHistoryMessage.getParticipants().contains(RSPSession.getInstance().getUserId())) {
            toastMessage = getContext().getString(R.string.DELETE) + " "+ qChatHistoryMessage.getChatTitle() + "?";
        } else if(!"G".equals(qChatHistoryMessage.getEntityType())){
            toastMessage =  getContext().getString(R.string.QCHAT_DELETE_CONVERSATION);
        } else {
            toastMessage = getContext().getString(R.string.QCHAT_EXIT) + " "+ qChatHistoryMessage.getChatTitle() + "?";
            finalPosButton = getString(R.string.QCHAT_EXIT);
        }
        DialogUtils.INSTANCE.showDialogWithHandler(getContext(), "", toastMessage, finalPosButton, getContext().getString(R.string.QCHAT_CANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if("G".equals(qChatHistoryMessage.getEntityType()) && !qChatHistoryMessage.getParticipants().contains(RSPSession.getInstance().getUserId())) {

                    QChatNetworkUtils.sendMessage(qChatHistoryMessage, 10, 0, "",  "");
                } else if(!"G".equals(qChatHistoryMessage.getEntityType())) {
                    // Among non-group chats, only type "I" sends a delete request. Other non-group
                    // types just close the dialog when confirmed.
                    if ("I".equalsIgnoreCase(qChatHistoryMessage.getEntityType())) {
                        QChatNetworkUtils.deleteQChat(getContext(), qChatHistoryMessage.getChatId(), new HttpCallbackInterface(getContext()) {
                            @Override
                            public void onSuccessResponse(String responseString, Response response) {
                                super.onSuccessResponse(responseString, response);
                                // When the reply status is "OK", the text in response.msg is shown
                                // as a toast. Replies that are not valid JSON only print a stack
                                // trace, and a failed request is ignored.
                                try {
                                    if (!TextUtils.isEmpty(responseString)) {
                                        JSONObject jsonObject = new JSONObject(responseString);
                                        Object dataObject = jsonObject.get("status");
                                        if ("OK".equalsIgnoreCase(dataObject.toString())) {
                                            JSONObject jsonObject1 = new JSONObject(jsonObject.get("response").toString());
                                            Toast.makeText(getContext(), jsonObject1.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(String errorResponseString, boolean showMessages) {

                            }
                        });
                    }
                } else {
                    QChatNetworkUtils.sendMessage(qChatHistoryMessage, 7, 0, "",  "");
                }
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, false);
    }

    /**
     * Shows a bottom menu with these items: Clear chat is always present, Exit and delete appears
     * only when the entity type contains "G" and the session user is a participant, and Cancel is
     * always last. Menu items are identified later by comparing them with their string resources.
     */
    @Override
    public void onLeaveGroup(final QChatHistoryMessage qChatHistoryMessage) {
        final ArrayList<String> moreList = new ArrayList<String>();
        moreList.add(getString(R.string.QCHAT_CLEAR_CHAT));

        if (qChatHistoryMessage.getEntityType().contains("G") && qChatHistoryMessage.getParticipants().contains(RSPSession.getInstance().getUserId())) {
            moreList.add(getString(R.string.QCHAT_EXIT_AND_DELETE));
        }
        moreList.add(getString(R.string.CANCEL));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.qchat_tect_view, moreList) {
            @NonNull
            @Override
            public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView txtView = (TextView) v.findViewById(R.id.qchat_text_view);
                // The exit-and-delete item is drawn in red. All other items use the header text
                // colour.
                txtView.setTextColor(moreList.get(position).equals(getString(R.string.QCHAT_EXIT_AND_DELETE)) ? Color.RED : getContext().getResources().getColor(R.color.HEADER_TEXT_COLOR));
                return v;
            }
        };

        ListView listView = moreClickedLayout.findViewById(R.id.more_list);
        listView.setAdapter(dataAdapter);

        // The popup width is the screen width minus the medium margin; for example, 1080 - 24 =
        // 1056 px. It sits above the bottom by the platform navigation bar height plus a small
        // margin.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        width = width - (int) getResources().getDimension(R.dimen.margin_medium);
        int navigationBarHeight = getContext().getResources().getDimensionPixelSize(getContext().getResources().getIdentifier("navigation_bar_height", "dimen", "android"));
        morePopupWindow.setWidth(width);
        morePopupWindow.showAtLocation(qChatListView, Gravity.BOTTOM, 0, navigationBarHeight + (int) getResources().getDimension(R.dimen.margin_small));
        QChatUtils.dimBehind(morePopupWindow);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Cancel leaves posButton null. In that case no dialog is shown, but the menu is
                // still dismissed below.
                String posButton = null;
                if (moreList.get(position).equals(getString(R.string.QCHAT_CLEAR_CHAT))) {
                    toastMessage = getContext().getString(R.string.QCHAT_CLEAR_CHAT);
                    posButton = getContext().getString(R.string.CLEAR);
                } else if (moreList.get(position).equals(getString(R.string.QCHAT_EXIT_AND_DELETE))) {
                    toastMessage = getContext().getString(R.string.QCHAT_EXIT_AND_DELETE) + " " + qChatHistoryMessage.getChatTitle();
                    posButton = getContext().getString(R.string.QCHAT_EXIT);
                }

                if (posButton != null) {
                    final String finalPosButton = posButton;
                    DialogUtils.INSTANCE.showDialogWithHandler(getContext(), "", toastMessage + "?", finalPosButton, getContext().getString(R.string.QCHAT_CANCEL), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request is chosen by matching the confirm label against the exit
                            // and clear strings.
                            if (finalPosButton.equals(getContext().getString(R.string.QCHAT_EXIT))) {
                                QChatNetworkUtils.sendMessage(qChatHistoryMessage, 10, 0, "",  "");
                            } else if (finalPosButton.equals(getContext().getString(R.string.CLEAR))) {
                                QChatNetworkUtils.sendMessage(qChatHistoryMessage, 9, 0, "",  "");
                            }
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, false);
                }
                morePopupWindow.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the display list off the main thread and installs it in onPostExecute. The incoming
     * list is never reordered here, whatever the class name suggests. apply runs it on the pool
     * executor.
     */
    private class QChatHistoryMessageSort extends AsyncJob<Void, Void, List<QChatHistoryMessage>> {

        List<QChatHistoryMessage> qChatHistoryMessageList;
        boolean otherList;

        QChatHistoryMessageSort(List<QChatHistoryMessage> qChatHistoryMessage, boolean otherList) {
            this.qChatHistoryMessageList = qChatHistoryMessage;
            this.otherList = otherList;
        }

        public void apply() {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        @Override
        protected List<QChatHistoryMessage> doInBackground(Void... params) {
            // In normal mode the observed or searched list is returned exactly as given.
            if(TextUtils.isEmpty(external_url)) {
                return qChatHistoryMessageList;

            } else  {
                List<QChatHistoryMessage> messageList = new ArrayList<>(0);
                QChatHistoryMessage qChatHistoryMessage;

                qChatHistoryMessage = new QChatHistoryMessage();
                qChatHistoryMessage.setChatId("R");
                qChatHistoryMessage.setInitials("R");
                qChatHistoryMessage.setContent(getContext().getResources().getString(R.string.QCHAT_RECENTS));


                QChatHistoryMessage qChatHistoryMessage1 = new QChatHistoryMessage();
                qChatHistoryMessage1.setChatId("I");
                qChatHistoryMessage1.setInitials("I");
                qChatHistoryMessage1.setContent(getContext().getResources().getString(R.string.QCHAT_INDIVIDUAL));

                QChatHistoryMessage qChatHistoryMessage2 = new QChatHistoryMessage();
                qChatHistoryMessage2.setChatId("G");
                qChatHistoryMessage2.setInitials("G");
                qChatHistoryMessage2.setContent(getContext().getResources().getString(R.string.QCHAT_GROUPS));

                QChatHistoryMessage qChatHistoryMessage3 = new QChatHistoryMessage();
                qChatHistoryMessage3.setChatId("C");
                qChatHistoryMessage3.setInitials("C");
                qChatHistoryMessage3.setContent(getContext().getResources().getString(R.string.QCHAT_CHANNELS));

                List<QChatHistoryMessage> favList = QChatDataFactory.getInstance().getQChatHistoryDao().getQChatHistoryList("5", searchText);
                List<QChatHistoryMessage> individualList = QChatDataFactory.getInstance().getQChatHistoryDao().getQChatHistoryListByType("I", searchText);
                // Groups and channels come from the same "G" query, separated by the second
                // argument: "N" for the group section and "Y" for the channel section.
                List<QChatHistoryMessage> groupList = QChatDataFactory.getInstance().getQChatHistoryDao().getQChatHistoryListByType("G", "N", searchText);
                List<QChatHistoryMessage> channelsList = QChatDataFactory.getInstance().getQChatHistoryDao().getQChatHistoryListByType("G", "Y", searchText);


                if(!CollectionUtils.isEmpty(favList)) {
                    messageList.add(qChatHistoryMessage);
                    messageList.addAll(favList);
                }

                if(!CollectionUtils.isEmpty(individualList)) {
                    messageList.add(qChatHistoryMessage1);
                    messageList.addAll(individualList);
                }

                if(!CollectionUtils.isEmpty(groupList)) {
                    messageList.add(qChatHistoryMessage2);
                    messageList.addAll(groupList);
                }

                if(!CollectionUtils.isEmpty(channelsList)) {
                    messageList.add(qChatHistoryMessage3);
                    messageList.addAll(channelsList);
                }

                // Only the loadUsersByName path sets otherList, so only remote matches appear
                // under "Others".
                if(otherList) {
                    qChatHistoryMessage = new QChatHistoryMessage();
                    qChatHistoryMessage.setChatId("O");
                    qChatHistoryMessage.setInitials("O");
                    qChatHistoryMessage.setContent(getContext().getResources().getString(R.string.QCHAT_OTHERS));

                    if(!CollectionUtils.isEmpty(qChatHistoryMessageList)) {
                        messageList.add(qChatHistoryMessage);
                        messageList.addAll(qChatHistoryMessageList);
                    }
                }
                return messageList;
            }
        }

        /**
         * The first result creates the adapter and registers this fragment as its listener. If the
         * list is non-empty, the fragment is marked visible and a host listener exists, the first
         * row is auto-shown and highlighted when the host accepts it. Later results replace the
         * adapter's list and refresh it.
         */
        @SuppressLint("ClickableViewAccessibility")
        @Override
        protected void onPostExecute(List<QChatHistoryMessage> list) {
            super.onPostExecute(list);
            RecyclerView.Adapter adapter = qChatListView.getAdapter();
            if (adapter == null) {
                qChatBaseAdapter = new QChatListAdapter(list, getContext(), external_url);
                qChatListView.setAdapter(qChatBaseAdapter);

                qChatBaseAdapter.setSelectedListener(QChatFragment.this);

                if (list.size() > 0 && getUserVisibleHint()) {
                    if (onShowDetailsListener != null) {
                        QChatHistoryMessage qChatHistoryMessage = list.get(0);
                        selection = qChatHistoryMessage.getChatId() + qChatHistoryMessage.getMsgId();
                        if(onShowDetailsListener.onShowDetails(qChatHistoryMessage)) {
                            qChatBaseAdapter.setSelection(selection);
                        }
                    }
                }

            } else {
                QChatBaseAdapter listAdapter = (QChatBaseAdapter) adapter;
                listAdapter.setqChatMessageList(list);
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Installs lists from loadDetails with the same first-time and later logic as onPostExecute.
     * The cast needs an ArrayList, which loadDetails supplies.
     */
    private void dispatchUpdate(List<QChatHistoryMessage> qChatHistoryMessages) {
        // Empties the previously stored list object before the field points at the new one.
        this.qChatHistoryMessages.clear();
        this.qChatHistoryMessages = (ArrayList<QChatHistoryMessage>) qChatHistoryMessages;

        // Checks the adapter field rather than the view's adapter. A field set earlier by
        // onPostExecute therefore leads to the update branch.
        if (qChatBaseAdapter == null) {
            qChatBaseAdapter = new QChatListAdapter(qChatHistoryMessages, getContext(), external_url);
            qChatBaseAdapter.setSelectedListener(QChatFragment.this);
            qChatListView.setAdapter(qChatBaseAdapter);

            if (qChatHistoryMessages.size() > 0 && getUserVisibleHint()) {
                if (onShowDetailsListener != null) {
                    QChatHistoryMessage qChatHistoryMessage = qChatHistoryMessages.get(0);
                    selection = qChatHistoryMessage.getChatId() + qChatHistoryMessage.getMsgId();
                    if(onShowDetailsListener.onShowDetails(qChatHistoryMessage)) {
                        qChatBaseAdapter.setSelection(selection);
                    }
                }
            }

        } else {
            qChatBaseAdapter.setqChatMessageList(qChatHistoryMessages);
            qChatBaseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Swaps the observed query whenever the text changes. Non-empty text also starts a remote user
     * search at once, and a non-empty observed result then routes to loadUsersByName again through
     * the observer.
     */
    @Override
    public void onSearchText(String searchText) {
        removeObserver();
        this.searchText = searchText;
        // Both branches observe using the current text. An empty string restores the unfiltered
        // query.
        if(searchText.equals("")) {
            addObserver("");
        } else {
            addObserver(searchText);
        }

        // An empty query starts no remote search, so only the observed DAO data is shown.
        if(searchText.length() > 0) {
            loadUsersByName(searchText);
        }

    }
}
