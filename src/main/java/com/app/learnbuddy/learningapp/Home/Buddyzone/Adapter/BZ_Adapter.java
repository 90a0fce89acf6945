/*
 * Binds each Buddy Zone item to a row that shows its title, its scheduled date reformatted for
 * display and a thumbnail, and opens the detail screen when the row is tapped. Items whose media
 * type is exactly "video" are treated as YouTube links: a regex pulls out the video id, the
 * thumbnail comes from YouTube's image host and a play icon is shown. Any other type is treated as
 * a path on the app's storage host and shown without the icon. Both branches pass the same five
 * extras to BZ_Details, and the raw media value is sent so that screen builds its own URL.
 */
package com.app.learnbuddy.learningapp.Home.Buddyzone.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.learnbuddy.learningapp.Home.Buddyzone.BZ_Details.BZ_Details;
import com.app.learnbuddy.learningapp.Home.Buddyzone.Model.BuddyZone;
import com.app.learnbuddy.learningapp.R;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BZ_Adapter extends RecyclerView.Adapter<BZ_Adapter.ViewHolder> {
    Context context;
    List<BuddyZone> dataList;
    /**
     * Shared by all binds and overwritten on each one, so it holds only the most recent row's
     * formatted date or null.
     */
    String dates;

    public BZ_Adapter(Context context, List<BuddyZone> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public BZ_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bz_adapter, parent, false);
        return new BZ_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BZ_Adapter.ViewHolder holder, final int position) {

        // equals is case-sensitive, so "Video" takes the non-video branch; a null media type
        // throws here.
        if (dataList.get(position).getMediaType().equals("video")) {

            holder.txt_bzname.setText(dataList.get(position).getTitle());


            // Scheduled dates are parsed with this pattern and shown as "d MMM yyyy", with the
            // month name in the default locale. On ParseException the date view keeps its earlier
            // text and no date goes to the detail screen.
            String inputFormat = "yyyy-MM-dd hh:mm:ss";
            SimpleDateFormat inputparser = new SimpleDateFormat(inputFormat);
            try {
                Date date = inputparser.parse(dataList.get(position).getScheduledDate());

                SimpleDateFormat transFormat = new SimpleDateFormat("d MMM yyyy");
                dates = transFormat.format(date);
                holder.txt_bzdate.setText(dates);
            } catch (ParseException e) {
                e.printStackTrace();
                dates = null;
            }
            // Frozen copy for the click listener, which runs later, after binds of other rows may
            // have changed the field.
            final String itemDate = dates;

            holder.card_bz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BZ_Details.class);
                    intent.putExtra("title", dataList.get(position).getTitle());
                    intent.putExtra("image", dataList.get(position).getMedia());
                    intent.putExtra("dscrptn", dataList.get(position).getDescription());
                    intent.putExtra("type",dataList.get(position).getMediaType());
                    intent.putExtra("date",itemDate);
                    context.startActivity(intent);
                }
            });

            // Group 1 captures the id from youtube.com watch, v/, embed/ and user/ paths and from
            // youtu.be short links, and stops at &, #, ? or a newline; for example
            // ".../watch?v=abc123&t=5" yields "abc123".
            String pattern = "http(?:s)?:\\/\\/(?:m.)?(?:www\\.)?youtu(?:\\.be\\/|be\\.com\\/(?:watch\\?(?:feature=youtu.be\\&)?v=|v\\/|embed\\/|user\\/(?:[\\w#]+\\/)+))([^&#?\\n]+)";
            // CASE_INSENSITIVE lets hosts written with capitals, such as "YouTube.com", match as
            // well.
            Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            Matcher matcher = compiledPattern.matcher(dataList.get(position).getMedia());

            String videoId = null;
            // find takes the first match anywhere in the string, so text before or after the link
            // does not stop a match.
            if (matcher.find()) {
                videoId = matcher.group(1);
            }

            System.out.println("videoId .....  " + videoId);
            // Builds the address of YouTube's standard thumbnail image for that id.
            final String videoThumbnailImageURL = "https://img.youtube.com/vi/" + videoId + "/0.jpg";
            Picasso.with(context).load(videoThumbnailImageURL).resize(200,200).into(holder.img_new);
            // Holders are recycled, so both branches set the play icon's visibility explicitly
            // instead of relying on its earlier state.
            holder.img_ply.setVisibility(View.VISIBLE);
        } else {
            holder.txt_bzname.setText(dataList.get(position).getTitle());

            String inputFormat = "yyyy-MM-dd hh:mm:ss";
            SimpleDateFormat inputparser = new SimpleDateFormat(inputFormat);
            try {
                Date date = inputparser.parse(dataList.get(position).getScheduledDate());

                SimpleDateFormat transFormat = new SimpleDateFormat("d MMM yyyy");
                dates = transFormat.format(date);
                holder.txt_bzdate.setText(dates);
            } catch (ParseException e) {
                e.printStackTrace();
                dates = null;
            }
            final String itemDate = dates;

            String storageUrl = "https://media-host.example/storage/";
            String passUrl = storageUrl + dataList.get(position).getMedia();
            // Spaces are escaped to %20, and unlike the video thumbnail this image is loaded at
            // its own size, with no resize.
            final String finalUrl = passUrl.replaceAll(" ", "%20");
            Picasso.with(context).load(finalUrl).into(holder.img_new);
            holder.img_ply.setVisibility(View.GONE);
            holder.card_bz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BZ_Details.class);
                    intent.putExtra("title", dataList.get(position).getTitle());
                    // The raw stored path is sent, not finalUrl, because BZ_Details adds the
                    // storage base itself.
                    intent.putExtra("image", dataList.get(position).getMedia());
                    intent.putExtra("dscrptn", dataList.get(position).getDescription());
                    intent.putExtra("type", dataList.get(position).getMediaType());
                    intent.putExtra("date",itemDate);
                    context.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // One row per item; this adapter filters nothing out.
        return dataList.size();
    }

    /**
     * Looks up the row's views once when the layout is inflated; img_new is a masked image view
     * from the shapeimageview library.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_ply;
        TextView txt_bzname, txt_bzdate;
        LinearLayout card_bz;
        PorterShapeImageView img_new;

        public ViewHolder(View itemView) {
            super(itemView);

            img_ply = itemView.findViewById(R.id.img_ply);
            card_bz = itemView.findViewById(R.id.card_bz);
            txt_bzdate = itemView.findViewById(R.id.txt_bzdate);
            txt_bzname = itemView.findViewById(R.id.txt_bzname);
            img_new = itemView.findViewById(R.id.img_new);

        }
    }
}
