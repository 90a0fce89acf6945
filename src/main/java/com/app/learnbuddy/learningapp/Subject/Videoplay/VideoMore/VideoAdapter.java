/*
 * Fills a RecyclerView with rows for a list of Movie items, each row showing a title, a thumbnail
 * fetched with Picasso and an icon marking it as a document, a playable video or locked. The three
 * strings given to the constructor decide every row: media_id "pdf" shows only document items, any
 * other media_id shows only video items except the one whose media id matches it, and has_video
 * "0" opens only items whose is_free is "1" while the rest show locked. Rows that don't qualify
 * stay in the list with all their views hidden. A tap on an open row starts PdfActivity with the
 * file path, or stores the media id in the "LearnBuddy" preferences and starts Play with the
 * video's URL, title and chapter plus the passed-through strings.
 */
package com.app.learnbuddy.learningapp.Subject.Videoplay.VideoMore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Subject.Videoplay.Play;
import com.app.learnbuddy.learningapp.Subject.Videoplay.VideoMore.PDF.PdfActivity;
import com.app.learnbuddy.learningapp.Subject.chapter.Model.Movie;
import com.squareup.picasso.Picasso;

import java.util.List;

public  class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    /**
     * Items in adapter order; the position in onBindViewHolder and in the click listeners indexes
     * straight into this list, and its size is the item count, hidden rows included.
     */
    private List<Movie> movieList;
    Context context;
    /**
     * media_id is either the literal "pdf", which switches to the document list, or a media id
     * whose item is left out of the video list; has_video "0" makes opening depend on each item's
     * is_free flag; sabi is only forwarded to Play.
     */
    String media_id,sabi,has_video;
    FrameLayout.LayoutParams params;
    /**
     * Keeps references to the arguments as given; the list is assigned, not copied, so later
     * changes to it appear on the next bind once the RecyclerView is told through its notify
     * methods.
     */
    public   VideoAdapter(String has_video,List<Movie> movieList, Context context, String media_id, String sabi) {

        this.context = context;
        this.movieList = movieList;
        this.media_id=media_id;
        this.sabi=sabi;
        this.has_video=has_video;
    }

    @Override
    public VideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Every row uses the one vd_adapter layout because viewType is ignored; inflating against
        // the parent without attaching lets the RecyclerView add the view itself while the
        // parent's layout parameters still apply.
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.vd_adapter, parent, false);
        return new ViewHolder(inflatedView);
    }

    /**
     * Each row ends in one of three states: open (title, thumbnail, document or play icon and a
     * click listener), locked (title, thumbnail and lock icon, no listener) or hidden (all six
     * views GONE). Example: with has_video "0" and media_id "m7", a video with media id "m3" and
     * is_free "0" ends locked, the same item with is_free "1" ends open, and the video with media
     * id "m7" ends hidden.
     */
    @Override
    public void onBindViewHolder(final VideoAdapter.ViewHolder holder, final int position) {
        // Logs the two constructor strings that steer every branch below, once per bind.
        System.out.println("has video to check /...  "+has_video+"  "+media_id);
        // a recycled holder may come from a hidden row or from an item that opened on a click
        holder.lyt_video.setVisibility(View.VISIBLE);
        holder.lyt_img.setVisibility(View.VISIBLE);
        holder.txt_imgnm.setVisibility(View.VISIBLE);
        holder.lyt_n.setVisibility(View.VISIBLE);
        holder.img_d.setVisibility(View.VISIBLE);
        holder.img_tumb.setVisibility(View.VISIBLE);
        holder.lyt_video.setOnClickListener(null);

          // A null has_video, media_id, type, is_free or item media id makes equals throw here.
          // The catch below prints the trace and leaves the row with the title and pictures the
          // holder showed before.
          try {

            // has_video "0": only items marked free can be opened, the rest show a lock
            if (has_video.equals("0"))
            {


            // Document list: only items of type "document" get content; every other type is hidden
            // below.
            if (media_id.equals("pdf"))
            {


                if (movieList.get(position).getType().equals("document")) {


                    // Only the exact string "1" counts as free; "0", "true" or any other value
                    // falls to the locked branch.
                    if (movieList.get(position).getIs_free().equals("1"))
                    {
                        holder.txt_imgnm.setText(movieList.get(position).getTitle());
                        holder.img_d.setBackgroundResource(R.drawable.ic_picture_as_pdf_black_24dp);
                        // Appends the stored thumbnail path to the storage host and replaces only
                        // spaces, so "unit 1.png" becomes .../storage/unit%201.png; no other
                        // character is changed here, and Picasso scales the image to 200 by 200
                        // pixels.
                        String u = "https://app-host.example/storage/" + movieList.get(position).getThumbnail();
                        String url = u.replaceAll(" ", "%20");
                        Picasso.with(context).load(url).resize(200, 200).into(holder.img_tumb);
                        // The listener reads the item at this bound position when tapped; the
                        // extra carries the file path exactly as stored, without the storage host
                        // that the video branch prepends.
                        holder.lyt_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, PdfActivity.class);
                                intent.putExtra("url", movieList.get(position).getFile_path());
                                context.startActivity(intent);
                            }
                        });
                    }
                    else
                    {

                        // A locked document keeps its title and thumbnail but gets no listener;
                        // the reset before the try already cleared any listener a recycled holder
                        // carried.
                        String isFree=movieList.get(position).getIs_free();
                        System.out.println("isfree of pdf ...   "+isFree);
                        holder.txt_imgnm.setText(movieList.get(position).getTitle());
                        holder.img_d.setBackgroundResource(R.drawable.ic_locked);
                        String u = "https://app-host.example/storage/" + movieList.get(position).getThumbnail();
                        String url = u.replaceAll(" ", "%20");
                        Picasso.with(context).load(url).resize(200, 200).into(holder.img_tumb);

                    }



                } else if (movieList.get(position).getType().equals("video")) {

                    // In the document list a video is hidden just like any other non-document
                    // type.
                    holder.lyt_video.setVisibility(View.GONE);
                    holder.lyt_img.setVisibility(View.GONE);
                    holder.txt_imgnm.setVisibility(View.GONE);
                    holder.lyt_n.setVisibility(View.GONE);
                    holder.img_d.setVisibility(View.GONE);
                    holder.img_tumb.setVisibility(View.GONE);

                }
                else {

                    holder.lyt_video.setVisibility(View.GONE);
                    holder.lyt_img.setVisibility(View.GONE);
                    holder.txt_imgnm.setVisibility(View.GONE);
                    holder.lyt_n.setVisibility(View.GONE);
                    holder.img_d.setVisibility(View.GONE);
                    holder.img_tumb.setVisibility(View.GONE);
                }







            }
            else {
                System.out.println(".............rechd .....1.........");

                // The item whose media id equals media_id is hidden, so the video list leaves it
                // out; this check comes before the type check, so it hides that item whatever its
                // type.
                if (movieList.get(position).getMedia_id().equals(media_id)) {

                    holder.lyt_video.setVisibility(View.GONE);
                    holder.lyt_img.setVisibility(View.GONE);
                    holder.txt_imgnm.setVisibility(View.GONE);
                    holder.lyt_n.setVisibility(View.GONE);
                    holder.img_d.setVisibility(View.GONE);
                    holder.img_tumb.setVisibility(View.GONE);

                } else {

                    if (movieList.get(position).getType().equals("video")) {

                        // Only the exact string "1" opens the video; anything else shows it locked
                        // with no listener.
                        if (movieList.get(position).getIs_free().equals("1"))
                        {
                            System.out.println(".............rechd ..............");
                            holder.img_d.setBackgroundResource(R.drawable.ic_play_button);
                            String u = "https://app-host.example/storage/" + movieList.get(position).getThumbnail();
                            String url = u.replaceAll(" ", "%20");
                            Picasso.with(context).load(url).resize(200, 200).into(holder.img_tumb);
                            holder.txt_imgnm.setText(movieList.get(position).getTitle());
                            holder.lyt_video.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Stores the tapped item's media id before starting Play;
                                    // apply updates the in-memory preferences at once and writes
                                    // to disk later, so a read in the same process after this sees
                                    // the new value.
                                    SharedPreferences prefs =context.getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("media_id",movieList.get(position).getMedia_id());
                                    editor.apply();
                                    Intent intent = new Intent(context, Play.class);
                                    // The video URL is the storage host plus the file path with no
                                    // space replacement, unlike the thumbnail; has_video and sabi
                                    // go on unchanged so Play receives the same settings this
                                    // adapter was built with.
                                    intent.putExtra("filepath", "https://app-host.example/storage/" + movieList.get(position).getFile_path());
                                    intent.putExtra("videoname", movieList.get(position).getTitle());
                                    intent.putExtra("chapter_id", movieList.get(position).getChapter_id());
                                    intent.putExtra("sabi",sabi);
                                    intent.putExtra("has_video", has_video);
                                    context.startActivity(intent);
                                }
                            });

                        }
                        else
                        {

                            // Locked video: title, thumbnail and lock icon only, and the row
                            // ignores taps.
                            holder.img_d.setBackgroundResource(R.drawable.ic_locked);
                            String u = "https://app-host.example/storage/" + movieList.get(position).getThumbnail();
                            String url = u.replaceAll(" ", "%20");
                            Picasso.with(context).load(url).resize(200, 200).into(holder.img_tumb);
                            holder.txt_imgnm.setText(movieList.get(position).getTitle());

                        }





                    } else {

                        // Outside the document list any non-video item is hidden, so documents
                        // never show here.
                        holder.lyt_img.setVisibility(View.GONE);
                        holder.lyt_video.setVisibility(View.GONE);
                        holder.txt_imgnm.setVisibility(View.GONE);
                        holder.lyt_n.setVisibility(View.GONE);
                        holder.img_d.setVisibility(View.GONE);
                        holder.img_tumb.setVisibility(View.GONE);
                    }

                }

            }

            }
            else
            {


                // Any has_video value other than "0" takes this branch: the same split by media_id
                // and type as above but with no is_free check, so every shown document or video
                // opens.
                if (media_id.equals("pdf"))
                {


                    if (movieList.get(position).getType().equals("document")) {



                        // Every document opens here whatever its is_free value.
                        holder.txt_imgnm.setText(movieList.get(position).getTitle());
                        String u = "https://app-host.example/storage/" + movieList.get(position).getThumbnail();
                        String url = u.replaceAll(" ", "%20");
                        Picasso.with(context).load(url).resize(200, 200).into(holder.img_tumb);
                        holder.img_d.setBackgroundResource(R.drawable.ic_picture_as_pdf_black_24dp);
                        holder.lyt_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, PdfActivity.class);
                                intent.putExtra("url", movieList.get(position).getFile_path());
                                context.startActivity(intent);
                            }
                        });




                    }
                    else if (movieList.get(position).getType().equals("video")) {

                        // Videos are hidden in the document list here too.
                        holder.lyt_video.setVisibility(View.GONE);
                        holder.lyt_img.setVisibility(View.GONE);
                        holder.lyt_n.setVisibility(View.GONE);
                        holder.txt_imgnm.setVisibility(View.GONE);
                        holder.img_d.setVisibility(View.GONE);
                        holder.img_tumb.setVisibility(View.GONE);

                    }
                    else {

                        holder.lyt_video.setVisibility(View.GONE);
                        holder.lyt_img.setVisibility(View.GONE);
                        holder.lyt_n.setVisibility(View.GONE);
                        holder.txt_imgnm.setVisibility(View.GONE);
                        holder.img_d.setVisibility(View.GONE);
                        holder.img_tumb.setVisibility(View.GONE);
                    }







                }
                else {

                    // As in the has_video "0" branch, the item matching media_id is hidden before
                    // its type is looked at.
                    if (movieList.get(position).getMedia_id().equals(media_id)) {

                        holder.lyt_video.setVisibility(View.GONE);
                        holder.lyt_img.setVisibility(View.GONE);
                        holder.lyt_n.setVisibility(View.GONE);
                        holder.txt_imgnm.setVisibility(View.GONE);
                        holder.img_d.setVisibility(View.GONE);
                        holder.img_tumb.setVisibility(View.GONE);

                    }

                    else {

                        if (movieList.get(position).getType().equals("video")) {




                            // Every video other than the excluded one opens here, free or not.
                            String u = "https://app-host.example/storage/" + movieList.get(position).getThumbnail();
                            String url = u.replaceAll(" ", "%20");
                            Picasso.with(context).load(url).resize(200, 200).into(holder.img_tumb);
                            holder.img_d.setBackgroundResource(R.drawable.ic_play_button);
                            holder.txt_imgnm.setText(movieList.get(position).getTitle());
                            holder.lyt_video.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SharedPreferences prefs =context.getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("media_id",movieList.get(position).getMedia_id());
                                    editor.apply();
                                    Intent intent = new Intent(context, Play.class);
                                    intent.putExtra("filepath", "https://app-host.example/storage/" + movieList.get(position).getFile_path());
                                    intent.putExtra("videoname", movieList.get(position).getTitle());
                                    intent.putExtra("chapter_id", movieList.get(position).getChapter_id());
                                    intent.putExtra("sabi",sabi);
                                    intent.putExtra("has_video",has_video);
                                    context.startActivity(intent);
                                }
                            });

                        } else {

                            // Non-video items are hidden from the video list.
                            holder.lyt_n.setVisibility(View.GONE);
                            holder.lyt_img.setVisibility(View.GONE);
                            holder.img_tumb.setVisibility(View.GONE);
                            holder.lyt_video.setVisibility(View.GONE);
                            holder.txt_imgnm.setVisibility(View.GONE);
                            holder.img_d.setVisibility(View.GONE);
                        }

                    }

                }

            }





        }
        catch (NullPointerException e) {

            // Only NullPointerException is caught; any other exception, such as an index past the
            // end of the list, still leaves onBindViewHolder.
            e.printStackTrace();
        }

    }



    @Override
    public int getItemCount() {

        // Counts every item, including those onBindViewHolder hides, so hidden rows still occupy
        // positions.
        return movieList.size();
    }

    /**
     * Looks up the six views once per inflated row so each bind reuses them; each cast assumes the
     * view type that vd_adapter gives that id, and a different type would throw ClassCastException
     * here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout lyt_img;
        ImageView img_d;
        TextView txt_imgnm;
        CardView lyt_video;
        ImageView img_tumb;
        LinearLayout lyt_n;

        public ViewHolder(View v) {
            super(v);

            txt_imgnm = (TextView) v.findViewById(R.id.txt_imgnm);


            lyt_video=(CardView) v.findViewById(R.id.lyt_video);




            img_d = (ImageView) v.findViewById(R.id.img_d);

            // The RelativeLayout is found under the id lyt_img1, not lyt_img.
            lyt_img = (RelativeLayout) v.findViewById(R.id.lyt_img1);

            img_tumb=(ImageView)v.findViewById(R.id.img_tumb);

            lyt_n=(LinearLayout) v.findViewById(R.id.lyt_n);

        }

    }
}
