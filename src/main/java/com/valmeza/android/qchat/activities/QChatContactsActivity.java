/*
 * Lets the user pick chat contacts in one of several modes chosen by intent extras: add favourite
 * contacts, select several participants for a group or channel, or open a one-to-one chat.
 * Contacts arrive from three sources: the address loader, whose results are cached in
 * oldQChatAddressList; a name search; and the filter dialog's criteria search. Each result set is
 * turned into QChatAddress items, sorted by lower-cased name and shown through the main adapter.
 * In add mode each pick goes into a second adapter that selectedAddressList mirrors. The tick
 * button saves the new picks over the network, and the skip button hands them to
 * QNoteAddressActivity. The select-all label's text colour serves as the select-all on/off state.
 */
package com.valmeza.android.qchat.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.derivative.ResourceHandler;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.actions.OnQChatContactSelectedListener;
import com.valmeza.android.qchat.adapters.QChatContactsListAdapter;
import com.valmeza.android.qchat.fragments.QChatUsersFilterFragment;
import com.valmeza.android.qchat.models.pojos.QNoteUser;
import com.valmeza.android.qchat.models.responses.QChatAddress;
import com.valmeza.android.qchat.models.responses.QNoteUserListResponse;
import com.valmeza.android.qchat.utils.QChatNetworkUtils;
import com.valmeza.android.qchat.workers.QChatAddressLoader;
import com.valmeza.android.qchat.workers.UsersLoader;
import com.valmeza.android.qchat.workers.UsersLoaderByName;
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
import com.valmeza.android.utils.views.RSPImageView;
import com.valmeza.android.utils.views.RSPSearchView;
import com.valmeza.android.utils.views.RSPTextView;
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

/**
 * The activity is the listener for its own filter dialog, search box, clicks and both list
 * adapters, so every callback reads and changes the same fields below.
 */
public class QChatContactsActivity extends RflxAppCompactActivity implements QChatUsersFilterFragment.FilterListener, RSPSearchView.SearchTextListener, View.OnClickListener, OnQChatContactSelectedListener, QChatContactsListAdapter.OnContactClicked {

    /**
     * Request code for QNoteAddressActivity, started by the skip button; onActivityResult closes
     * this screen when that activity returns RESULT_OK with this code.
     */
    public static final int CREATE_GROUP_OR_CHANNEL = 617;
    private RSPEmptySupportRecyclerView qChatContactsListView;
    private QChatContactsListAdapter qChatContactsListAdapter;
    /**
     * Adapter for the contacts picked so far in add mode. It is created on the first pick, so null
     * means nothing has been picked yet.
     */
    private QChatContactsListAdapter qChatNewContactsListAdapter;
    private RSPImageButton ib_back_navigation;
    private RSPImageButton ib_done;
    private RSPImageView iv_info_new_group;
    private RSPImageView iv_info_new_channel;
    private RSPImageView iv_search_filter;
    private RSPSearchView sv_search_text;
    private RSPTextView select_all;
    private RecyclerView qChatNewContactsListView;
    private RSPTextView descEmptyTextView;
    private RelativeLayout countContainer;
    private RSPTextView tvCount;
    private RSPButton btnSkip;
    private RSPTextView tv_title;
    private RSPTextView contactListTitle;
    /**
     * Copy of the picked contacts, replaced wholesale on each pick. Reloaded lists use it to
     * pre-mark rows as selected, and the skip button passes it on as an extra.
     */
    private List<QChatAddress> selectedAddressList = new ArrayList<>(0);
    private View emptyView;
    private RSPTextView badgeView;

    /**
     * Contacts returned by the address loader. Each successful load appends to it without clearing
     * it. It is the base for short local searches and the set that processContactList leaves out
     * when saving.
     */
    private List<QChatAddress> oldQChatAddressList = new ArrayList<>(0);

    /**
     * Mode flags. onCreate sets each one only from whether its intent extra key is present; the
     * extra's value is never read.
     */
    private boolean forAddContact = false;
    private boolean forMultipleParticipants = false;
    private boolean forCreateChannel = false;
    private boolean forCreateGroup = false;
    private boolean forAddParticipant = false;
    /**
     * Filter selections handed back by the filter dialog. Their count is shown on the badge, and
     * the map is passed back into the dialog when it reopens.
     */
    private HashMap<String, Object> objectData = new HashMap<>(0);
    /**
     * Number of save requests still pending. Every success or failure callback decrements it, and
     * the screen finishes when it reaches zero.
     */
    private int processCount = 0;
    /**
     * Upper limit for select-all, parsed from config key Q108 or Q109 during layout. Until then it
     * is 0, so select-all passes the limit only when the combined count is 0.
     */
    private int maxUsers = 0;
    private String external_url = "";

    private String contactToAdd = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qchat_contacts);
        // The flags must be set before initViews, because initData, which initViews calls,
        // branches on them.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("ADD_CONTACT"))
                forAddContact = true;
            if (getIntent().getExtras().containsKey("ADD_PARTICIPANTS"))
                forAddParticipant = true;
            if (getIntent().getExtras().containsKey("MULTIPLE_PARTICIPANTS"))
                forMultipleParticipants = true;
            if (getIntent().getExtras().containsKey("CREATE_GROUP"))
                forCreateGroup = true;
            if (getIntent().getExtras().containsKey("CREATE_CHANNEL"))
                forCreateChannel = true;
            if (getIntent().getExtras().containsKey("external_url"))
                external_url = getIntent().getExtras().getString("external_url");
        }
        initViews();

        // Pre-selects a contact: the loader looks users up by the given name, and the result is
        // then matched on user id against CONTACT_TO_ADD.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("CONTACT_TO_ADD")) {
            contactToAdd = getIntent().getExtras().getString("CONTACT_TO_ADD");

            UsersLoaderByName usersLoaderByName = new UsersLoaderByName(this, getIntent().getExtras().getString("CONTACT_NAME_TO_ADD"), new LoaderCallbacks<QNoteUserListResponse>() {
                @Override
                public void onFail(LoaderError loaderError) {
                    Toast.makeText(QChatContactsActivity.this, ResourceHandler.INSTANCE.getStringValue(R.string.NO_DATA_MSG), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(QNoteUserListResponse response) {
                    // Only the first user whose id matches is selected. onQChatContactSelected
                    // never reads the position argument, so passing 0 has no effect.
                    for (int index = 0; index < response.getUserList().size(); index++)
                        if (response.getUserList().get(index).getUserId().equals(getIntent().getExtras().getString("CONTACT_TO_ADD"))) {
                            onQChatContactSelected(0, response.getUserList().get(index).getAsQChatAddress());
                            break;
                        }
                }
            });
            usersLoaderByName.load();
        }
    }

    /**
     * Binds the views and sets up the main list and search box, then calls initData, which starts
     * the first load. It also installs the layout listener that shows select-all.
     */
    private void initViews() {
        // Initializing views
        qChatContactsListView = findViewById(R.id.qChatContactsListView);
        countContainer = findViewById(R.id.countContainer);
        sv_search_text = findViewById(R.id.sv_search_text);
        contactListTitle = findViewById(R.id.contactListTitle);
        btnSkip = findViewById(R.id.btnSkip);
        // Tints the skip button with the theme tint colour instead of the layout's own background
        // colour.
        ViewCompat.setBackgroundTintList(btnSkip, ColorStateList.valueOf(RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR.getColor())));

        tvCount = findViewById(R.id.tvCount);
        iv_search_filter = findViewById(R.id.iv_search_filter);
        tv_title = findViewById(com.valmeza.android.qchat1610.R.id.tv_title);

        ib_back_navigation = findViewById(com.valmeza.android.utils.R.id.ibUtilityBtn1);
        ib_done = findViewById(R.id.ibUtilityBtn3);

        qChatNewContactsListView = findViewById(R.id.qChatNewContactsListView);
        badgeView = findViewById(R.id.badgeView);
        emptyView = findViewById(R.id.emptyViewSearch);
        descEmptyTextView = emptyView.findViewById(R.id.backTextView);


        qChatContactsListView.setLayoutManager(new LinearLayoutManager(this));
        // The divider is inset by icon size plus large and medium margins, all cast to int
        // separately before being added.
        qChatContactsListView.addItemDecoration(new ItemDivider(this,
                R.drawable.bg_diver,
                ((int) getResources().getDimension(R.dimen.icon_size)) +
                        ((int) getResources().getDimension(R.dimen.margin_large)) +
                        ((int) getResources().getDimension(R.dimen.margin_medium))));
        // Default hint only; initData replaces it in the add-contact modes.
        sv_search_text.setHint(getResources().getString(R.string.MIN_CHAR_ERR));
        sv_search_text.setParentBackgroundColor(getResources().getColor(R.color.HEADER_COLOR));
        sv_search_text.setTextColor(getResources().getColor(R.color.account_black));
        sv_search_text.setTextListener(this);

        iv_search_filter.setOnClickListener(this);

        ib_back_navigation.setImageResource(R.drawable.back_arrow);
        ib_back_navigation.setOnClickListener(this);
        ib_done.setImageResource(R.drawable.ic_tick);
        ib_done.setOnClickListener(this);

        btnSkip.setOnClickListener(this);

        qChatContactsListView.setEmptyView(emptyView);

        // initData runs before select_all is looked up, so select_all is still null during it.
        // validateSelectAll checks for that null before using it.
        initData();

        select_all = findViewById(R.id.select_all);
        select_all.setOnClickListener(this);

        // Runs on every layout pass. Select-all is shown, and maxUsers parsed, only when the title
        // is visible and the mode is group or channel with a configured limit. A non-numeric
        // config value would make parseInt throw here. When the title is visible but neither
        // condition holds, select_all's visibility is left as it is.
        contactListTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (contactListTitle.getVisibility() == View.VISIBLE) {
                    if ((forCreateGroup && !TextUtils.isEmpty(GlobalData.getInstance().getString("Q108")))
                            || (forCreateChannel && !TextUtils.isEmpty(GlobalData.getInstance().getString("Q109")))) {
                        select_all.setVisibility(View.VISIBLE);
                        maxUsers = Integer.parseInt(forCreateGroup ? GlobalData.getInstance().getString("Q108") : GlobalData.getInstance().getString("Q109"));
                    }
                } else select_all.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Chooses one of three set-ups: single add-contact, which starts with an empty list and only
     * caches contacts; multi-participant, with a counter and the contact list shown; or new chat,
     * with the contact list shown.
     */
    private void initData() {
        if (forAddContact) {
            ib_done.setVisibility(View.GONE);
            if (!forMultipleParticipants) {
                //hide count
                countContainer.setVisibility(View.GONE);
                tv_title.setText(getResources().getString(R.string.QCHAT_ADD_FAV_CONTACTS));
                sv_search_text.setHint(getResources().getString(R.string.QCHAT_HINT_SEARCH_TOOLBAR));

                // Divides the font_large pixel value by screen density before passing it to
                // setTextSize. For example, 36 px at density 2.0 gives 18.
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                float density = displayMetrics.density;
                float width_in_dp = getResources().getDimension(R.dimen.font_large) / density;

                descEmptyTextView.setTextSize(width_in_dp);

                // The list starts empty, and loadDetails(false) only fills the cache, so rows
                // appear only once a search returns results.
                qChatContactsListAdapter = new QChatContactsListAdapter(this, new ArrayList<>(0), oldQChatAddressList, false, false, true);
                qChatContactsListAdapter.setqChatContactSelectedListener(this);
                qChatContactsListAdapter.setOnContactClickedListener(this);
                qChatContactsListView.setAdapter(qChatContactsListAdapter);

                loadDetails(false);
            } else {
                sv_search_text.setHint(getResources().getString(R.string.SEARCH));
                countContainer.setVisibility(View.VISIBLE);
                tv_title.setText(getResources().getString(R.string.QCHAT_SELECT_PARTICIPANTS));
                // Starts the counter at "0 <selected>" with the skip label on the button.
                setCountAndText(0);
                loadDetails(true);
            }
        } else {
            tv_title.setText(getResources().getString(R.string.QCHAT_NEW_CHAT));
            loadDetails(true);
        }
        tv_title.setVisibility(View.VISIBLE);
    }

    /**
     * Shows "Done" once anything is picked and "Skip" otherwise. With count 3 the label reads "3"
     * followed by the selected text. Locale.ENGLISH keeps the digits ASCII.
     */
    private void setCountAndText(int count) {
        btnSkip.setText(getResources().getString(count > 0 ? R.string.QCHAT_DONE : R.string.QCHAT_SKIP));
        tvCount.setText(String.format(Locale.ENGLISH, "%d %s", count, getResources().getString(R.string.QCHAT_SELECTED)));

    }

    // Method to load addresses
    private void loadDetails(boolean showList) {
        // With showList false the loaded contacts are only appended to the cache. With true they
        // are also sorted, pre-marked and shown through a new main adapter.
        QChatAddressLoader addressLoader = new QChatAddressLoader(QChatContactsActivity.this, new LoaderCallbacks<List<QChatAddress>>() {
            @Override
            public void onFail(LoaderError loaderError) {
                RSPProgressDialog.INSTANCE.stop(QChatContactsActivity.this);
            }

            @Override
            public void onSuccess(List<QChatAddress> list) {
                if (showList) {
                    // Sorts by lower-cased contact name. A null name would throw here.
                    Collections.sort(list, new Comparator<QChatAddress>() {
                        @Override
                        public int compare(QChatAddress o1, QChatAddress o2) {
                            return o1.getContactName().toLowerCase().compareTo(o2.getContactName().toLowerCase());
                        }
                    });
                    oldQChatAddressList.addAll(list);

                    // Re-marks contacts that were already picked so they still show as selected.
                    // The match relies on QChatAddress.equals.
                    for (QChatAddress address : list)
                        if (selectedAddressList.contains(address))
                            address.setSelected(true);

                    // Marks every loaded contact whose id equals the contact passed in through the
                    // intent.
                    if (!TextUtils.isEmpty(contactToAdd)) {
                        for (int index = 0; index < list.size(); index++)
                            if (list.get(index).getContactId().equals(contactToAdd)) {
                                list.get(index).setSelected(true);
                            }
                    }

                    // Replaces any earlier main adapter. In multi-participant mode the second list
                    // argument is empty instead of the cache, and the last flag follows that mode.
                    qChatContactsListAdapter = new QChatContactsListAdapter(QChatContactsActivity.this, list, forMultipleParticipants ? new ArrayList<>(0) : oldQChatAddressList, false, false, forMultipleParticipants);
                    qChatContactsListAdapter.setqChatContactSelectedListener(QChatContactsActivity.this);
                    qChatContactsListAdapter.setOnContactClickedListener(QChatContactsActivity.this);
                    qChatContactsListView.setAdapter(qChatContactsListAdapter);

                    // Showing the title matters beyond the text: the layout listener only reveals
                    // select-all while the title is visible.
                    if (!list.isEmpty()) {
                        contactListTitle.setText(getResources().getString(R.string.QCHAT_FAV_CONTACTS));
                        contactListTitle.setVisibility(View.VISIBLE);
                    } else contactListTitle.setVisibility(View.GONE);
                } else
                    oldQChatAddressList.addAll(list);
                // Stops the progress dialog on success as well as failure, although loadDetails
                // itself never shows one.
                RSPProgressDialog.INSTANCE.stop(QChatContactsActivity.this);
            }
        });
        addressLoader.load();
    }

    /**
     * Shows the progress dialog for the criteria search. A failure still goes through
     * processUserList with an empty list, so the dialog is stopped and the title hidden.
     */
    private void loadUsersByCriteria(HashMap<String, String> criMap) {
        RSPProgressDialog.INSTANCE.show(QChatContactsActivity.this);
        UsersLoader usersLoader = new UsersLoader(this, criMap, new LoaderCallbacks<List<QNoteUser>>() {
            @Override
            public void onFail(LoaderError loaderError) {
                Toast.makeText(QChatContactsActivity.this, R.string.QCHAT_NO_DATA_MSG, Toast.LENGTH_SHORT).show();
                processUserList(new ArrayList<>(0), "");
            }

            @Override
            public void onSuccess(List<QNoteUser> list) {
                processUserList(list, "");
            }
        });
        usersLoader.load();
    }

    /**
     * No progress dialog is shown for a name search, and a failure leaves the current list
     * unchanged apart from the toast.
     */
    private void loadUsersByName(String text) {
        UsersLoaderByName usersByName = new UsersLoaderByName(this, text, new LoaderCallbacks<QNoteUserListResponse>() {
            @Override
            public void onFail(LoaderError loaderError) {
                Toast.makeText(QChatContactsActivity.this, ResourceHandler.INSTANCE.getStringValue(R.string.NO_DATA_MSG), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(QNoteUserListResponse qNoteUserListResponse) {
                processUserList(qNoteUserListResponse.getUserList(), qNoteUserListResponse.getSearchName());
            }
        });

        usersByName.load();
    }

    /**
     * Turns server users into addresses, leaving out the signed-in user and re-marking picked
     * ones. It sorts them by name and puts them into the main adapter only if one exists. The
     * title reads "results for: name" only when the list is non-empty and a search name is given,
     * so criteria results always hide it.
     */
    private void processUserList(List<QNoteUser> userList, String searchName) {
        // Receives the raw list, which still includes the signed-in user, before that user is
        // filtered out.
        validateSelectAll(userList);
        List<QChatAddress> qChatAddressList = new ArrayList<>(0);
        for (QNoteUser qNoteUser : userList) {
            if (!RSPSession.getInstance().getUserId().equals(qNoteUser.getUserId())) {
                QChatAddress address = qNoteUser.getAsQChatAddress();
                if (selectedAddressList.contains(address))
                    address.setSelected(true);
                qChatAddressList.add(address);
            }
        }
        Collections.sort(qChatAddressList, new Comparator<QChatAddress>() {
            @Override
            public int compare(QChatAddress o1, QChatAddress o2) {
                return o1.getContactName().toLowerCase().compareTo(o2.getContactName().toLowerCase());
            }
        });
        // Setting data to the list
        if (qChatContactsListAdapter != null) {
            // Takes the adapter from the view rather than the field, then clears its old list in
            // place before swapping in the new one.
            qChatContactsListAdapter = (QChatContactsListAdapter) qChatContactsListView.getAdapter();
            if (qChatContactsListAdapter.getqChatAddressList() != null)
                qChatContactsListAdapter.getqChatAddressList().clear();
            qChatContactsListAdapter.setqChatAddressList(qChatAddressList);
            qChatContactsListAdapter.notifyDataSetChanged();
        }
        RSPProgressDialog.INSTANCE.stop(QChatContactsActivity.this);
        if (!qChatAddressList.isEmpty() && !TextUtils.isEmpty(searchName)) {
            contactListTitle.setText(String.format("%s : %s ", getResources().getString(R.string.QCHAT_SHOWING_RESULTS_FOR), searchName));
            contactListTitle.setVisibility(View.VISIBLE);
        } else contactListTitle.setVisibility(View.GONE);


    }

    /**
     * In add mode, appends the contact to the picked list, syncs selectedAddressList, updates the
     * counter or tick button and recomputes select-all. In every other mode it opens a one-to-one
     * chat with the contact instead.
     */
    @Override
    public void onQChatContactSelected(int position, final QChatAddress qChatAddress) {
        if (forAddContact) {
            // This local list shadows the field; the field is only updated from it further down.
            List<QChatAddress> selectedAddressList = new ArrayList<>(0);
            if (qChatNewContactsListAdapter != null) {
                qChatNewContactsListAdapter = (QChatContactsListAdapter) qChatNewContactsListView.getAdapter();
                selectedAddressList = qChatNewContactsListAdapter.getqChatAddressList();
                // A contact that is already picked is not added a second time, so repeated taps
                // and select-all do not create duplicates.
                if (!selectedAddressList.contains(qChatAddress)) {
                    selectedAddressList.add(qChatAddress);
                    qChatNewContactsListAdapter.setqChatAddressList(selectedAddressList);
                    qChatNewContactsListAdapter.notifyDataSetChanged();
                }
            } else {
                selectedAddressList.add(qChatAddress);
                // The first pick creates the adapter, which is given the cache and flags true,
                // true, false.
                qChatNewContactsListAdapter = new QChatContactsListAdapter(this, selectedAddressList, oldQChatAddressList, true, true, false);
                qChatNewContactsListAdapter.setqChatContactSelectedListener(this);
                qChatNewContactsListAdapter.setOnContactClickedListener(this);
                qChatNewContactsListView.setAdapter(qChatNewContactsListAdapter);
            }

            // Copies the adapter's list into the field rather than sharing the list object.
            this.selectedAddressList.clear();
            this.selectedAddressList.addAll(selectedAddressList);

            qChatNewContactsListView.setVisibility(View.VISIBLE);

            // Scrolls the picked list to its newest entry.
            if (qChatNewContactsListAdapter != null && qChatNewContactsListAdapter.getqChatAddressList() != null && !qChatNewContactsListAdapter.getqChatAddressList().isEmpty())
                qChatNewContactsListView.scrollToPosition(qChatNewContactsListAdapter.getqChatAddressList().size() - 1);

            if (forMultipleParticipants) {
                setCountAndText(selectedAddressList.size());
            } else if (!selectedAddressList.isEmpty()) {
                ib_done.setVisibility(View.VISIBLE);
            } else {
                ib_done.setVisibility(View.GONE);
            }

            // Builds id-only users so validateSelectAll can check whether every picked contact is
            // in the picked adapter.
            List<QNoteUser> userList = new ArrayList<>(0);
            for (int i = 0; i < selectedAddressList.size(); i++) {
                QNoteUser qNoteUser = new QNoteUser();
                qNoteUser.setUserId(selectedAddressList.get(i).getContactId());
                userList.add(qNoteUser);
            }
            validateSelectAll(userList);
        } else {
            // The progress dialog is shown and stopped around the same call, with nothing in
            // between.
            RSPProgressDialog.INSTANCE.show(QChatContactsActivity.this);
            QChatNetworkUtils.retrieveIndividualChatId(this, qChatAddress, true, external_url);
            RSPProgressDialog.INSTANCE.stop(QChatContactsActivity.this);
        }
    }

    /**
     * Only acts in add mode and only once the picked adapter exists. It unmarks the contact and
     * removes it from both picked lists, then redraws its row in the main list.
     */
    @Override
    public void onQChatContactDeleted(int position, QChatAddress qChatAddress) {
        if (forAddContact) {
            qChatAddress.setSelected(false);
            if (qChatNewContactsListAdapter != null) {
                List<QChatAddress> selectedAddressList = qChatNewContactsListAdapter.getqChatAddressList();

                if (selectedAddressList.contains(qChatAddress)) {
                    selectedAddressList.remove(qChatAddress);
                    qChatNewContactsListAdapter.setqChatAddressList(selectedAddressList);
                    qChatNewContactsListAdapter.notifyDataSetChanged();
                }

                // Hides the picked strip once the last contact is removed.
                if (selectedAddressList.isEmpty()) {
                    qChatNewContactsListView.setVisibility(View.GONE);
                }
                this.selectedAddressList.remove(qChatAddress);

                if (qChatContactsListAdapter != null && qChatContactsListAdapter.getqChatAddressList() != null && qChatContactsListAdapter.getqChatAddressList().contains(qChatAddress)) {
                    // Finds the equal entry in the main list, swaps in the now-unmarked object and
                    // refreshes only that row.
                    int index = qChatContactsListAdapter.getqChatAddressList().indexOf(qChatAddress);
                    qChatContactsListAdapter.getqChatAddressList().set(index, qChatAddress);
                    qChatContactsListAdapter.notifyItemChanged(index);
                }
                if (forMultipleParticipants) {
                    setCountAndText(selectedAddressList.size());
                } else if (!selectedAddressList.isEmpty()) {
                    ib_done.setVisibility(View.VISIBLE);
                } else {
                    ib_done.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every exception in a click handler is caught and only printed, so a failed action leaves
        // the screen as it was.
        try {
            int id = v.getId();
            if (id == R.id.ibUtilityBtn3) {
                // The tick button saves the picked contacts, and only when at least one is picked.
                if (qChatNewContactsListAdapter != null && qChatNewContactsListAdapter.getqChatAddressList() != null && !qChatNewContactsListAdapter.getqChatAddressList().isEmpty())
                    processContactList(qChatNewContactsListAdapter.getqChatAddressList());
            } else if (id == com.valmeza.android.utils.R.id.ibUtilityBtn1) {
                finish();
            } else if (id == R.id.iv_search_filter) {
                // Opens the filter dialog at the filter icon's screen position, passing the
                // previous filter selections.
                int[] position = new int[2];
                iv_search_filter.getLocationOnScreen(position);
                QChatUsersFilterFragment searchFragment = new QChatUsersFilterFragment();
                searchFragment = searchFragment.newInstance(position, objectData);
                searchFragment.show(getSupportFragmentManager(), "USER_SEARCH_FRAG");
            } else if (id == R.id.select_all) {
                if (qChatContactsListAdapter != null) {
                    // In the false branch every listed contact is picked, provided the total stays
                    // within maxUsers. Otherwise every listed contact is unpicked.
                    if (!qChatContactsListAdapter.toggleTickStatus()) {
                        // Adds the listed count to the already-picked count. For example, 5 listed
                        // plus 3 picked gives 8, which passes only if maxUsers is 8 or more. A
                        // contact that is both listed and picked counts in both terms.
                        int selectedUsers = qChatContactsListAdapter.getCurrentList().size() +
                                ((qChatNewContactsListAdapter != null && qChatNewContactsListAdapter.getqChatAddressList() != null) ? qChatNewContactsListAdapter.getqChatAddressList().size() : 0);
                        if (selectedUsers <= maxUsers) {
                            select_all.setTextColor(RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR.getColor()));
                            ProgressBar progressBar = findViewById(R.id.loadProgressBar);
                            progressBar.setVisibility(View.VISIBLE);
                            // The progress bar is set and hidden in the same call on the same
                            // thread as the loop.
                            progressBar.setProgress(70);
                            for (int index = 0; index < qChatContactsListAdapter.getCurrentList().size(); index++) {
                                // Each contact goes through the normal pick path, which skips
                                // contacts already picked, and is then marked selected in the main
                                // list.
                                onQChatContactSelected(0, qChatContactsListAdapter.getCurrentList().get(index));
                                qChatContactsListAdapter.getCurrentList().get(index).setSelected(true);
                            }
                            progressBar.setProgress(100);
                            progressBar.setVisibility(View.GONE);
                        } else
                            Toast.makeText(this, getString(R.string.QCHAT_TOTAL_PARTICIPANTS_VALIDATION) + " " + maxUsers, Toast.LENGTH_LONG).show();
                    } else {
                        select_all.setTextColor(getResources().getColor(R.color.HEADER_TEXT_COLOR));
                        for (int index = 0; index < qChatContactsListAdapter.getCurrentList().size(); index++)
                            onQChatContactDeleted(0, qChatContactsListAdapter.getCurrentList().get(index));
                    }
                    qChatContactsListAdapter.notifyDataSetChanged();
                }
            } else if (id == R.id.btnSkip) {
                // The skip button passes the mode flags and the picked contacts to
                // QNoteAddressActivity. When adding participants, the intent is returned to the
                // caller as the result instead.
                Intent intent = new Intent(this, QNoteAddressActivity.class);
                intent.putExtra("QCHAT", true);
                if (forCreateGroup)
                    intent.putExtra("QCHAT_GROUP", true);
                if (forCreateChannel)
                    intent.putExtra("ADD_CHANNEL", true);
                // The cast works because the field always holds an ArrayList.
                intent.putExtra("QCHAT_SELECTED_ADDRESS", (Serializable) selectedAddressList);
                if (!TextUtils.isEmpty(external_url))
                    intent.putExtra("external_url", external_url);
                if (!forAddParticipant)
                    startActivityForResult(intent, CREATE_GROUP_OR_CHANNEL);
                else {
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears the search text and unticks the list. A filter is applied only when both maps are
     * non-empty; otherwise this is treated as a reset.
     */
    @Override
    public void onFilterApplied(HashMap<String, String> map, HashMap<String, Object> objectData) {
        sv_search_text.setText("");
        if (qChatContactsListAdapter != null)
            qChatContactsListAdapter.setTickList(false);
        if (!map.isEmpty() && !objectData.isEmpty()) {
            loadUsersByCriteria(map);
            this.objectData = objectData;
            if (!this.objectData.isEmpty()) {
                // Sets the same badge state that setBadgeCount then sets again from the new
                // objectData.
                badgeView.setText(String.valueOf(this.objectData.size()));
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }
            setBadgeCount();
        } else {
            onFilterReset();
        }
    }

    /**
     * Drops the filter selections. If the main list had rows, it empties the list and, in
     * multi-participant mode, reloads contacts through loadDetails.
     */
    @Override
    public void onFilterReset() {
        objectData = new HashMap<>(0);
        if (qChatContactsListAdapter != null && !qChatContactsListAdapter.getqChatAddressList().isEmpty()) {
            qChatContactsListAdapter.getqChatAddressList().clear();
            qChatContactsListAdapter.notifyDataSetChanged();
            if (forMultipleParticipants)
                loadDetails(true);
        }
        setBadgeCount();
    }

    /**
     * The badge shows the number of filter selections and is hidden when there are none.
     */
    private void setBadgeCount() {
        if (!objectData.isEmpty())
            badgeView.setText(String.valueOf(objectData.size()));
        badgeView.setVisibility(!objectData.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike onFilterReset, this reloads contacts in multi-participant mode even when the list is
     * already empty.
     */
    @Override
    public void onFilterCleared() {
        objectData = new HashMap<>(0);
        setBadgeCount();
        if (forMultipleParticipants)
            loadDetails(true);
    }

    @Override
    public void onSearchText(String searchMesage) {
        if (!TextUtils.isEmpty(searchMesage)) {
            onFilterReset();
            if (searchMesage.length() > 2)
                loadUsersByName(searchMesage);
            else {

                if (forAddContact) {
                    if (contactListTitle != null)
                        contactListTitle.setVisibility(View.GONE);
                } else {
                    List<QChatAddress> qChatAddressList = new ArrayList<>(0);
                    // Matches the text anywhere in the name, ignoring case. The cache is already
                    // in name order because each load appends a sorted list.
                    for (QChatAddress qChatAddress : oldQChatAddressList)
                        if (qChatAddress.getContactName().toLowerCase().contains(searchMesage.toLowerCase()))
                            qChatAddressList.add(qChatAddress);
                    if (qChatContactsListAdapter != null) {
                        qChatContactsListAdapter.setqChatAddressList(qChatAddressList);
                        qChatContactsListAdapter.notifyDataSetChanged();
                        contactListTitle.setText(String.format("%s : %s ", getResources().getString(R.string.QCHAT_SHOWING_RESULTS), getResources().getString(R.string.QCHAT_FAV_CONTACTS)));
                    } else return;
                }
            }
        } else {
            if (!forAddContact) {
                if (qChatContactsListAdapter != null) {
                    // Hands the adapter a copy, because processUserList later clears the adapter's
                    // list in place and would otherwise empty the cache.
                    qChatContactsListAdapter.setqChatAddressList(new ArrayList<>(oldQChatAddressList));
                    qChatContactsListAdapter.notifyDataSetChanged();
                    contactListTitle.setText(getResources().getString(R.string.QCHAT_FAV_CONTACTS));
                } else return;
            }
        }
    }

    /**
     * Saves only contacts not already in the cache. processCount is set before any request starts,
     * so early callbacks cannot finish the screen too soon. With nothing new to save, no request
     * runs and the screen stays open.
     */
    private void processContactList(List<QChatAddress> qChatAddressList) {
        List<QChatAddress> savingQChatAddressList = new ArrayList<>(0);
        savingQChatAddressList.addAll(qChatAddressList);
        if (!oldQChatAddressList.isEmpty())
            savingQChatAddressList.removeAll(oldQChatAddressList);

        processCount = savingQChatAddressList.size();
        if (!savingQChatAddressList.isEmpty())
            for (QChatAddress qChatAddress : savingQChatAddressList) {
                saveUserContact(qChatAddress.getContactId(), qChatAddress.getContactName());
            }
    }

    /**
     * Sends action "S" for one contact. Both callbacks decrement the pending count, and whichever
     * brings it to zero or below sets RESULT_OK and finishes.
     */
    private void saveUserContact(String contactId, String contactName) {
        QChatNetworkUtils.performActionUserContact(this, "S", contactId, contactName, new HttpCallbackInterface(this) {
            @Override
            public void onFailure(String message, boolean isProcessState) {
                processCount--;
                if (processCount <= 0) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onSuccessResponse(final String responseString, Response response) {
                super.onSuccessResponse(responseString, response);

                // The toast is posted through runOnUiThread so it is shown on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(QChatContactsActivity.this, responseString, Toast.LENGTH_SHORT).show();
                    }
                });

                processCount--;
                if (processCount <= 0) {
                    // A success callback reloads contacts just before finishing, while a failure
                    // callback finishes without reloading.
                    loadDetails(true);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }


    @Override
    public void onContactClicked(List<QChatAddress> selectedList) {
        List<QNoteUser> userList = new ArrayList<>(0);
        for (int i = 0; i < selectedList.size(); i++) {
            QNoteUser qNoteUser = new QNoteUser();
            qNoteUser.setUserId(selectedList.get(i).getContactId());
            userList.add(qNoteUser);
        }
        validateSelectAll(userList);
    }

    /**
     * The label's tint colour is the select-all flag. The method first clears it and unticks a
     * list. It then tints it again and toggles the main list when every given id is found in the
     * picked adapter's address list. For example, 3 ids all found gives 3 matches, which equals 3,
     * so the label is tinted. An empty list gives 0 equals 0, so it is tinted whenever the picked
     * adapter exists.
     */
    private void validateSelectAll(List<QNoteUser> userList) {
        if (select_all != null && select_all.getCurrentTextColor() == RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR.getColor())) {

            select_all.setTextColor(getResources().getColor(R.color.HEADER_TEXT_COLOR));
            // Unticks the main list when it exists, and the picked list only when there is no main
            // list.
            if (qChatContactsListAdapter == null) {
                if (qChatNewContactsListAdapter != null)
                    qChatNewContactsListAdapter.setTickList(false);
            } else qChatContactsListAdapter.setTickList(false);
        }
        if (qChatNewContactsListAdapter != null) {
            List<QNoteUser> filteredList = new ArrayList<>(0);
            for (int index = 0; index < userList.size(); index++) {
                // Matches are counted per pair, so one id that appears twice in the address list
                // adds two matches.
                for (int index1 = 0; index1 < qChatNewContactsListAdapter.getAddressList().size(); index1++) {
                    if (userList.get(index).getUserId().equals(qChatNewContactsListAdapter.getAddressList().get(index1).getContactId())) {
                        filteredList.add(userList.get(index));
                    }
                }
            }
            if (filteredList.size() == userList.size()) {
                select_all.setTextColor(RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR.getColor()));
                if (qChatContactsListAdapter != null)
                    qChatContactsListAdapter.toggleTickStatus();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == CREATE_GROUP_OR_CHANNEL)
            finish();
    }
}
