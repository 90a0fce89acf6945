/*
 * Shows one row per exam in a RecyclerView and turns a tap into starting the exam, viewing its
 * result, or a subscribe prompt. The sabi string picks the data source: "mock" uses dataList1 and
 * any other value uses dataList2, and getItemCount and onBindViewHolder make the same choice so
 * row count and content agree. Tapping a row whose is_attended is "0" clears the DailyDatabase
 * tables, passes the exam's marks, duration and question count to Examcontent and finishes the
 * host screen. Any other is_attended value opens the already-attended dialog that leads to Score.
 * A JSON error during a tap shows the subscribe dialog, which opens Subscriptions with the course
 * and level ids read from preferences while binding.
 */
package com.app.learnbuddy.learningapp.Home.Notif;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.learnbuddy.learningapp.Mocktest.Dailyexam.DailyDatabase;
import com.app.learnbuddy.learningapp.Mocktest.Score.Score;
import com.app.learnbuddy.learningapp.Mocktest.mockqustn.Examcontent;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Subscriptions.subscriptn.Subscriptions;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MExam_Adapter extends RecyclerView.Adapter<MExam_Adapter.ViewHolder> {
    /**
     * Only the list picked by sabi is ever read; the other one is never touched, so it may be
     * empty.
     */
    ArrayList<JSONObject> dataList1,dataList2;
    Context context;
    DailyDatabase dbh;
    /**
     * Compared with "mock" on every bind and count, so a null value throws there; it is also
     * forwarded to Examcontent and Score.
     */
    String sabi;
    /**
     * One builder is shared by all dialogs; each show method sets its buttons again before
     * create(), so the latest call's buttons are the ones shown.
     */
    AlertDialog.Builder builder;
     /**
      * Filled from preferences on each bind and read later by the subscribe dialog, so it holds
      * the value seen at the most recent bind.
      */
     String course_id;
    String level_id;
    /**
     * context must be an Activity, because the tap and dialog handlers cast it to Activity to
     * finish it after starting the next screen.
     */
    public MExam_Adapter(Context context, ArrayList<JSONObject> dataList1, ArrayList<JSONObject> dataList2, String sabi) {

        this.context=context;

        this.dataList1=dataList1;

        this.dataList2=dataList2;

        this.sabi=sabi;

        // The database helper is made once here and reused by every tap to clear stored exam data
        // before a new attempt.
        dbh=new DailyDatabase(context);

        builder = new AlertDialog.Builder(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false because the RecyclerView attaches them itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spexam_adapter, parent, false);
       ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SharedPreferences pref = context.getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE);
         course_id=pref.getString("course_id",null);
        level_id=pref.getString("level_id",null);


        // Same test as getItemCount, so position indexes the list whose size was reported.
        if(sabi.equals("mock"))
        {

            try {



                holder.txt_examname.setText(dataList1.get(position).getString("exam"));



            } catch (JSONException e) {
                e.printStackTrace();
                // Clearing the text stops a recycled row from keeping the previous exam's name
                // when this one has no "exam" field.
                holder.txt_examname.setText(null);
            }

            holder.lyt_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        System.out.println("IS Attended....."+dataList1.get(position).getString("is_attended"));
                        // is_attended is compared as a string: "0" starts the exam, any other
                        // value, for example "1", shows the result dialog, and a missing key
                        // throws and ends in the subscribe dialog.
                        if(dataList1.get(position).getString("is_attended").equals("0"))
                        {
                            // Data kept from an earlier attempt is cleared before the new exam
                            // screen opens.
                            dbh.deleteall();
                            dbh.deleteallsection();
                            String total_marks=dataList1.get(position).getString("total_marks");
                            String minus=dataList1.get(position).getString("minus_mark_per_question");
                            String mark_per=dataList1.get(position).getString("mark_per_question");
                            String count=dataList1.get(position).getString("total_questions");
                            String duration=dataList1.get(position).getString("duration");
                            String mname=dataList1.get(position).getString("exam");

                            Intent intent = new Intent(context, Examcontent.class);
                            intent.putExtra("exam_id", dataList1.get(position).getString("exam_id"));
                            intent.putExtra("count", count);
                            intent.putExtra("duration",duration);
                            // This branch runs only when sabi equals "mock", so Examcontent always
                            // receives "mock" here.
                            intent.putExtra("sabi",sabi);
                            intent.putExtra("score","home");
                            intent.putExtra("total_marks",total_marks);
                            intent.putExtra("minus_mark_per_question",minus);
                            intent.putExtra("mark_per_question",mark_per);
                            intent.putExtra("exam",mname);
                            // Starting the exam first and then finishing takes this list screen
                            // off the back stack.
                            context.startActivity(intent);
                            ((Activity) context).finish();

                        }
                        else {

                            String exam_id=dataList1.get(position).getString("exam_id");
                            SharedPreferences pref = context.getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE);
                            String subscription_id = pref.getString("subscription_id", null);
                            // subscription_id comes from the LearnBuddy preferences only; it is
                            // passed through to Score and may be null.
                            showmessage(exam_id,subscription_id);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Any JSON error in the tap lands here, including a missing marks,
                        // duration or exam_id field.
                        showmessage2();
                    }


                }
            });
        }

        else
        {
            try {


                // If reading "exam" fails here, the click listener below is never set and the
                // catch clears a recycled row's name and listener, so the row does nothing on tap.
                holder.txt_examname.setText(dataList2.get(position).getString("exam"));

                holder.lyt_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            if(dataList2.get(position).getString("is_attended").equals("0"))
                            {
                                dbh.deleteall();
                                dbh.deleteallsection();
                                String total_marks=dataList2.get(position).getString("total_marks");
                                String minus=dataList2.get(position).getString("minus_mark_per_question");
                                String mark_per=dataList2.get(position).getString("mark_per_question");
                                String count=dataList2.get(position).getString("total_questions");
                                String duration=dataList2.get(position).getString("duration");
                                String mname=dataList2.get(position).getString("exam");

                                // An empty exam_id shows only a toast and stays on this screen;
                                // the tables above have already been cleared by that point.
                                if(dataList2.get(position).getString("exam_id").equals(""))
                                {Toast.makeText(context, "No Active exam", Toast.LENGTH_SHORT).show();}
                                else
                                {
                                    dbh.deleteall();
                                    dbh.deleteallsection();
                                Intent intent = new Intent(context, Examcontent.class);
                                intent.putExtra("exam_id", dataList2.get(position).getString("exam_id"));
                                intent.putExtra("count", count);
                                intent.putExtra("duration",duration);
                                // The quiz path sends the literal "buddy" here instead of the sabi
                                // field.
                                intent.putExtra("sabi","buddy");
                                intent.putExtra("score","home");
                                intent.putExtra("total_marks",total_marks);
                                intent.putExtra("minus_mark_per_question",minus);
                                intent.putExtra("mark_per_question",mark_per);
                                intent.putExtra("exam",mname);
                                context.startActivity(intent);
                                ((Activity) context).finish(); }

                            }
                            else {

                                String exam_id=dataList2.get(position).getString("exam_id");
                                SharedPreferences pref = context.getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE);
                                String subscription_id = pref.getString("subscription_id", null);
                                showmessage(exam_id,subscription_id);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            showmessage2();
                        }


                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
                holder.txt_examname.setText(null);
                holder.lyt_click.setOnClickListener(null);
            }

        }



    }
    private void showmessage2() {
        // The positive button has an empty label and does nothing; only the negative button acts,
        // cancelling the dialog and opening Subscriptions with the course and level captured at
        // the latest bind.
        builder.setCancelable(false)
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                })
                .setNegativeButton("Subscribe Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        dialog.cancel();
                        Intent intent = new Intent(context, Subscriptions.class);
                        intent.putExtra("course_id",course_id);
                        intent.putExtra("level_id",level_id);
                        intent.putExtra("sabi","mock");
                        context.startActivity(intent);
                        ((Activity) context).finish();

                    }
                });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.setTitle("You Have To Subscribe To Attend Exam");
        alert.show();
    }
    /**
     * exam_id and subscription_id are final so the button listener can capture them; View Result
     * opens Score with both and finishes the host screen.
     */
    private void showmessage(final String exam_id, final String subscription_id) {

        builder.setCancelable(false)
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                })
                .setNegativeButton("View Result", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent p = new Intent(context, Score.class);
                        p.putExtra("exam_id", exam_id);
                        p.putExtra("subscription_id", subscription_id);
                        p.putExtra("sabi",sabi);
                        context.startActivity(p);
                        ((Activity) context).finish();

                    }
                });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.setTitle("You Have Already Attended Exam");
        alert.show();
    }
    /**
     * Builds an already-attended dialog whose OK button only cancels it.
     */
    private void showmessage1() {
        builder.setCancelable(false)
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                })
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        dialog.cancel();

                    }
                });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.setTitle("You Have Already Attended Exam");
        alert.show();
    }
    @Override
    public int getItemCount() {
        // Must match the choice in onBindViewHolder, or positions would index the wrong list.
        if(sabi.equals("mock")) {

            return dataList1.size();
        }
        else
            return dataList2.size();
    }

    /**
     * Looks up the name text and clickable layout once per inflated row so each bind reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_examname;
        LinearLayout lyt_click;


        public ViewHolder(View view) {
            super(view);
            txt_examname = (TextView)view.findViewById(R.id.txt_examname);
            lyt_click = (LinearLayout)view.findViewById(R.id.lyt_click);

        }
    }}
