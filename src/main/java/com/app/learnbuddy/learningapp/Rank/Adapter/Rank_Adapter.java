/*
 * Shows one card per exam result, labelled with the JSON object's "exam" value, and opens the
 * Score screen when a card is tapped. A tap reads the row's result fields, then starts Score with
 * that row's exam_id, the subscription_id read from the "LearnBuddy" preferences, and the sabi
 * string given to the constructor, and finishes the hosting activity, so the context must be an
 * Activity. The list fields are shared by every row: each bind replaces them and each tap appends
 * to whichever lists the latest bind created.
 */
package com.app.learnbuddy.learningapp.Rank.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.learnbuddy.learningapp.Mocktest.Score.Score;
import com.app.learnbuddy.learningapp.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Rank_Adapter extends RecyclerView.Adapter<Rank_Adapter.ViewHolder> {
    Context context;
    ArrayList<JSONObject> dataList;
    /**
     * Overwritten at every bind, so a tap sends the value read at the most recent bind of any row.
     */
    String subscription_id;
    /**
     * Passed through unchanged to Score as the "sabi" extra.
     */
    String sabi;
    ArrayList<String> sub;
    ArrayList<String> subcnt;
    ArrayList<String> subtotalcnt;
    ArrayList<String> subject;
    ArrayList<String> extra;

    /**
     * Keeps the caller's list itself, so later changes to it show only after the adapter is
     * notified.
     */
    public Rank_Adapter(Context context, ArrayList<JSONObject> dataList, String sabi) {
        this.context = context;
        this.dataList = dataList;
        this.sabi = sabi;
    }


    @Override
    public Rank_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; parent is still
        // passed so the layout's params apply.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rank_adapter, parent, false);

        return new Rank_Adapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final Rank_Adapter.ViewHolder holder, final int position) {

        extra = new ArrayList<>();
        subject = new ArrayList<>();
        sub = new ArrayList<>();
        subcnt = new ArrayList<>();
        subtotalcnt = new ArrayList<>();

        // A missing key gives null, which is still put into the intent.
        SharedPreferences preferences = context.getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE);
        subscription_id = preferences.getString("subscription_id", null);


        // Cleared first, so a recycled card keeps nothing of the row it showed before.
        holder.txt_Rexamname.setText("");
        holder.card.setOnClickListener(null);
        try {
            // If "exam" is missing, the catch below leaves the label blank and the card with no
            // click listener.
            holder.txt_Rexamname.setText(dataList.get(position).getString("exam"));

            // position is captured at bind time, and the tap reads the row at that index even if
            // the list has changed since.
            holder.card.setOnClickListener(new View.OnClickListener() {
                 @Override
                    public void onClick(View v) {

                     extra.add("0");
                     subject.add("0");
                     sub.add("subject");
                     subcnt.add("0");
                     subtotalcnt.add("0");

                     try {
                         // Each lookup still runs so a missing key aborts the click via JSONException
                         String correct_answers = dataList.get(position).getString("correct_answers");
                         String incorrect_answers = dataList.get(position).getString("incorrect_answers");
                         String unanswered = dataList.get(position).getString("unanswered");
                         String total_questions = dataList.get(position).getString("total_questions");
                         String exam_id = dataList.get(position).getString("exam_id");
                         String duration = dataList.get(position).getString("duration");
                         String total_marks = dataList.get(position).getString("total_marks");
                         String minus_mark_per_question = dataList.get(position).getString("minus_mark_per_question");

                         System.out.println("Sabiiiii...." + sabi);

                         Intent intent = new Intent(context, Score.class);
                         intent.putExtra("exam_id", exam_id);
                         intent.putExtra("subscription_id", subscription_id);
                         intent.putExtra("sabi", sabi);
                         // The cast throws ClassCastException if the adapter was built with a
                         // non-Activity context; finishing removes this list so Back from Score
                         // does not return to it.
                         context.startActivity(intent);
                         ((Activity) context).finish();

                     } catch (JSONException e) {
                         e.printStackTrace();
                     }

                 }
             });

        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    //inner class to initialize the views of rows

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_Rexamname;
        CardView card;

        /**
         * Looks up the two views once per holder so every later bind reuses them.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            txt_Rexamname = itemView.findViewById(R.id.txt_Rexamname);
            card = itemView.findViewById(R.id.card);

        }
    }
}
