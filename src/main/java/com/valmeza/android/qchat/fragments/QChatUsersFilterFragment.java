/*
 * Shows a filter dialog where the user picks an organization, then a unit and a profile offered
 * for that organization, and then a department taken from the chosen profile. Creating the dialog
 * loads the organizations. Choosing one starts unit and profile loads keyed by its group level,
 * and each setter clears the level below it unless a saved selection is being restored. The
 * choices live in a UserSearchData object, which turns them into string search parameters and an
 * object map for the host's FilterListener. A map passed as the objectData argument is replayed
 * through the same selection callbacks to restore an earlier filter.
 */
package com.valmeza.android.qchat.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;

import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.models.pojos.QNoteOrganization;
import com.valmeza.android.qchat.models.pojos.QNoteUnit;
import com.valmeza.android.qchat.models.responses.QNoteDepartment;
import com.valmeza.android.qchat.models.responses.QNoteProfile;
import com.valmeza.android.qchat.workers.OrganizationLoader;
import com.valmeza.android.qchat.workers.ProfilesLoader;
import com.valmeza.android.qchat.workers.UnitsLoader;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.animations.Shake;
import com.valmeza.android.utils.animations.SlideLeftIn;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.display.RSPDisplay;
import com.valmeza.android.utils.string.StringUtils;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPButton;
import com.valmeza.android.utils.views.RSPTextView;

import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for every row and button, and as the select listener handed to each
 * picker dialog, so every choice comes back through its callbacks.
 */
public class QChatUsersFilterFragment extends DialogFragment implements View.OnClickListener,
        QNoteOrganizationsDialog.OrganizationSelectListener, QNoteUnitsDialog.UnitSelectListener,
        QNoteProfilesDialog.ProfileSelectListener, QNoteDepartmentsDialog.DepartmentSelectListener, NotifyCallback {

    private RSPButton resetFilter;
    private RSPButton clearFilter;
    private RSPButton applyFilter;
    private View rowOrganization;
    private View rowUnit;
    private View rowProfile;
    private View rowDept;
    private TextView tvOrganization;
    private TextView tvUnit;
    private TextView tvProfile;
    private TextView tvDept;
    /**
     * The AlertDialog built in onCreateDialog; onStart later sizes and positions its window.
     */
    private AlertDialog mDialog;
    /**
     * Holds the current choices and stays null until an organization is set or a saved selection
     * is restored. setUnit, setProfile and setDepartment dereference it, so they are reached only
     * after one of those has happened.
     */
    private UserSearchData userSearchData;
    /**
     * True only while a saved selection is replayed from the arguments. It stops each setter from
     * clearing the level below, so a restored unit, profile and department survive; setObjectData
     * turns it off when done.
     */
    private boolean preLoad = false;
    /**
     * Read from the arguments; onStart uses its second element for the dialog's vertical offset.
     */
    private int[] location;

    private FilterListener filterListener;
    /**
     * Filled by the loaders and null until they succeed; the pickers open only when the matching
     * list is non-empty. unitList is dropped whenever the organization changes.
     */
    private List<QNoteOrganization> organizationList;
    private List<QNoteUnit> unitList;
    private List<QNoteProfile> profileList;

    /**
     * Names from the models are HTML-decoded before they are shown in the rows.
     */
    private String getDecoded(String text) {
        return StringUtils.INSTANCE.htmlDecoded(text);
    }

    /**
     * Must be implemented by the hosting context, which onAttach enforces.
     */
    public interface FilterListener {
        void onFilterApplied(HashMap<String, String> userSearchParams, HashMap<String, Object> objectData);
        void onFilterReset();
        void onFilterCleared();
    }

    @Override
    public void notifyUserListChanged() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Results go to the host context, and attaching to any context that does not implement
        // FilterListener fails at once with IllegalStateException.
        if (getContext() instanceof FilterListener) {
            filterListener = (FilterListener) getContext();
        } else {
            throw new IllegalStateException("Activity need to implement filterListener");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rowOrganization) {
            selectOrganization();
        } else if (id == R.id.rowUnit) {
            selectUnit();
        } else if (id == R.id.rowProfile) {
            selectProfile();
        } else if (id == R.id.rowDept) {
            selectDepartment();
        } else if (id == R.id.resetFilter) {
            // Clearing the organization is enough to reset everything, because preLoad is false by
            // now. setOrganization clears the unit, which clears the profile, which clears the
            // department, so every row returns to the placeholder text.
            setOrganization(null);
        } else if (id == R.id.clearFilter) {
            // Tells the host to reset its filter and closes without reading the current choices.
            if (filterListener != null)
                filterListener.onFilterReset();
            dismiss();
        } else if (id == com.valmeza.android.utils.R.id.ibUtilityBtn1) {
            dismiss();
        } else if (id == R.id.applyFilter) {
            if (filterListener != null) {
                // A row counts as unset exactly when its text equals the placeholder string. An
                // organization is required, plus a unit or a profile. With an organization but
                // unit and profile both on the placeholder, both rows shake and nothing is
                // applied; with only a profile chosen, the filter is applied.
                if(tvOrganization.getText().equals(getString(R.string.QCHAT_PLEASE_SELECT)))
                    shakeView(rowOrganization);
                else if(tvUnit.getText().equals(getString(R.string.QCHAT_PLEASE_SELECT))
                        && tvProfile.getText().equals(getString(R.string.QCHAT_PLEASE_SELECT))) {
                    shakeView(rowUnit);
                    shakeView(rowProfile);
                }
                else {
                    // Unset choices reach the host as empty strings in the params map and are left
                    // out of the object map.
                    filterListener.onFilterApplied(userSearchData.getUserSearchParams(), userSearchData.getObjectData());
                    dismiss();
                }
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        if (context == null)
            return mDialog;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.qnote_user_search_fragment, null);

        RSPTextView title = view.findViewById(R.id.title);
        title.setText(context.getResources().getText(R.string.QCHAT_FILTER));
        title.setVisibility(View.VISIBLE);

        rowOrganization = view.findViewById(R.id.rowOrganization);
        rowUnit = view.findViewById(R.id.rowUnit);
        rowProfile = view.findViewById(R.id.rowProfile);
        rowDept = view.findViewById(R.id.rowDept);

        tvOrganization = view.findViewById(R.id.tvOrganization);
        tvUnit = view.findViewById(R.id.tvUnit);
        tvProfile = view.findViewById(R.id.tvProfile);
        tvDept = view.findViewById(R.id.tvDept);

        resetFilter = view.findViewById(R.id.resetFilter);
        clearFilter = view.findViewById(R.id.clearFilter);
        applyFilter = view.findViewById(R.id.applyFilter);

        ViewCompat.setBackgroundTintList(applyFilter, ColorStateList.valueOf(RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR.getColor())));

        resetFilter.setOnClickListener(this);
        clearFilter.setOnClickListener(this);
        applyFilter.setOnClickListener(this);
        rowOrganization.setOnClickListener(this);
        rowUnit.setOnClickListener(this);
        rowProfile.setOnClickListener(this);
        rowDept.setOnClickListener(this);

        // Starts before the arguments are read. The null check in its success callback keeps a
        // one-item list from replacing an organization restored from the arguments.
        loadOrganizations();

        // Build the dialog
        mDialog = new AlertDialog.Builder(context).setView(view)
                .setPositiveButton("", null)
                .setNegativeButton("", null).create();
        // A saved selection is restored only when the objectData map is present and non-empty.
        // preLoad is raised first so the replayed setters do not clear one another.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            location = arguments.getIntArray("location");
            if (arguments.containsKey("objectData")) {
                @SuppressWarnings("unchecked") HashMap<String, Object> objectDataMap = (HashMap<String, Object>) arguments.getSerializable("objectData");
                if (objectDataMap != null && !objectDataMap.isEmpty()) {
                    preLoad = true;
                    // userSearchData must be assigned before setObjectData runs, because the
                    // callbacks it triggers write to and read from this field.
                    userSearchData = new UserSearchData();
                    userSearchData.setObjectData(objectDataMap);
                }
            }
        }
        return mDialog;
    }

    /**
     * The organization row stays disabled until the list arrives. If it fails, every row is
     * disabled. If exactly one organization comes back and none is chosen yet, it is chosen
     * automatically, which starts the unit and profile loads.
     */
    private void loadOrganizations() {
        rowOrganization.setEnabled(false);
        new OrganizationLoader(getContext(), new LoaderCallbacks<List<QNoteOrganization>>() {
            @Override
            public void onFail(LoaderError loaderError) {
                rowOrganization.setEnabled(false);
                rowUnit.setEnabled(false);
                rowProfile.setEnabled(false);
                rowDept.setEnabled(false);
                Toast.makeText(getContext(), loaderError.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<QNoteOrganization> data) {
                rowOrganization.setEnabled(true);
                organizationList = data;
                if (organizationList.size() == 1
                        && (userSearchData == null || userSearchData.noteOrganization == null)) {
                    onOrganizationSelected(organizationList.get(0));
                }
            }
        }).load();

    }

    /**
     * Departments come from the chosen profile rather than from a loader. The picker opens only
     * when a profile with at least one department is set; otherwise the profile row shakes to
     * point the user there.
     */
    private void selectDepartment() {
        if (userSearchData != null && userSearchData.noteProfile != null
                && userSearchData.noteProfile.getDepartmentList() != null
                && userSearchData.noteProfile.getDepartmentList().size() > 0) {
            QNoteDepartmentsDialog dialog = QNoteDepartmentsDialog.newInstance(userSearchData.noteProfile.getDepartmentList());
            dialog.setSelectListener(this);
            dialog.show(getChildFragmentManager(), "DEPARTMENT");
        } else {
            shakeView(rowProfile);
        }
    }

    /**
     * If the organization list is not loaded yet or is empty, a tap does nothing.
     */
    private void selectOrganization() {
        if (organizationList != null && organizationList.size() > 0) {
            QNoteOrganizationsDialog dialog = QNoteOrganizationsDialog.newInstance(organizationList);
            dialog.setSelectListener(this);
            dialog.show(getChildFragmentManager(), "ORGANIZATION");
        }
    }

    /**
     * A profile needs an organization and a loaded, non-empty profile list; a tap before that
     * shakes the organization row instead.
     */
    private void selectProfile() {
        if (userSearchData != null && userSearchData.noteOrganization != null && profileList != null && profileList.size() > 0) {
            QNoteProfilesDialog dialog = QNoteProfilesDialog.newInstance(profileList);
            dialog.setSelectListener(this);
            dialog.show(getChildFragmentManager(), "PROFILE");
        } else {
            shakeView(rowOrganization);
        }
    }

    /**
     * A unit needs an organization and a loaded, non-empty unit list; otherwise the organization
     * row shakes.
     */
    private void selectUnit() {
        if (userSearchData != null && userSearchData.noteOrganization != null && unitList != null && unitList.size() > 0) {
            QNoteUnitsDialog dialog = QNoteUnitsDialog.newInstance(unitList);
            dialog.setSelectListener(this);
            dialog.show(getChildFragmentManager(), "UNIT");
        } else {
            shakeView(rowOrganization);
        }
    }

    /**
     * Null shows the placeholder; only a real value plays the slide-in.
     */
    private void setDepartment(QNoteDepartment department) {
        userSearchData.noteDepartment = department;
        tvDept.setText(department != null ? getDecoded(department.getDeptName()) : getString(R.string.QCHAT_PLEASE_SELECT));
        if (department != null) slideIn(tvDept);
    }

    /**
     * Creates the holder on first use and shows the decoded name or the placeholder. It drops the
     * old unit list because those units belong to the previous organization. Outside a restore, it
     * then cascades a clear to unit, profile and department.
     */
    private void setOrganization(QNoteOrganization organization) {
        if (userSearchData == null) {
            userSearchData = new UserSearchData();
        }
        userSearchData.noteOrganization = organization;
        tvOrganization.setText(organization != null ? getDecoded(organization.getGrpName()) : getString(R.string.QCHAT_PLEASE_SELECT));
        unitList = null;
        if (organization != null) slideIn(tvOrganization);
        if (!preLoad) setUnit(null);
    }

    /**
     * Outside a restore, clearing or changing the profile also clears the department, since
     * departments are listed from the profile.
     */
    private void setProfile(QNoteProfile profile) {
        userSearchData.noteProfile = profile;
        tvProfile.setText(profile != null ? getDecoded(profile.getProfileName()) : getString(R.string.QCHAT_PLEASE_SELECT));
        if (profile != null) slideIn(tvProfile);
        if (!preLoad) setDepartment(null);
    }

    /**
     * Outside a restore, clearing or changing the unit also clears the profile, which in turn
     * clears the department.
     */
    private void setUnit(QNoteUnit unit) {
        userSearchData.noteUnit = unit;
        tvUnit.setText(unit != null ? getDecoded(unit.getStoreName()) : getString(R.string.QCHAT_PLEASE_SELECT));
        if (unit != null) slideIn(tvUnit);
        if (!preLoad) setProfile(null);
    }

    /**
     * Shake marks a missing prerequisite; slide-in marks a newly set value.
     */
    private void shakeView(View row) {
        new Shake(getContext(), row).start();
    }

    private void slideIn(View row) {
        new SlideLeftIn(getContext(), row).start();
    }

    @Override
    public void onDepartmentSelected(QNoteDepartment selectedDepartment) {
        setDepartment(selectedDepartment);
    }

    /**
     * Reached from the picker, from the single-organization auto-pick and from restoring a saved
     * selection. The unit and profile rows stay disabled until their loaders answer, and a failed
     * load leaves its row disabled.
     */
    @Override
    public void onOrganizationSelected(QNoteOrganization selectedOrganization) {
        setOrganization(selectedOrganization);
        rowUnit.setEnabled(false);
        rowProfile.setEnabled(false);

        // One progress dialog covers both loads, and every success and failure callback of both
        // loaders calls stop on it.
        RSPProgressDialog.INSTANCE.show(getActivity());

        new UnitsLoader(getContext(), new LoaderCallbacks<List<QNoteUnit>>() {
            @Override
            public void onFail(LoaderError loaderError) {
                rowUnit.setEnabled(false);
                Toast.makeText(getContext(), loaderError.getMessage(), Toast.LENGTH_SHORT).show();
                RSPProgressDialog.INSTANCE.stop(getActivity());
            }

            @Override
            public void onSuccess(List<QNoteUnit> data) {
                rowUnit.setEnabled(true);
                unitList = data;
                RSPProgressDialog.INSTANCE.stop(getActivity());
            }
        }, String.valueOf(selectedOrganization.getGrpLevel())).load();

        // Reads the level through userSearchData, which setOrganization has just set to this same
        // organization, so both loads use the same level. Only a unit failure is shown as a toast.
        new ProfilesLoader(getContext(), new LoaderCallbacks<List<QNoteProfile>>() {
            @Override
            public void onFail(LoaderError loaderError) {
                RSPProgressDialog.INSTANCE.stop(getActivity());
                rowProfile.setEnabled(false);
            }

            @Override
            public void onSuccess(List<QNoteProfile> data) {
                RSPProgressDialog.INSTANCE.stop(getActivity());
                rowProfile.setEnabled(true);
                profileList = data;
            }
        }, String.valueOf(userSearchData.noteOrganization.getGrpLevel())).load();
    }

    @Override
    public void onProfileSelected(QNoteProfile selectedProfile) {
        setProfile(selectedProfile);
    }

    /**
     * Sizes the window each time the dialog starts. Example: a tablet at 1600 by 2560 gets 0.70 of
     * the shorter side, 1120 pixels; a phone 1080 wide gets 0.95 of its width, 1026 pixels.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            Context context = getContext();
            if (context == null) return;
            boolean isTab = AndroidUtils.isTab(context);
            int width = RSPDisplay.Companion.getScreenWidth(context);
            int height = RSPDisplay.Companion.getScreenHeight(context);
            // height now holds the shorter screen side
            if (width <= height) {
                height = width;
            }

            Window window = mDialog.getWindow();
            if (window == null) return;
            int newWidth;
            if (isTab) {
                newWidth = (int) (height * 0.70);
            } else {
                newWidth = (int) (width * 0.95);
            }
            window.setLayout(newWidth, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // Top-centre gravity makes wlp.y an offset from the top edge, here the second location
            // value plus 80. Any exception in this block is caught and printed, so later
            // adjustments are skipped but the dialog still shows.
            int y = location[1] + 80;
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.y = y;
            window.setAttributes(wlp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUnitSelected(QNoteUnit unit) {
        setUnit(unit);
    }

    /**
     * An inner class, so setObjectData can call the fragment's selection callbacks and clear
     * preLoad.
     */
    class UserSearchData {
        private QNoteOrganization noteOrganization;
        private QNoteProfile noteProfile;
        private QNoteUnit noteUnit;
        private QNoteDepartment noteDepartment;

        /**
         * Always returns all four keys, with an empty string for each unset choice. Example:
         * organization level 3 and unit store id 12 give orgLvl "3" and unitId "12", with deptId
         * and profileId empty.
         */
        HashMap<String, String> getUserSearchParams() {
            HashMap<String, String> userSearchParams = new HashMap<>();
            userSearchParams.put("orgLvl", noteOrganization != null ? String.valueOf(noteOrganization.getGrpLevel()) : "");
            userSearchParams.put("deptId", noteDepartment != null ? String.valueOf(noteDepartment.getDeptId()) : "");
            userSearchParams.put("profileId", noteProfile != null ? String.valueOf(noteProfile.getProfileId()) : "");
            userSearchParams.put("unitId", noteUnit != null ? String.valueOf(noteUnit.getStoreId()) : "");
            return userSearchParams;
        }

        /**
         * Holds only the chosen objects, under the same keys setObjectData reads, so this map can
         * be passed back as objectData to restore the selection.
         */
        HashMap<String, Object> getObjectData() {
            final HashMap<String, Object> objectData = new HashMap<>();

            if (noteOrganization != null) {
                objectData.put("noteOrganization", noteOrganization);
            }
            if (noteDepartment != null) {
                objectData.put("noteDepartment", noteDepartment);
            }
            if (noteProfile != null) {
                objectData.put("noteProfile", noteProfile);
            }
            if (noteUnit != null) {
                objectData.put("noteUnit", noteUnit);
            }
            return objectData;
        }

        /**
         * Replays the saved choices through the selection callbacks so the rows show them. The
         * organization comes first so that the unit and profile loads start. preLoad must still be
         * true here, or restoring the profile would wipe the department restored just before it;
         * clearing it at the end makes later user changes cascade again.
         */
        void setObjectData(HashMap<String, Object> objectData) {
            if (objectData.get("noteOrganization") != null) {
                noteOrganization = (QNoteOrganization) objectData.get("noteOrganization");
                onOrganizationSelected(noteOrganization);
            }
            if (objectData.get("noteDepartment") != null) {
                noteDepartment = (QNoteDepartment) objectData.get("noteDepartment");
                onDepartmentSelected(noteDepartment);
            }
            if (objectData.get("noteProfile") != null) {
                noteProfile = (QNoteProfile) objectData.get("noteProfile");
                onProfileSelected(noteProfile);
            }
            if (objectData.get("noteUnit") != null) {
                noteUnit = (QNoteUnit) objectData.get("noteUnit");
                onUnitSelected(noteUnit);
            }
            preLoad = false;
        }
    }

    /**
     * Packs the location and the saved object map into the arguments that onCreateDialog and
     * onStart read. It returns a new fragment and leaves the receiver unchanged.
     */
    public QChatUsersFilterFragment newInstance(int[] location, HashMap<String, Object> objectData) {
        QChatUsersFilterFragment fragment = new QChatUsersFilterFragment();
        final Bundle bundle = new Bundle();
        bundle.putIntArray("location", location);
        bundle.putSerializable("objectData", objectData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
