/*
 * Shows a list of problem labels as rows in a RecyclerView inside a bottom sheet and reports taps
 * on them. Each row shows options.get(position), and a tap calls OnProblemCLickListener with the
 * row's adapter position and the BottomSheetDialog given to the constructor. The adapter does not
 * close the sheet itself; the listener decides what to do.
 */
package com.valmeza.android.account.managers.accountsetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valmeza.android.qchat.R;

import java.util.ArrayList;

/**
 * The rows of the report-a-problem sheet. A tap hands its position and the sheet to the listener.
 */
public class ReportProblemAdapter extends RecyclerView.Adapter<ReportProblemAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<String> options;
    private final OnProblemCLickListener listener;
    private final BottomSheetDialog bottomSheetDialog;

    /**
     * Stores the caller's list and dialog by reference, and the row count is options.size() at
     * each call, so changes to the list need a RecyclerView notify call to show.
     */
    public ReportProblemAdapter(Context context, ArrayList<String> options, OnProblemCLickListener listener,
                                BottomSheetDialog bottomSheetDialog) {
        this.context = context;
        this.options = options;
        this.listener = listener;
        this.bottomSheetDialog = bottomSheetDialog;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.account_report_problem_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.text.setText(options.get(position));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public interface OnProblemCLickListener {
        void onReportProblemCLicked(int position, BottomSheetDialog bottomSheetDialog);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.reportProblemText);
            // The click listener is set once per holder and reads the position only at tap time,
            // so a recycled holder reports the row it currently shows.
            itemView.setOnClickListener(v -> {
                // A tap while the row is being removed gives NO_POSITION (-1) and is skipped; a
                // null listener turns taps off.
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onReportProblemCLicked(getAdapterPosition(), bottomSheetDialog);
                }
            });
        }
    }
}
