/*
 * Lists QNoteUnit entries in a dialog, filters them by store name on a background thread as the
 * user types, and reports the tapped unit to an optional listener before closing. The units arrive
 * through newInstance and are held in a field. filterGeneration orders the searches: each filter
 * job takes a new number, clearing the text also bumps it, and a job only updates the list when
 * its number is still the latest.
 */
package com.valmeza.android.qchat.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.adapters.UnitListAdapter;
import com.valmeza.android.qchat.models.pojos.QNoteUnit;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class QNoteUnitsDialog extends QChatBaseDialogFragment {

    public static final String TAG = "AddUrlDialog";

    private List<QNoteUnit> unitList;

    /**
     * Counter of search requests; only the newest filter job may apply its result.
     */
    private int filterGeneration;

    public interface UnitSelectListener{
        public void onUnitSelected(QNoteUnit selectedUnit);
    }

    private UnitSelectListener selectListener;

    private void filterList(String term){
        // Pre-increment gives this job a number no earlier job has, e.g. the third filter gets 3.
        final int generation = ++filterGeneration;
        new AsyncJob<String, Void, List<QNoteUnit>>(){
            @Override
            protected List<QNoteUnit> doInBackground(String... strings) {
                List<QNoteUnit> filteredList = new ArrayList<>();
                for(int i=0; i<unitList.size(); i++){
                    QNoteUnit groups = unitList.get(i);
                    // Keeps units whose store name contains the term ignoring case, e.g. "north"
                    // matches "North Plaza".
                    if(groups.getStoreName().toLowerCase().contains(strings[0].toLowerCase())){
                        filteredList.add(groups);
                    }
                }
                return filteredList;
            }

            @Override
            protected void onPostExecute(List<QNoteUnit> units) {
                super.onPostExecute(units);
                // A newer filter or a cleared search has raised the counter, so this older result
                // is dropped instead of replacing newer rows.
                if (generation != filterGeneration) {
                    return;
                }
                setAdapter(units);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, term);
    }

    public static QNoteUnitsDialog newInstance(List<QNoteUnit> unitList) {
        Bundle args = new Bundle();
        QNoteUnitsDialog fragment = new QNoteUnitsDialog();
        fragment.setArguments(args);
        fragment.setUnitList(unitList);
        return fragment;
    }

    private void setAdapter(List<QNoteUnit> units){
        // The search field appears above 10 rows and is not hidden again by this method.
        if(units.size() > 10){
            searchView.setVisibility(View.VISIBLE);
        }

        UnitListAdapter subGroupAdapter = new UnitListAdapter(units) {
            @Override
            public void onItemSelected(QNoteUnit unit) {
                super.onItemSelected(unit);
                if (selectListener != null) {
                    selectListener.onUnitSelected(unit);
                }
                // Choosing a unit closes the dialog after the listener, if set, is told.
                mDialog.dismiss();
            }
        };
        recyclerView.setAdapter(subGroupAdapter);
    }

    private void setUnitList(List<QNoteUnit> unitList) {
        this.unitList = unitList;
    }

    @Override
    public void onSearchText(String searchText) {
        if(!TextUtils.isEmpty(searchText)){
            filterList(searchText);
        } else {
            // Bumped here too, so a filter still running for old text cannot overwrite the
            // restored full list.
            filterGeneration++;
            setAdapter(unitList);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        setTitle(getString(R.string.QCHAT_UNIT));
        // With no unit list there is nothing to show, so the dialog closes at once.
        if (unitList == null) {
            dialog.dismiss();
            return;
        }
        setAdapter(unitList);
    }

    public void setSelectListener(UnitSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
