/*
 * Lists a profile's departments in a picker dialog built on QChatBaseDialogFragment, and reports
 * the selected department to a DepartmentSelectListener before dismissing. Search text filters the
 * list by a case-insensitive name match on a background executor. The result is shown only if the
 * text has not changed in the meantime.
 */
package com.valmeza.android.qchat.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.adapters.DepartmentListAdapter;
import com.valmeza.android.qchat.models.responses.QNoteDepartment;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class QNoteDepartmentsDialog extends QChatBaseDialogFragment {

    public static final String TAG = "AddUrlDialog";
    private DepartmentSelectListener selectListener;
    private List<QNoteDepartment> departmentList;
    /**
     * The latest search text; filter results for older text are discarded when compared against
     * it.
     */
    private String currentSearchText;

    /**
     * Keeps departments whose name contains the text, ignoring case, in their original order.
     */
    private void filterList(final String searchText) {
        new AsyncJob<String, Void, List<QNoteDepartment>>() {
            @Override
            protected List<QNoteDepartment> doInBackground(String... objects) {
                List<QNoteDepartment> list = new ArrayList<>();
                QNoteDepartment department;
                for (int i = 0; i < departmentList.size(); i++) {
                    department = departmentList.get(i);
                    if (department.getDeptName().toLowerCase().contains(objects[0].toLowerCase())) {
                        list.add(department);
                    }
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<QNoteDepartment> list) {
                super.onPostExecute(list);
                // Drops stale results. After typing "ad" then "adm", a late result for "ad" no
                // longer matches and is ignored.
                if (searchText.equals(currentSearchText))
                    setAdapter(list);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchText);
    }

    /**
     * The list is held in a field, not in the argument bundle, and onShow dismisses the dialog if
     * it is missing.
     */
    public static QNoteDepartmentsDialog newInstance(List<QNoteDepartment> list) {

        Bundle args = new Bundle();

        QNoteDepartmentsDialog fragment = new QNoteDepartmentsDialog();
        fragment.setArguments(args);
        fragment.setDepartmentList(list);
        return fragment;
    }

    private void setAdapter(List<QNoteDepartment> list) {
        // The search field appears only for lists longer than ten, such as 11 items; nothing here
        // hides it again once shown.
        if (list.size() > 10)
            searchView.setVisibility(View.VISIBLE);
        DepartmentListAdapter adapter = new DepartmentListAdapter(list) {
            @Override
            public void onItemSelected(QNoteDepartment item) {
                super.onItemSelected(item);
                if (selectListener != null) selectListener.onDepartmentSelected(item);
                mDialog.dismiss();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void setDepartmentList(List<QNoteDepartment> list) {
        this.departmentList = list;
    }

    @Override
    public void onSearchText(String text) {
        currentSearchText = text;
        // Empty text restores the full list directly, with no background job.
        if (!TextUtils.isEmpty(text))
            filterList(text);
        else
            setAdapter(departmentList);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        setTitle(getString(R.string.QCHAT_DEPARTMENT));
        if (departmentList == null) {
            dialog.dismiss();
            return;
        }
        setAdapter(departmentList);
    }

    public void setSelectListener(DepartmentSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface DepartmentSelectListener {
        void onDepartmentSelected(QNoteDepartment item);
    }

}
