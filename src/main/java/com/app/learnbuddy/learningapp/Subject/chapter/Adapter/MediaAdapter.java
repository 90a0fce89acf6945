/*
 * Lays out one chapter's media as thumbnail cards and decides for each item whether a tap plays it
 * or opens a subscribe dialog. onBindViewHolder reads course and level ids from shared preferences
 * and hides every non-video item. For videos it picks the play or locked icon from the has_video
 * mode and the item's free flag. A playable tap saves the media id, enqueues the watch-log request
 * through watchlog, starts the Play activity and finishes the host activity. A locked tap shows
 * one of two dialogs that lead to Subscriptions. The chapter, media, course and level ids are
 * fields shared by binds, clicks and dialogs.
 */
package com.app.learnbuddy.learningapp.Subject.chapter.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Rectrofit.RectrofitClient;
import com.app.learnbuddy.learningapp.Subject.Videoplay.Play;
import com.app.learnbuddy.learningapp.Subject.chapter.Model.Movie;
import com.app.learnbuddy.learningapp.Subscriptions.subscriptn.Subscriptions;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MovieViewHolder> {

    private List<Movie> movieList;
    private Context context;
    /**
     * Overwritten on every bind, so outside onBindViewHolder these hold the ids of the last bound
     * item, not necessarily those of the item being tapped.
     */
    String chapter_id,media_id,course_id,level_id;
    /**
     * Replaced by the constructor argument, which may be null; the bind treats null as a mode of
     * its own.
     */
    String has_video = "";
    String subscription;
    /**
     * One builder per adapter, reused by both dialog methods, each of which sets its buttons again
     * before calling create.
     */
    AlertDialog.Builder builder;
    public MediaAdapter(String has_video,List<Movie> movieList, Context context) {
        this.movieList = movieList;
        this.context = context;
        this.has_video = has_video;
        builder = new AlertDialog.Builder(context);
    }
    public MediaAdapter(String has_video,List<Movie> movieList, Context context,String subscription) {
        this.movieList = movieList;
        this.context = context;
        this.has_video = has_video;
        this.subscription = subscription;
        builder = new AlertDialog.Builder(context);
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_layout_movie, parent, false);
        return new MovieViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, final int position) {

        // Read on every bind, so the dialogs pass whatever course and level ids are stored at that
        // moment; both are null when the keys are absent.
        SharedPreferences preferences = context.getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE);
        course_id = preferences.getString("course_id",null);
        level_id = preferences.getString("level_id",null);

        final Movie movie = movieList.get(position);
        media_id = movie.getMedia_id();
        chapter_id = movie.getChapter_id();
        // a recycled holder may come from a hidden non-video row
        holder.rlt_chp.setVisibility(View.VISIBLE);
        holder.card_view_home.setVisibility(View.VISIBLE);
        holder.imageViewMovie.setVisibility(View.VISIBLE);
        holder.img_tumb.setVisibility(View.VISIBLE);
        // has_video null or "0": only free videos play; any other value: every video plays
        if (has_video == null) {
            // getType() and getIs_free() are compared by calling equals on them, so a null type or
            // free flag throws NullPointerException here.
            if (movieList.get(position).getType().equals("video")) {
                if (movieList.get(position).getIs_free().equals("1")) {
                    holder.imageViewMovie.setBackgroundResource(R.drawable.ic_play_button);
                    // Spaces become %20 so the thumbnail URL is valid; for example, a thumbnail
                    // named "ch 1.png" is requested as "ch%201.png" after the storage prefix.
                    String image = ("https://media-host.example/storage/" + movieList.get(position).getThumbnail()).replaceAll(" ", "%20");

                    // Picasso loads asynchronously and scales the image to 200 by 200 pixels
                    // before placing it in the thumbnail view.
                    Picasso.with(context)
                            .load(image)
                            .resize(200, 200)
                            .into(holder.img_tumb);
                    // The listener captures the final movie, so it plays the tapped item even
                    // after the id fields have moved on to later binds.
                    holder.rlt_chp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharedPreferences preferences = context.getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            // apply writes asynchronously, but the new value is visible at once to
                            // later reads of the same preferences.
                            editor.putString("media_id", movie.getMedia_id());
                            editor.apply();
                            // Reset because watchlog reads this field, which otherwise holds the
                            // id of the last bound item.
                            media_id = movie.getMedia_id();
                            // watchlog only enqueues the request, so starting the player below
                            // does not wait on the network.
                            watchlog();
                            Intent intent = new Intent(context, Play.class);
                            intent.putExtra("filepath", "https://media-host.example/storage/" + movie.getFile_path());
                            intent.putExtra("videoname", movie.getTitle());
                            intent.putExtra("chapter_id", chapter_id);
                            intent.putExtra("sabi", "chapter");
                            // Play receives has_video "0" from both restricted modes and "1" only
                            // from the unrestricted branch.
                            intent.putExtra("has_video", "0");
                            intent.putExtra("videotumb", "https://media-host.example/storage/" + movie.getThumbnail());
                            // The host activity is finished next, so context must be an Activity
                            // or the cast throws ClassCastException.
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        }
                    });
                } else {
                    // A non-free video in the null mode keeps its thumbnail but shows the locked
                    // icon, and a tap opens the subscribe dialog.
                    holder.imageViewMovie.setBackgroundResource(R.drawable.ic_locked);
                    String image = ("https://media-host.example/storage/" + movieList.get(position).getThumbnail()).replaceAll(" ", "%20");

                    Picasso.with(context)
                            .load(image)
                            .resize(200, 200)
                            .into(holder.img_tumb);

                    holder.rlt_chp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showmessage();
                        }
                    });
                }

            } else {
                // Non-video items take up no space in the strip, in every has_video mode.
                holder.rlt_chp.setVisibility(View.GONE);
                holder.card_view_home.setVisibility(View.GONE);
                holder.imageViewMovie.setVisibility(View.GONE);
                holder.img_tumb.setVisibility(View.GONE);
            }
        }
        else if (has_video.equals("0")) {
            // Behaves like the null mode, except that a locked tap shows showmessage1's dialog.
            if (movieList.get(position).getType().equals("video")) {
                if (movieList.get(position).getIs_free().equals("1")) {
                    holder.imageViewMovie.setBackgroundResource(R.drawable.ic_play_button);
                    String image = ("https://media-host.example/storage/" + movieList.get(position).getThumbnail()).replaceAll(" ", "%20");

                    Picasso.with(context)
                            .load(image)
                            .resize(200, 200)
                            .into(holder.img_tumb);
                    holder.rlt_chp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharedPreferences preferences = context.getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("media_id", movie.getMedia_id());
                            editor.apply();
                            media_id = movie.getMedia_id();
                            watchlog();
                            Intent intent = new Intent(context, Play.class);
                            intent.putExtra("filepath", "https://media-host.example/storage/" + movie.getFile_path());
                            intent.putExtra("videotumb", "https://media-host.example/storage/" + movie.getThumbnail());
                            intent.putExtra("videoname", movie.getTitle());
                            intent.putExtra("chapter_id", chapter_id);
                            intent.putExtra("sabi", "chapter");
                            intent.putExtra("has_video", "0");
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        }
                    });
                } else {
                    holder.imageViewMovie.setBackgroundResource(R.drawable.ic_locked);
                    String image = ("https://media-host.example/storage/" + movieList.get(position).getThumbnail()).replaceAll(" ", "%20");

                    Picasso.with(context)
                            .load(image)
                            .resize(200, 200)
                            .into(holder.img_tumb);

                    holder.rlt_chp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            System.out.println("click .........0000");
                            showmessage1();
                        }
                    });
                }
            } else {
                holder.rlt_chp.setVisibility(View.GONE);
                holder.card_view_home.setVisibility(View.GONE);
                holder.imageViewMovie.setVisibility(View.GONE);
                holder.img_tumb.setVisibility(View.GONE);
            }
        } else {
            // Any other has_video value: every video gets the play icon and a playable tap,
            // whatever its free flag.
            if (movieList.get(position).getType().equals("video")) {
                holder.imageViewMovie.setBackgroundResource(R.drawable.ic_play_button);
                String image = ("https://media-host.example/storage/" + movieList.get(position).getThumbnail()).replaceAll(" ", "%20");

                Picasso.with(context)
                        .load(image)
                        .resize(200, 200)
                        .into(holder.img_tumb);
                holder.rlt_chp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences preferences = context.getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("media_id", movie.getMedia_id());
                        editor.apply();
                        media_id = movie.getMedia_id();
                        watchlog();
                        Intent intent = new Intent(context, Play.class);
                        intent.putExtra("filepath", "https://media-host.example/storage/" + movie.getFile_path());
                        intent.putExtra("videotumb", "https://media-host.example/storage/" + movie.getThumbnail());
                        intent.putExtra("videoname", movie.getTitle());
                        intent.putExtra("chapter_id", chapter_id);
                        intent.putExtra("sabi", "chapter");
                        intent.putExtra("has_video", "1");
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                });
            } else {
                holder.rlt_chp.setVisibility(View.GONE);
                holder.card_view_home.setVisibility(View.GONE);
                holder.imageViewMovie.setVisibility(View.GONE);
                holder.img_tumb.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Shows the dialog for locked videos in mode "0". The empty-labelled positive button does
     * nothing. Subscribe Now cancels the dialog, opens Subscriptions with the course and level ids
     * from the latest bind, and finishes the host activity.
     */
    private void showmessage1()
    {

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
                        intent.putExtra("sabi","chapter");
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                });
        // A new dialog is created on each call; the title is set on the dialog itself, not on the
        // builder.
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setTitle("Only Available In Visualised Class  Room");

        alertDialog.show();
    }
    /**
     * Same dialog as showmessage1 with a different title, used for locked videos when has_video is
     * null.
     */
    private void showmessage()
    {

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
                        intent.putExtra("sabi","chapter");
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setTitle("You Have To Subscribe");

        alertDialog.show();
    }
    /**
     * Sends the chapter and media id fields as a watch-log request. The ids are bound into the
     * call when it is built here, so later binds do not change what is sent.
     */
    private void watchlog()
    {
        Call<ResponseBody> call = RectrofitClient
                .getApi()
                .watchlog(chapter_id,media_id);

        System.out.println("fields ..watchlg "+ chapter_id+"  "+media_id);

        // Retrofit delivers these callbacks on the Android main thread, which is what lets them
        // show Toasts.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int statusCode = response.code();
                System.out.println("response code  ...."+"  "+ statusCode );

                if (response.isSuccessful()) {
                    try {

                        // string() reads and closes the body, so the body can be consumed only
                        // once.
                        String responseString = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseString);

                        // A body that is not JSON or has no status key throws JSONException, which
                        // is only printed; nothing is shown to the user on success.
                        jsonObject.getString("status");


                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {

                    try {
                        // An unsuccessful response is parsed as JSON and its message key is shown
                        // in a Toast.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        System.out.println("response..error. "+jsonObject);
                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {

                        // Any failure here, including a non-JSON error body or a missing message
                        // key, shows the exception's own message instead.
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures show the throwable's message; the request is not
                // retried.
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();            }

        });
    }


    @Override
    public int getItemCount() {
        // Counts all items, including non-video ones that bind as hidden views.
        return movieList.size();
    }

    /**
     * Holds the views the bind toggles: the rlt_chp container that takes taps, the card, the icon
     * view and the thumbnail view.
     */
    public class MovieViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewTitle;
        private TextView textViewGenre;
        private ImageView imageViewMovie,img_tumb;
        CardView card_view_home;
        private RelativeLayout rlt_chp;

        public MovieViewHolder(View itemView) {
            super(itemView);
            imageViewMovie = (ImageView) itemView.findViewById(R.id.image_view_movie);
            img_tumb = (ImageView) itemView.findViewById(R.id.img_tumb);
            rlt_chp = (RelativeLayout) itemView.findViewById(R.id.rlt_chp);
            card_view_home = (CardView) itemView.findViewById(R.id.card_view_home);
        }
    }
}
