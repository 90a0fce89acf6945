/*
 * Shows subscription packages as rows in a RecyclerView list, each with a name, an amount in
 * rupees and a description, and turns a tap on a row into saved preferences plus a move to another
 * screen. The `code` string picks the data source: "1" reads `dataList` (S_Package), and any other
 * value reads `subscriptionList` (S_Item); `getItemCount` makes the same choice, so both must
 * agree on the row count. In mode "1", a tap checks `getHasUserSubscription`: subscribed packages
 * open Home or Studyplan, and the rest open Payment. Mode "1" with `status_package` "true" also
 * hides packages whose name contains "Mock Test". Every click path writes to the "LearnBuddy" or
 * "Package" SharedPreferences files, or both, and then casts `context` to an Activity to finish
 * it, so the adapter must be built with an Activity.
 */
package com.app.learnbuddy.learningapp.Subscriptions.subscriptn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.learnbuddy.learningapp.Home.Home;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.StudyPlan.Studyplan;
import com.app.learnbuddy.learningapp.Subscriptions.packageModel.S_Package;
import com.app.learnbuddy.learningapp.Subscriptions.payment.Payment;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose row content and tap behaviour depend on the mode strings given to the constructor.
 */
class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.ViewHolder> {

    /**
     * Used to read and write SharedPreferences, to start activities and, after a cast to Activity,
     * to finish the current screen.
     */
    Context context;
    List<S_Package> dataList;
    List<S_Item> subscriptionList;
    /**
     * `code` and `status_package` pick the binding branch; `sabi` is passed on unchanged as an
     * Intent extra; `course_id` and `level_id` are refilled from preferences on every bind.
     */
    String code, sabi,status_package,course_id,level_id,subscription_name,subscription_amt;
    ArrayList<String> sub_name;

    /**
     * Keeps the given list references as they are, so later changes to those lists show up on the
     * next bind or count.
     */
    public SubscriptionAdapter(Context context, List<S_Package> dataList, List<S_Item> subscriptionList, String code, String sabi,String status_package, ArrayList<String> sub_name) {
        this.context = context;
        this.dataList = dataList;
        this.code = code;
        this.subscriptionList = subscriptionList;
        this.sabi = sabi;
        this.status_package = status_package;
        this.sub_name = sub_name;
    }

    @Override
    public SubscriptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes attachToRoot false because RecyclerView attaches the row view itself; the parent
        // is still used for layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subcrptnadapter, parent, false);
        return new SubscriptionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubscriptionAdapter.ViewHolder holder, final int position) {


        // `course_id` and `level_id` are adapter fields, not per row, so a later click uses
        // whatever the most recent bind of any row read.
        SharedPreferences sharedPreferences = context.getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE);
        course_id = sharedPreferences.getString("course_id", null);
        level_id = sharedPreferences.getString("level_id", null);

        // Mode "1" binds from `dataList`; any other code falls through to the `subscriptionList`
        // branch at the end.
        if (code.equals("1")) {

            System.out.println("status_package ...  "+status_package);
            System.out.println(" check 1....... ");

            // Only in this sub-branch are Mock Test packages hidden and the binding wrapped in an
            // IndexOutOfBoundsException guard.
            if(status_package.equals("true")){

                System.out.println(" check 2........ ");

                // If `position` is past the end of `dataList`, the exception is printed and the
                // row keeps whatever it showed before.
                try {

                    // Matches a substring, so a name such as "Mock Test Pack" is hidden too, not
                    // only an exact "Mock Test".
                    if(dataList.get(position).getSubscription().contains("Mock Test")){

                        System.out.println(" check 3........ ");

                        // Other packages set these views back to VISIBLE for recycled holders.
                        holder.lyt_sub.setVisibility(View.GONE);
                        holder.txt_dscptn.setVisibility(View.GONE);
                        holder.txt_name.setVisibility(View.GONE);
                        holder.lyt_content1.setVisibility(View.GONE);
                        System.out.println(" lllllllllllll  ..  ");


                    }else{

                        System.out.println(" check 4....... ");
                        // Restores visibility because this holder may have been hidden while
                        // showing a Mock Test package earlier.
                        holder.lyt_sub.setVisibility(View.VISIBLE);
                        holder.txt_dscptn.setVisibility(View.VISIBLE);
                        holder.txt_name.setVisibility(View.VISIBLE);
                        holder.lyt_content1.setVisibility(View.VISIBLE);

                        System.out.println("datalist sub1 ...  "+dataList.size());
                        holder.txt_name.setText(dataList.get(position).getSubscription());
                        // Prefixes the rupee sign (U+20B9); for example, an amount of 499 shows as
                        // "Amount :  ₹ 499".
                        holder.txt_dscptn.setText("Amount :  \u20B9 " + dataList.get(position).getAmount());
                        holder.txt_description.setText(dataList.get(position).getDescription());

                        // The listener reads `dataList` at click time, using the `position`
                        // captured when the row was bound.
                        holder.lyt_sub.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Ownership is a string flag; only the exact text "true" counts as
                                // subscribed, and any other value goes to Payment.
                                String status = dataList.get(position).getHasUserSubscription();

                                System.out.println("status ...  " + status);

                                if (status.equals("true")) {

                                    System.out.println(" check 5.......+ "+dataList.get(position).getSubscriptionId());

                                    // Saves the chosen package into "LearnBuddy", with
                                    // `sub_courseid` taken from the course id read at bind time.
                                    SharedPreferences.Editor editor = context.getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE).edit();
                                    editor.putString("sub_courseid", course_id);
                                    editor.putString("subscription_amt", String.valueOf(dataList.get(position).getAmount()));
                                    editor.putString("subscription_id", String.valueOf(dataList.get(position).getSubscriptionId()));
                                    editor.putString("subscription_name", dataList.get(position).getSubscription());
                                    editor.apply();

                                    System.out.println("Subscription ID......." + dataList.get(position).getSubscriptionId());

                                    // Repeats the id and name in the "Package" file and stores the
                                    // name again under "plan".
                                    SharedPreferences.Editor editor5 = context.getSharedPreferences("Package", Context.MODE_PRIVATE).edit();
                                    editor5.putString("subscription_id", String.valueOf(dataList.get(position).getSubscriptionId()));
                                    editor5.putString("subscription_name",dataList.get(position).getSubscription());
                                    editor5.putString("plan",dataList.get(position).getSubscription());
                                    editor5.apply();


                                    // An exact comparison on the displayed text, unlike the
                                    // substring test that decides hiding.
                                    if(holder.txt_name.getText().toString().equals("Mock Test")){

                                        // Marks the study plan as "Mock" before Home starts, so it
                                        // is in place when Home opens.
                                        SharedPreferences.Editor editor9 = context.getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE).edit();
                                        editor9.putString("studyplan", "Mock");
                                        editor9.apply();

                                        Intent intent = new Intent(context, Home.class);
                                        intent.putExtra("course_id", course_id);
                                        intent.putExtra("level_id", level_id);
                                        context.startActivity(intent);
                                        ((Activity) (context)).finishAffinity();

                                    }else {

                                        Intent intent = new Intent(context, Studyplan.class);
                                        intent.putExtra("course_id", course_id);
                                        intent.putExtra("level_id", level_id);
                                        intent.putExtra("sabi", sabi);
                                        // Extras are plain strings; `callapi` is sent as the text
                                        // "false".
                                        intent.putExtra("callapi", "false");
                                        context.startActivity(intent);
                                        ((Activity) (context)).finish();
                                    }

                                } else {

                                    System.out.println(" check 6....... ");

                                    System.out.println("Subscription ID......Payments...." + dataList.get(position).getSubscriptionId());

                                    // The unpaid path writes the same keys as the subscribed path
                                    // before opening Payment.
                                    SharedPreferences.Editor editor = context.getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE).edit();
                                    editor.putString("sub_courseid", course_id);
                                    editor.putString("subscription_amt", String.valueOf(dataList.get(position).getAmount()));
                                    editor.putString("subscription_id", String.valueOf(dataList.get(position).getSubscriptionId()));
                                    editor.putString("subscription_name", dataList.get(position).getSubscription());
                                    editor.apply();

                                    SharedPreferences.Editor editor5 = context.getSharedPreferences("Package", Context.MODE_PRIVATE).edit();
                                    editor5.putString("subscription_id", String.valueOf(dataList.get(position).getSubscriptionId()));
                                    editor5.putString("subscription_name",dataList.get(position).getSubscription());
                                    editor5.putString("plan",dataList.get(position).getSubscription());
                                    editor5.apply();

                                    // Payment gets the id and name both as extras and through the
                                    // preferences written above.
                                    Intent intent = new Intent(context, Payment.class);
                                    intent.putExtra("subscription_id", String.valueOf(dataList.get(position).getSubscriptionId()));
                                    intent.putExtra("subscription_name", dataList.get(position).getSubscription());
                                    intent.putExtra("sabi", sabi);
                                    context.startActivity(intent);
                                    ((Activity) (context)).finish();
                                }

                            }
                        });

                    }

                }catch (IndexOutOfBoundsException e){
                    e.printStackTrace();
                }

            }else{

                // With `status_package` not "true", every package is shown, including Mock Test,
                // and visibility is never reset here.
                System.out.println(" check 7....... ");

                holder.txt_name.setText(dataList.get(position).getSubscription());
                holder.txt_dscptn.setText("Amount :  \u20B9 " + dataList.get(position).getAmount());
                holder.txt_description.setText(dataList.get(position).getDescription());
                holder.lyt_sub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String status = dataList.get(position).getHasUserSubscription();

                        System.out.println("status ...  " + status);

                        if (status.equals("true")) {

                            System.out.println(" check 8....... ");

                            // Unlike mode "1" with `status_package` "true", this subscribed path
                            // does not store `subscription_amt` in "LearnBuddy".
                            SharedPreferences.Editor editor = context.getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE).edit();
                            editor.putString("sub_courseid", course_id);
                            editor.putString("subscription_id", String.valueOf(dataList.get(position).getSubscriptionId()));
                            editor.putString("subscription_name", dataList.get(position).getSubscription());
                            editor.apply();

                            System.out.println("check ...8 ...  "+dataList.get(position).getSubscription());

                            // Any exception from the "Package" write is printed and skipped, so
                            // navigation still goes ahead.
                            try {
                                SharedPreferences.Editor editor4 = context.getSharedPreferences("Package", Context.MODE_PRIVATE).edit();
                                editor4.putString("subscription_id", String.valueOf(dataList.get(position).getSubscriptionId()));
                                editor4.putString("subscription_name",dataList.get(position).getSubscription());
                                editor4.putString("plan",dataList.get(position).getSubscription());
                                editor4.apply();
                            }catch (Exception e) {
                                e.printStackTrace();
                            }


                            // Home is chosen only when the shown name is exactly "Mock Test"; any
                            // other name opens Studyplan.
                            if(holder.txt_name.getText().toString().equals("Mock Test")){

                                SharedPreferences.Editor editor4 = context.getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE).edit();
                                editor4.putString("studyplan", "Mock");
                                editor4.apply();

                                Intent intent = new Intent(context, Home.class);
                                intent.putExtra("course_id", course_id);
                                intent.putExtra("level_id", level_id);
                                context.startActivity(intent);
                                ((Activity) (context)).finishAffinity();

                            }else {

                                Intent intent = new Intent(context, Studyplan.class);
                                intent.putExtra("course_id", course_id);
                                intent.putExtra("level_id", level_id);
                                intent.putExtra("sabi", sabi);
                                intent.putExtra("callapi", "false");
                                context.startActivity(intent);
                                ((Activity) (context)).finish();
                            }

                        } else {

                            System.out.println(" check 9....... ");

                            // Converts the id once and reuses it for the Intent extra.
                            String id = String.valueOf(dataList.get(position).getSubscriptionId());

                            // Only the amount and id go into "LearnBuddy" here; the name reaches
                            // Payment only as an extra, and the "Package" file is not touched.
                            SharedPreferences.Editor editor = context.getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE).edit();
                            editor.putString("subscription_amt", String.valueOf(dataList.get(position).getAmount()));
                            editor.putString("subscription_id", String.valueOf(dataList.get(position).getSubscriptionId()));
                            editor.apply();

                            Intent intent = new Intent(context, Payment.class);
                            intent.putExtra("subscription_id", id);
                            intent.putExtra("subscription_name", dataList.get(position).getSubscription());
                            intent.putExtra("sabi", sabi);
                            context.startActivity(intent);
                            ((Activity) (context)).finish();
                        }

                    }
                });
            }


        } else {

            // The name and amount come from `subscriptionList`, but the description comes from
            // `dataList` at the same position.
            System.out.println(" check 10....... ");

            holder.txt_name.setText(subscriptionList.get(position).getSubscription());
            holder.txt_dscptn.setText("Amount :  \u20B9 " + subscriptionList.get(position).getAmount());
            holder.txt_description.setText(dataList.get(position).getDescription());

            // This mode has no ownership check: every tap writes the "Package" file and opens Home
            // or Studyplan, never Payment.
            holder.lyt_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SharedPreferences.Editor editor = context.getSharedPreferences("Package", Context.MODE_PRIVATE).edit();
                    // `getSubscription_id` is stored as returned, with no String.valueOf
                    // conversion as in the other branches.
                    editor.putString("subscription_id", subscriptionList.get(position).getSubscription_id());
                    editor.putString("subscription_name",subscriptionList.get(position).getSubscription());
                    editor.putString("plan",subscriptionList.get(position).getSubscription());
                    // In this mode the amount goes into the "Package" file, while the mode "1"
                    // paths put it in "LearnBuddy".
                    editor.putString("subscription_amt", String.valueOf(subscriptionList.get(position).getAmount()));
                    editor.apply();

                    if(holder.txt_name.getText().toString().equals("Mock Test")){

                        // Records "Mock" as the study plan before Home starts, as in the other
                        // Mock Test paths.
                        SharedPreferences.Editor editor5 = context.getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE).edit();
                        editor5.putString("studyplan", "Mock");
                        editor5.apply();

                        Intent intent = new Intent(context, Home.class);
                        intent.putExtra("course_id", course_id);
                        intent.putExtra("level_id", level_id);
                        // Closes only the current activity here, while the mode "1" Mock Test
                        // paths call finishAffinity.
                        context.startActivity(intent);
                        ((Activity) (context)).finish();

                    }else {

                        // Passes `sabi` and `callapi` "false" to Studyplan, the same extras as the
                        // mode "1" paths.
                        Intent intent = new Intent(context, Studyplan.class);
                        intent.putExtra("course_id", course_id);
                        intent.putExtra("level_id", level_id);
                        intent.putExtra("sabi", sabi);
                        intent.putExtra("callapi", "false");
                        context.startActivity(intent);
                        ((Activity) (context)).finish();
                    }

                }
            });
        }


    }

    /**
     * Follows the same `code` test as binding; Mock Test packages hidden in mode "1" still count
     * as items.
     */
    @Override
    public int getItemCount() {
        if (code.equals("1")) {
            return dataList.size();
        } else {
            return subscriptionList.size();
        }
    }


    /**
     * Looks up each row's views once, so binding can reuse them when a row is recycled.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_name, txt_dscptn, txt_description;
        LinearLayout lyt_sub,lyt_content1;

        public ViewHolder(View itemView) {
            super(itemView);

            // These ids must exist in the `subcrptnadapter` layout; a missing id leaves the field
            // null, and binding fails on the first use of it.
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_dscptn = (TextView) itemView.findViewById(R.id.txt_dscptn);
            txt_description = (TextView) itemView.findViewById(R.id.txt_description);
            // `lyt_sub` takes the click listener and `lyt_content1` is only shown or hidden, so
            // both must be LinearLayouts in the layout for these casts to work.
            lyt_sub = (LinearLayout) itemView.findViewById(R.id.lyt_sub);
            lyt_content1 = (LinearLayout) itemView.findViewById(R.id.lyt_content1);
        }
    }
}
