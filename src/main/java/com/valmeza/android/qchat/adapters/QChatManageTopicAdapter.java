/*
 * Binds TopicList rows into a RecyclerView and handles taps on them. onBindViewHolder picks a
 * display state for each row from requestStatus and the topic's count or status.
 * ViewHolder.onClick then reads the first button's current label to choose the action, so the
 * label doubles as row state. An action either sends a typed request through QChatGenericLoader
 * behind a progress dialog, or opens a request view. The context is cast to FragmentActivity and
 * Activity on the fragment paths, so it must be an activity.
 */
package com.valmeza.android.qchat.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.fragments.TopicUserSelExpandedFragment;
import com.valmeza.android.qchat.fragments.popUpWindows.IncomingInfoFragment;
import com.valmeza.android.qchat.models.responses.TopicList;
import com.valmeza.android.qchat.utils.QChatNetworkUtils;
import com.valmeza.android.qchat.utils.QChatUtils;
import com.valmeza.android.qchat.workers.QChatGenericLoader;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPButton;
import com.valmeza.android.utils.views.RSPTextView;

import java.util.ArrayList;

public class QChatManageTopicAdapter extends RecyclerView.Adapter<QChatManageTopicAdapter.ViewHolder> {
    /**
     * Backing rows, replaced wholesale by updateList and read by position in both bind and click
     * handling.
     */
    ArrayList<TopicList> topicLists;
    Context context;
    /**
     * Selects the display mode for every row: empty, "I", "P", or anything else. It must be
     * non-null because bind calls equalsIgnoreCase on it.
     */
    String requestStatus = "";

    public QChatManageTopicAdapter(ArrayList<TopicList> list, Context context, String requestStatus) {

        this.topicLists = list;
        this.context = context;
        this.requestStatus = requestStatus;
    }

    /**
     * Returns the view's top-left corner in window coordinates; a button drawn at x=40, y=300
     * yields Point(40, 300), which becomes the popup's anchor.
     */
    private Point getPointOfView(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Point(location[0], location[1]);
    }

    /**
     * A non-null topic with a non-null user list of at most nine users gets the
     * IncomingInfoFragment popup at the button, keyed by chat id. Anything else, including a null
     * topic or null user list, gets the expanded fragment. That fragment is added on top of
     * fragment_container with a back-stack entry, so Back removes it.
     */
    private void openrequestsFragment(RSPButton manage_topic_button, int position) {
        if (topicLists.get(position) != null && topicLists.get(position).getUsers() != null && topicLists.get(position).getUsers().size() < 10) {
            Point point = getPointOfView(manage_topic_button);
            FragmentManager fragmentManager = ((FragmentActivity) (context)).getSupportFragmentManager();
            IncomingInfoFragment popFragment = new IncomingInfoFragment()
                    .newInstance(new int[]{point.x, point.y}, topicLists.get(position).getChatId());
            popFragment.show(fragmentManager,
                    "Frag");
        } else {
            TopicUserSelExpandedFragment topicUserSelExpandedFragment = TopicUserSelExpandedFragment.Companion.newInstance(topicLists.get(position));
            ((Activity) context).getFragmentManager().beginTransaction().add(R.id.fragment_container, topicUserSelExpandedFragment, "TopicsExpanededFragment").addToBackStack(null).commit();
        }
    }

    /**
     * Sends one request type for a topic ("N" from the join button, "RC" from the second button).
     * Both callbacks stop the dialog shown here. Only success gives feedback, a toast of the
     * returned string, while failure closes the dialog silently.
     */
    public void callService(String requestType, TopicList list) {
        RSPProgressDialog.INSTANCE.show(context);

        QChatGenericLoader qChatGenericLoader = new QChatGenericLoader(context, list, requestType, new LoaderCallbacks<String>() {
            @Override
            public void onSuccess(String data) {
                Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
                RSPProgressDialog.INSTANCE.stop(context);

            }

            @Override
            public void onFail(LoaderError error) {
                RSPProgressDialog.INSTANCE.stop(context);

            }
        });
        qChatGenericLoader.load();
    }

    @Override
    public int getItemCount() {
        return topicLists.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        TopicList topicList = topicLists.get(position);

        // With an image key, initials and tint are cleared first because a recycled holder may
        // still carry them from a text-only row. Otherwise the tint comes from the chat id, so a
        // topic keeps the same color across binds.
        if (topicList.getTopicImage() != null && topicList.getTopicImage().getFileKey() != null) {
            holder.manage_topic_image.setText("");
            ViewCompat.setBackgroundTintList(holder.manage_topic_image, null);
            QChatNetworkUtils.setWithGlide(context, topicList.getTopicImage().getFileKey(), holder.manage_topic_image,true);
        } else {
            int color = QChatUtils.generateColor(topicList.getChatId());
            ViewCompat.setBackgroundTintList(holder.manage_topic_image, ColorStateList.valueOf(color));
            holder.manage_topic_image.setText(QChatUtils.setupInitials(topicList.getChatTitle()));
            holder.manage_topic_image.setTextColor(context.getResources().getColor(R.color.HEADER_COLOR));

        }

        holder.manage_topic_title.setText(topicList.getChatTitle());
        if (!TextUtils.isEmpty(topicList.getGroupDescription())) {
            holder.manage_topic_descp.setText(topicList.getGroupDescription());
            holder.manage_topic_descp.setVisibility(View.VISIBLE);
        } else
            holder.manage_topic_descp.setVisibility(View.GONE);
        // Resets the views that the branches below hide or show, since holders are reused and
        // would otherwise keep the previous row's state.
        holder.manage_topic_button1.setVisibility(View.VISIBLE);
        holder.rejected_text.setVisibility(View.GONE);
        holder.layout_margin_topic.setVisibility(View.VISIBLE);

        // Empty status shows Join. "I" with a nonzero count shows count plus label, e.g. 1 gives
        // "1 " + QCHAT_REQUEST and 3 gives "3 " + QCHAT_REQUESTS. "P" with status "R" shows only
        // the rejected text, and "P" with another non-null status shows the second button. Any
        // other case, such as "I" with zero requests, hides the whole action layout.
        if (requestStatus.equalsIgnoreCase("")) {
            holder.manage_topic_button1.setText(context.getString(R.string.QCHAT_JOIN));
        } else if (requestStatus.equalsIgnoreCase("I") && topicList.getRequestCount() != 0) {
            if (topicList.getRequestCount() == 1)
                holder.manage_topic_button1.setText(topicList.getRequestCount() + " " + context.getString(R.string.QCHAT_REQUEST));
            else
                holder.manage_topic_button1.setText(topicList.getRequestCount() + " " + context.getString(R.string.QCHAT_REQUESTS));
        } else if (requestStatus.equalsIgnoreCase("P") && topicList.getStatus() != null && topicList.getStatus().equals("R")) {
            holder.manage_topic_button1.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
            holder.manage_topic_button1.setVisibility(View.GONE);
            holder.rejected_text.setVisibility(View.VISIBLE);
            holder.manage_topic_button2.setVisibility(View.GONE);
        } else if (requestStatus.equalsIgnoreCase("P") && topicList.getStatus() != null) {
            holder.manage_topic_button2.setVisibility(View.VISIBLE);
            holder.manage_topic_button1.setText(context.getString(R.string.QCHAT_NUDGE));
            holder.manage_topic_button1.setVisibility(View.GONE);
        } else {
            holder.layout_margin_topic.setVisibility(View.GONE);
        }

        if (holder.manage_topic_button1 != null) {
            ViewCompat.setBackgroundTintList(holder.manage_topic_button1, (ColorStateList.valueOf(RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR))));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_manage_topic, parent, false);

        return new ViewHolder(itemView);
    }

    /**
     * Only swaps the reference and notifies nothing, so the RecyclerView keeps showing old rows
     * until the caller issues a notify call.
     */
    public void updateList(ArrayList<TopicList> list) {
        topicLists = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RSPButton manage_topic_image, manage_topic_button1, manage_topic_button2;
        RSPTextView manage_topic_title;
        RSPTextView rejected_text;
        RSPTextView manage_topic_descp;
        ConstraintLayout layout_margin_topic;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layout_margin_topic = itemView.findViewById(R.id.layout_margin_topic);
            manage_topic_image = itemView.findViewById(R.id.manage_topic_image);
            manage_topic_title = itemView.findViewById(R.id.manage_topic_title);
            manage_topic_descp = itemView.findViewById(R.id.manage_topic_descp);
            manage_topic_button1 = itemView.findViewById(R.id.manage_topic_button1);
            rejected_text = itemView.findViewById(R.id.rejected_text);
            manage_topic_button1.setOnClickListener(this);
            manage_topic_button2 = itemView.findViewById(R.id.manage_topic_button2);
            manage_topic_button2.setOnClickListener(this);
            layout_margin_topic.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // The action is inferred from the label bind wrote, so changing those strings or the
            // count format changes which branch runs. getAdapterPosition() is read at click time
            // so the topic matches the row as it is now.
            if (view.getId() == R.id.manage_topic_button1) {
                TopicList topic = topicLists.get(getAdapterPosition());
                if (manage_topic_button1.getText().toString().equalsIgnoreCase(context.getString(R.string.QCHAT_JOIN))) {
                    callService("N", topic);
                } else if (manage_topic_button1.getText().toString().contains(context.getString(R.string.QCHAT_REQUEST)) || manage_topic_button1.getText().toString().contains(context.getString(R.string.QCHAT_REQUESTS))) { //Open Request Fragment
                    openrequestsFragment(manage_topic_button1, getAdapterPosition());
                } else if (manage_topic_button1.getText().toString().equalsIgnoreCase(context.getString(R.string.QCHAT_NUDGE))) {

                }
            }


            // Tapping the row body opens the request view only when the first button shows a
            // request count, which happens only in the "I" state.
            if (view.getId() == R.id.layout_margin_topic && (manage_topic_button1.getText().toString().contains(context.getString(R.string.QCHAT_REQUEST))
                    || manage_topic_button1.getText().toString().contains(context.getString(R.string.QCHAT_REQUESTS)))) { //Open Request Fragment
                openrequestsFragment(manage_topic_button1, getAdapterPosition());
            }

            // Sends "RC" only when the second button's label equals DELETE; bind never sets that
            // label.
            if (view.getId() == R.id.manage_topic_button2) {
                TopicList topic = topicLists.get(getAdapterPosition());
                if (manage_topic_button2.getText().toString().equalsIgnoreCase(context.getString(R.string.DELETE))) {
                    callService("RC", topic);
                }
            }

        }
    }
}
