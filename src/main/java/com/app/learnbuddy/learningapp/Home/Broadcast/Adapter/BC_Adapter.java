/*
 * Shows a list of broadcast items, each as a thumbnail and a title. It hides every row whose start
 * time is not yet past the given current time, and every row whose media id equals the given one.
 * current_time and mediaid are fixed at construction and shared by all binds, and both are
 * compared as strings. Tapping a visible row checks the same two conditions again. It then writes
 * live_status "false" to the "LIVE" preferences and opens the Broadcast screen for that item's
 * file path from the beginning.
 */
package com.app.learnbuddy.learningapp.Home.Broadcast.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.learnbuddy.learningapp.Home.Broadcast.Model.Broadcast;
import com.app.learnbuddy.learningapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BC_Adapter extends RecyclerView.Adapter<BC_Adapter.ViewHolder> {

    Context context;
    List<Broadcast> dataList3;
    /**
     * Compared lexicographically with each item's broadcast start string, so it must use the same
     * layout for the string order to follow the time order.
     */
    String current_time;
    /**
     * Media id to leave out of the list; it is matched against String.valueOf of each item's media
     * id, so 12 matches "12" but not "012".
     */
    String mediaid;

    public BC_Adapter(Context context, List<Broadcast> dataList3, String current_time, String mediaid) {
        this.context = context;
        this.dataList3 = dataList3;
        this.current_time=current_time;
        this.mediaid=mediaid;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bc_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A recycled holder may come from a hidden row, so every row starts shown.
        holder.lyt_f.setVisibility(View.VISIBLE);
        holder.lyt_2.setVisibility(View.VISIBLE);
        holder.lyt_1.setVisibility(View.VISIBLE);

        // compareTo is lexicographic: with current_time "09:30" and a start of "10:00", '0' < '1'
        // gives a negative result, so the row is hidden; equal strings hide it too.
        if ((current_time.compareTo(dataList3.get(position).getBroadcastStart())<=0))
        {
            System.out.println("earlier .................     ");
            holder.lyt_f.setVisibility(View.GONE);
            holder.lyt_2.setVisibility(View.GONE);
            holder.lyt_1.setVisibility(View.GONE);

        }

            // Checked separately from the time test, so either test alone can hide a row; neither
            // one ever shows a row again.
            if (mediaid.equals(String.valueOf(dataList3.get(position).getMediaId())))
            {
                System.out.println("current media.................     ");

                holder.lyt_f.setVisibility(View.GONE);
                holder.lyt_2.setVisibility(View.GONE);
                holder.lyt_1.setVisibility(View.GONE);

            }

        String storageUrl="https://media-host.example/storage/";
        String passUrl=storageUrl+dataList3.get(position).getThumbnail();
        // Only spaces are escaped, so a thumbnail path "week 1.png" becomes "week%201.png" after
        // the storage base; other characters pass through unchanged.
        final String finalUrl = passUrl.replaceAll(" ", "%20");
        // Picasso loads the image asynchronously and scales it to 200 by 200 pixels before setting
        // it.
        Picasso.with(context).load(finalUrl).resize(200,200).into(holder.img_tumb);
        String filename = dataList3.get(position).getTitle();
        holder.txt_filename.setText(filename);

        // The listener uses the position captured at bind time and repeats both hide checks before
        // it does anything else.
        holder.lyt_f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ((current_time.compareTo(dataList3.get(position).getBroadcastStart())<=0))
                {
                    System.out.println("earlier .................     ");
                    holder.lyt_f.setVisibility(View.GONE);
                    holder.lyt_2.setVisibility(View.GONE);
                    holder.lyt_1.setVisibility(View.GONE);

                }
                else if (mediaid.equals(String.valueOf(dataList3.get(position).getMediaId())))
                {
                    System.out.println("current media.................     ");

                    holder.lyt_f.setVisibility(View.GONE);
                    holder.lyt_2.setVisibility(View.GONE);
                    holder.lyt_1.setVisibility(View.GONE);

                }
                else {

                    // apply() updates the in-memory preference at once and writes it to disk in
                    // the background, so the next screen already reads "false".
                    SharedPreferences.Editor editor = context.getSharedPreferences("LIVE", Context.MODE_PRIVATE).edit();
                    editor.putString("live_status", "false");
                    editor.apply();

                    Intent intent=new Intent(context, com.app.learnbuddy.learningapp.Home.Broadcast.Broadcast.class);
                    // A seek_time of 0 starts playback at the beginning; the media id goes out as
                    // a string, the same form that mediaid has here.
                    intent.putExtra("seek_time", 0);
                    intent.putExtra("path", dataList3.get(position).getFilePath());
                    intent.putExtra("mediaid", String.valueOf(dataList3.get(position).getMediaId()));
                    intent.putExtra("sabi","adapter");
                    context.startActivity(intent);
                }
            }

        });


    }

    @Override
    public int getItemCount() {
        // Counts every item, including rows that bind as hidden.
        return dataList3.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so each bind reuses them instead of
     * searching again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_filename;
        CardView lyt_f;
        RelativeLayout lyt_2;
        LinearLayout lyt_1;
        ImageView img_tumb;

        public ViewHolder(View itemView) {
            super(itemView);

            txt_filename=itemView.findViewById(R.id.txt_filename);
            lyt_f=itemView.findViewById(R.id.lyt_f);
            lyt_2=itemView.findViewById(R.id.lyt_2);
            lyt_1=itemView.findViewById(R.id.lyt_1);
            img_tumb=itemView.findViewById(R.id.img_tumb);

        }
    }
}
