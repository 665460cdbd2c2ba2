/*
 * Lists pending topic users with accept and reject buttons and sends the decision through
 * TopicUsersLoader. A button tap stores the row's user in the shared tempUser field and then calls
 * callService, which reads that field, so tempUser must be set before callService runs. While the
 * loader works a progress dialog is shown; on success the user is removed, and when the list
 * becomes empty the OnUsersEmptyListner receives an empty list. Both outcomes show a toast with
 * the message or result and redraw all rows.
 */
package com.valmeza.android.qchat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.models.responses.TopicList;
import com.valmeza.android.qchat.models.responses.Users;
import com.valmeza.android.qchat.workers.TopicUsersLoader;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPImageButton;
import com.valmeza.android.utils.views.RSPTextView;

import java.util.ArrayList;

public class TopicUserSelectAdapter extends RecyclerView.Adapter<TopicUserSelectAdapter.ViewHolder> {
    /**
     * Every constructor replaces this with the list it is given, and each successful request
     * removes one entry from it.
     */
    ArrayList<Users> users = new ArrayList<>(0);
    boolean setBgBlack = false;
    OnUsersEmptyListner onUsersEmptyListner;
    Context context;
    String chatId;
    /**
     * Set by onClick just before callService; read by callService for the request and by onSuccess
     * to choose the entry to remove.
     */
    Users tempUser;

    public TopicUserSelectAdapter(TopicList topicList, Context context, OnUsersEmptyListner onUsersEmptyListner) {
        this.users = topicList.getUsers();
        this.context = context;
        this.chatId = topicList.getChatId();
        this.onUsersEmptyListner = onUsersEmptyListner;
    }

    public TopicUserSelectAdapter(TopicList topicList, Context context,boolean setBgBlack, OnUsersEmptyListner onUsersEmptyListner) {
        this.users = topicList.getUsers();
        this.setBgBlack = setBgBlack;
        this.context = context;
        this.chatId = topicList.getChatId();
        this.onUsersEmptyListner = onUsersEmptyListner;
    }

    public TopicUserSelectAdapter(ArrayList<Users> users,String chatId,Context context, OnUsersEmptyListner onUsersEmptyListner) {
        this.users = users;
        this.context = context;
        this.chatId = chatId;
        this.onUsersEmptyListner = onUsersEmptyListner;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RSPTextView topic_user_name;
        RSPImageButton topic_user_cancel_button;
        View divider;
        RSPTextView topic_user_day;
        RSPImageButton topic_user_save_button;
        View holderContainer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            topic_user_name = itemView.findViewById(R.id.topic_user_name);
            topic_user_cancel_button = itemView.findViewById(R.id.topic_user_cancel_button);
            topic_user_day = itemView.findViewById(R.id.topic_user_day);
            topic_user_cancel_button.setOnClickListener(this);
            topic_user_save_button = itemView.findViewById(R.id.topic_user_save_button);
            topic_user_save_button.setOnClickListener(this);
            divider = itemView.findViewById(R.id.divider);
            holderContainer = itemView.findViewById(R.id.holderContainer);
        }

        @Override
        public void onClick(View view) {
            tempUser = users.get(getAdapterPosition());
            // "A" accepts the request, "R" rejects it
            if (view.getId() == R.id.topic_user_save_button) {
                callService("A");
            } else if (view.getId() == R.id.topic_user_cancel_button) {
                callService("R");
            }
        }
    }

    /**
     * type is passed unchanged to TopicUsersLoader together with chatId and tempUser; the progress
     * dialog is shown first and each callback below stops it.
     */
    public void callService(String type) {

        RSPProgressDialog.INSTANCE.show(context);

        new TopicUsersLoader(context, chatId, tempUser, type, new LoaderCallbacks<String>() {
            @Override
            public void onFail(LoaderError loaderError) {
                Toast.makeText(context,loaderError.getMessage(),Toast.LENGTH_SHORT).show();
                // On failure the list is left unchanged; the redraw only refreshes the rows.
                notifyDataSetChanged();
                RSPProgressDialog.INSTANCE.stop(context);
            }

            @Override
            public void onSuccess(String result) {
                Toast.makeText(context,result,Toast.LENGTH_SHORT).show();
                // Removal goes by equals on Users; e.g. with three users, accepting the second
                // leaves two and the listener is not called, while removing the last remaining
                // user triggers it.
                users.remove(tempUser);
                if (users != null && users.size() == 0)
                    onUsersEmptyListner.onListEmptyListner(new ArrayList<>(0));
                notifyDataSetChanged();
                RSPProgressDialog.INSTANCE.stop(context);
            }
        }).load();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_topic_user_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Users users = this.users.get(position);
        holder.topic_user_name.setText(users.getUserName());
        holder.topic_user_day.setText(users.getDisplayRequestTime());
        // When setBgBlack is true the row container gets the account_white color; otherwise its
        // background is left as inflated.
        if(setBgBlack)
            holder.holderContainer.setBackgroundColor(context.getResources().getColor(R.color.account_white));
        // Hides the divider under the final row only; with four users, position 3 hides it and
        // positions 0 to 2 show it.
        if(this.users.size() - 1 == position )
            holder.divider.setVisibility(View.GONE);
        else
            holder.divider.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public interface OnUsersEmptyListner {
        public void onListEmptyListner(ArrayList<Users> users);
    }

    /**
     * Replaces the listener given to the constructor.
     */
    public void onListEmptyListner(OnUsersEmptyListner onUsersEmptyListner) {
        this.onUsersEmptyListner = onUsersEmptyListner;
    }
}
