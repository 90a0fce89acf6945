/*
 * Binds a list of Media items to subject cards in a RecyclerView, each showing the subject text
 * and a thumbnail fetched by Picasso. Tapping a card opens the DailyVideo screen for that subject,
 * passes along the subscription id and day given to the constructor, and closes the current
 * screen. The item count comes from the finalsubject list, while each card's contents come from
 * dataList at the same position.
 */
package com.app.learnbuddy.learningapp.Home.SP_Video.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.learnbuddy.learningapp.Home.SP_Video.DailyVideo;
import com.app.learnbuddy.learningapp.Home.SP_Video.Model.Media;
import com.app.learnbuddy.learningapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DV_SubGrid extends RecyclerView.Adapter<DV_SubGrid.ViewHolder> {
    List<Media> dataList;
    Context context;
    ArrayList<String> finalsubject;
    String subscription_id,day;
    ArrayList<String> finalsubjecticon;
    /**
     * The context must be an Activity, since the click handler casts it in order to finish the
     * current screen.
     */
    public DV_SubGrid(Context context, List<Media> dataList, ArrayList<String> finalsubject,String subscription_id,String day,ArrayList<String> finalsubjecticon){
        this.context=context;
        this.dataList=dataList;
        this.finalsubject=finalsubject;
        this.subscription_id=subscription_id;
        this.day=day;
        this.finalsubjecticon=finalsubjecticon;
    }
    @Override
    public DV_SubGrid.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.spvideo_adapter,parent,false);
         ViewHolder viewHolder=new ViewHolder(v);

        return viewHolder;



    }

    @Override
    public void onBindViewHolder(DV_SubGrid.ViewHolder holder, int position) {
        // Final so the click listener below can capture this row's item.
        final Media media=dataList.get(position);
        holder.txt_dvtitle.setText(media.getSubject());

        String tumb="https://cdn.example/storage/"+media.getIcon();
        // Spaces in the stored icon name are escaped for the URL, so an icon named "a b.png" is
        // requested as "a%20b.png".
        String img_thumb=tumb.replaceAll(" ","%20");
        Picasso.with(context).
                load(img_thumb).resize(200,200).
                into(holder.img_tumb);
        System.out.println("Video Image...."+img_thumb);

            // Set on every bind so a recycled holder always opens the subject of the row it now
            // shows.
            holder.lyt_vhead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, DailyVideo.class);
                    i.putExtra("subject_name", media.getSubject());
                    i.putExtra("subscription_id", subscription_id);
                    i.putExtra("day", day);
                    context.startActivity(i);
                    ((Activity) context).finish();
                }
            });





    }

    @Override
    public int getItemCount() {
        // dataList must hold at least as many items as finalsubject, because binding reads
        // dataList at every position up to this count.
        return finalsubject.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_tumb;
        TextView txt_dvtitle;
        CardView card_video;
        RelativeLayout lyt_vhead;
        public ViewHolder(View i) {
            super(i);
            lyt_vhead=(RelativeLayout)i.findViewById(R.id.lyt_vhead);
            img_tumb = (ImageView) i.findViewById(R.id.img_tumb);
            txt_dvtitle = (TextView) i.findViewById(R.id.txt_dvtitle);
            card_video = (CardView) i.findViewById(R.id.card_video);

        }
    }
}
