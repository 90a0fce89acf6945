/*
 * Shows the videos of one subject as tiles and collapses every list item whose subject differs
 * from subject_name to GONE. Whether a visible tile plays or is locked depends on the
 * has_subscription flag and on the plan saved in the "Package" preferences. A subscribed user with
 * plan "Visualised Class Room" can play every tile, any other subscribed plan locks only items
 * whose getIsFree reads "1", and no subscription locks all of them. A playable tile opens
 * SPVideoPlay with the file path, while a locked tile opens a dialog that leads to Subscriptions
 * using the course and level ids read during binding.
 */
package com.app.learnbuddy.learningapp.Home.SP_Video.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.learnbuddy.learningapp.Home.SP_Video.Model.Media;
import com.app.learnbuddy.learningapp.Home.SP_Video.SPVideoPlay;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Subscriptions.subscriptn.Subscriptions;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SPVideo_Adapter extends RecyclerView.Adapter<SPVideo_Adapter.ViewHolder> {
    List<Media> dataList;
    Context context;
    /**
     * Refreshed from the "LearnBuddy" preferences on each bind and later read by showmessage1, so
     * the dialog sends the values from the most recent bind.
     */
    String course_id,level_id;
    String subject_name;
    /**
     * Compared as text: only the exact string "true" counts as subscribed, and it must not be
     * null.
     */
    String has_subscription;
    /**
     * One builder is kept for the adapter's life; each showmessage1 call sets its buttons again
     * and creates a new dialog from it.
     */
    AlertDialog.Builder builder;

    public SPVideo_Adapter(Context context, List<Media> dataList, String subject_name, String has_subscription) {
        this.context = context;
        this.dataList = dataList;
        this.subject_name = subject_name;
        this.has_subscription=has_subscription;
        this.builder = new AlertDialog.Builder(context);
    }


    @Override
    public SPVideo_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without attaching, since RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_todayvideo, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    /**
     * The position parameter is final because the play listeners read dataList at that position
     * when clicked, not at bind time.
     */
    @Override
    public void onBindViewHolder(SPVideo_Adapter.ViewHolder holder, final int position) {

        // Both preference files are read on every bind, so a change saved elsewhere applies the
        // next time a tile is bound.
        SharedPreferences sharedPreferences =context.getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE);
        course_id=sharedPreferences.getString("course_id",null);
        level_id=sharedPreferences.getString("level_id",null);
        // plan must be present whenever has_subscription is "true", because getString returns null
        // for a missing key and the check below calls equals on it.
        SharedPreferences sp = context.getSharedPreferences("Package",Context.MODE_PRIVATE);
        String plan=sp.getString("plan",null);



           if(has_subscription.equals("true")) {
               // the full plan unlocks every video of the subject
               if(plan.equals("Visualised Class Room"))
               {
                   System.out.println("working .....");
                   for (int i = 0; i < dataList.size(); i++) {
                       // The test uses position, so each pass of the loop applies the same branch
                       // to this holder.
                       if (dataList.get(position).getSubject().equals(subject_name)) {
                           System.out.println("subject name .... check ..1  " + subject_name + dataList.get(position).getSubject());
                           // Visibility is reset here because a recycled holder may come from a
                           // row that was hidden below.
                           holder.lyt_video.setVisibility(View.VISIBLE);
                           holder.img_tumb.setVisibility(View.VISIBLE);
                           holder.rlt_vp.setVisibility(View.VISIBLE);
                           holder.txt_dvtitle.setVisibility(View.VISIBLE);
                           // The cast needs lyt_video's layout params to be GridLayoutManager
                           // params; setMargins adds a 40-pixel top margin above each shown tile.
                           GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.lyt_video.getLayoutParams();
                           layoutParams.setMargins(0, 40, 0, 0);
                           holder.lyt_video.setLayoutParams(layoutParams);
                           holder.txt_dvtitle.setText(dataList.get(position).getTitle());
                           holder.img_dvideo.setBackgroundResource(R.drawable.ic_play_button);
                           String tumb = "https://cdn.example/storage/" + dataList.get(position).getThumbnail();
                           // Spaces in the thumbnail path become %20, so "my clip.jpg" is
                           // requested as "my%20clip.jpg"; Picasso scales it to 200 by 200.
                           String img_thumb = tumb.replaceAll(" ", "%20");
                           Picasso.with(context).
                                   load(img_thumb).resize(200, 200).
                                   into(holder.img_tumb);
                           holder.lyt_video.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   Intent i = new Intent(context, SPVideoPlay.class);
                                   // The path is built from the item's file path under the same
                                   // storage base as the thumbnail, without the space escaping
                                   // used for images.
                                   i.putExtra("path", "https://cdn.example/storage/" + dataList.get(position).getFilePath());
                                   context.startActivity(i);
                                   ((Activity) context).finish();
                               }
                           });
                       } else {
                           System.out.println("subject name .... check ..  " + subject_name+ dataList.get(position).getSubject());
                           System.out.println("working .....222");
                           // Rows of other subjects stay in the item count but collapse, so only
                           // this subject's videos take space in the grid.
                           holder.lyt_video.setVisibility(View.GONE);
                           holder.img_tumb.setVisibility(View.GONE);
                           holder.rlt_vp.setVisibility(View.GONE);
                           holder.txt_dvtitle.setVisibility(View.GONE);
                       }
                   }
               }
           else
           {

                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(position).getSubject().equals(subject_name)) {
                        holder.lyt_video.setVisibility(View.VISIBLE);
                        holder.img_tumb.setVisibility(View.VISIBLE);
                        holder.rlt_vp.setVisibility(View.VISIBLE);
                        holder.txt_dvtitle.setVisibility(View.VISIBLE);
                        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.lyt_video.getLayoutParams();
                        layoutParams.setMargins(0, 40, 0, 0);
                        holder.lyt_video.setLayoutParams(layoutParams);
                        holder.txt_dvtitle.setText(dataList.get(position).getTitle());
                        System.out.println("video title ...  "+dataList.get(position).getSubject()+"   "+subject_name);
                        // String.valueOf turns the getIsFree value into text, so a value printing
                        // as "1" takes the locked branch whatever its type.
                        if (String.valueOf(dataList.get(position).getIsFree()).equals("1")) {
                            holder.img_dvideo.setBackgroundResource(R.drawable.ic_locked);
                            String tumb = "https://cdn.example/storage/" + dataList.get(position).getThumbnail();
                            String img_thumb = tumb.replaceAll(" ", "%20");
                            Picasso.with(context).
                                    load(img_thumb).resize(200, 200).
                                    into(holder.img_tumb);
                            // Locked tiles do not play; the tap opens the subscribe dialog
                            // instead.
                            holder.lyt_video.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showmessage1();

                                }
                            });
                        } else {
                            // Any other getIsFree value gets the play icon and the same play
                            // action as the full plan.
                            holder.img_dvideo.setBackgroundResource(R.drawable.ic_play_button);
                            String tumb = "https://cdn.example/storage/" + dataList.get(position).getThumbnail();
                            String img_thumb = tumb.replaceAll(" ", "%20");
                            Picasso.with(context).
                                    load(img_thumb).resize(200, 200).
                                    into(holder.img_tumb);
                            holder.lyt_video.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(context, SPVideoPlay.class);
                                    i.putExtra("path", "https://cdn.example/storage/" + dataList.get(position).getFilePath());
                                    context.startActivity(i);
                                    ((Activity) context).finish();
                                }
                            });
                        }

                    } else {
                        // Hidden the same way as in the full-plan branch.
                        holder.lyt_video.setVisibility(View.GONE);
                        holder.img_tumb.setVisibility(View.GONE);
                        holder.rlt_vp.setVisibility(View.GONE);
                        holder.txt_dvtitle.setVisibility(View.GONE);
                    }

                }
           }



        }
       else
        {

            // without a subscription every video is shown locked
            for (int i = 0; i < dataList.size(); i++) {
                // Same subject filter as above; a matching row is shown with the lock icon
                // regardless of getIsFree.
                if (dataList.get(position).getSubject().equals(subject_name)) {
                    holder.lyt_video.setVisibility(View.VISIBLE);
                    holder.img_tumb.setVisibility(View.VISIBLE);
                    holder.rlt_vp.setVisibility(View.VISIBLE);
                    holder.txt_dvtitle.setVisibility(View.VISIBLE);
                    System.out.println("Data List Size...."+dataList.size());
                    GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.lyt_video.getLayoutParams();
                    layoutParams.setMargins(0, 40, 0, 0);
                    holder.lyt_video.setLayoutParams(layoutParams);
                    holder.txt_dvtitle.setText(dataList.get(position).getTitle());
                    System.out.println("video title ...  "+dataList.get(position).getSubject()+"   "+subject_name);
                        holder.img_dvideo.setBackgroundResource(R.drawable.ic_locked);
                        String tumb = "https://cdn.example/storage/" + dataList.get(position).getThumbnail();
                        String img_thumb = tumb.replaceAll(" ", "%20");
                        Picasso.with(context).
                                load(img_thumb).resize(200, 200).
                                into(holder.img_tumb);
                        // Every matching tile here opens the subscribe dialog on tap.
                        holder.lyt_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                    showmessage1();

                            }
                        });

                } else {
                    holder.lyt_video.setVisibility(View.GONE);
                    holder.img_tumb.setVisibility(View.GONE);
                    holder.rlt_vp.setVisibility(View.GONE);
                    holder.txt_dvtitle.setVisibility(View.GONE);
                }

            }
        }



    }
    /**
     * Builds and shows the dialog for locked videos, titled with the full plan's name, with an
     * empty-labelled positive button that does nothing and a Subscribe Now button.
     */
    private void showmessage1() {
        builder.setCancelable(false)
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }}).setNegativeButton("Subscribe Now", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                // Cancelled first so the dialog is gone before this screen is finished.
                dialog.cancel();
                Intent i = new Intent(context, Subscriptions.class);
                i.putExtra("course_id",course_id);
                i.putExtra("level_id",level_id);
                // course_id and level_id come from the latest bind; "sabi" carries "DailyVideo" to
                // the Subscriptions screen.
                i.putExtra("sabi","DailyVideo");
                context.startActivity(i);
                ((Activity) context).finish();
            }
        });

        AlertDialog alert = builder.create();
        // Applied to the created dialog, so a touch outside it can close it.
        alert.setCanceledOnTouchOutside(true);
        alert.setTitle("Only Available In Visualised Class  Room");
        alert.show();
    }

    @Override
    public int getItemCount() {
        // Counts every item, including the ones hidden for other subjects.
        return dataList.size();
    }

    /**
     * Holds the tile's views, looked up once; img_d is the play or lock icon and img_tumb the
     * thumbnail.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_dvideo;
        ImageView img_tumb;
        TextView txt_dvtitle;
        LinearLayout lyt_video;
        RelativeLayout rlt_vp;

        public ViewHolder(View i) {
            super(i);
            // txt_imgnm holds the video title, and rlt_vp is hidden or shown together with the
            // tile.
            img_dvideo = (ImageView) i.findViewById(R.id.img_d);
            img_tumb = (ImageView) i.findViewById(R.id.img_tumb);
            txt_dvtitle = (TextView) i.findViewById(R.id.txt_imgnm);
            lyt_video = (LinearLayout) i.findViewById(R.id.lyt_video);
            rlt_vp = (RelativeLayout) i.findViewById(R.id.rlt_vp);

        }
    }
}
