/*
 * Renders a list of QChatTopics in a spinner, using the same layout_spinner row for the closed
 * view and for every drop-down entry.
 */
package com.valmeza.android.qchat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.models.responses.QChatTopics;

import java.util.ArrayList;
import java.util.List;

public class SpinnerAdapter extends ArrayAdapter {
  Context context;
  ArrayList<QChatTopics> qChatTopics;

  public SpinnerAdapter(@NonNull Context context, int spinner_layout, @NonNull List objects) {
    super(context, spinner_layout, objects);
    this.context = context;
    // The list given to the constructor must really be an ArrayList of QChatTopics, or this cast
    // fails.
    qChatTopics = (ArrayList<QChatTopics>) objects;
  }

  /**
   * Inflates a new row on each call and sets its text view to the name of the topic at position,
   * so both getView and getDropDownView show the topic name.
   */
  public View getCustomView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(context);
    View row = inflater.inflate(R.layout.layout_spinner, parent, false);
    TextView textView = (TextView) row.findViewById(R.id.topics_spinner_text);
    textView.setText(qChatTopics.get(position).getTopicName());
    return row;
  }

  @Override
  public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
    return getCustomView(position, convertView, parent);
  }

  @Override
  public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
    return getCustomView(position, convertView, parent);
  }
}
