/*
 * Shows a vertical list of chapters, each row holding a title and a horizontal RecyclerView of
 * that chapter's media. Each bind builds a fresh MediaAdapter from the row's media list and the
 * has_video and subscription strings given to the constructor. All inner lists share one view
 * pool, so media item views can move between chapter rows.
 */
package com.app.learnbuddy.learningapp.Subject.chapter.Adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Subject.chapter.Model.Data;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {

    private List<Data> data;
    private Context context;
    /**
     * Reassigned on every bind, so it only ever refers to the adapter of the most recently bound
     * row.
     */
    private MediaAdapter horizontalAdapter;
    /**
     * One pool for all horizontal lists of this adapter, so movie item views scrapped in one
     * chapter row can be reused by another.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    String has_video;
    String subscription;

    /**
     * Leaves subscription null, and that null is what each MediaAdapter then receives.
     */
    public HomeAdapter(String has_video,List<Data> data, Context context) {
        this.data = data;
        this.context = context;
        this.has_video = has_video;
        recycledViewPool = new RecyclerView.RecycledViewPool();
    }
    public HomeAdapter(String has_video,String subscription,List<Data> data, Context context) {
        this.data = data;
        this.context = context;
        this.has_video = has_video;
        this.subscription = subscription;
        recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_layout_home, parent, false);
        return new HomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeViewHolder holder, int position) {
        System.out.println("Subscriptions 1...."+subscription);
        holder.textViewCategory.setText(data.get(position).getChapter());
        // A new inner adapter per bind replaces whatever media list a recycled holder showed
        // before.
        horizontalAdapter = new MediaAdapter(has_video,data.get(position).getMedias(), context,subscription);
        holder.recyclerViewHorizontal.setAdapter(horizontalAdapter);
        holder.recyclerViewHorizontal.setRecycledViewPool(recycledViewPool);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class HomeViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewCategory;
        private RecyclerView recyclerViewHorizontal;
        /**
         * Created per holder because a LinearLayoutManager can be attached to only one
         * RecyclerView. This field initializer runs right after super(itemView), so the outer
         * adapter's context is already set.
         */
        private LinearLayoutManager horizontalManager
                = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        public HomeViewHolder(View itemView) {
            super(itemView);
            recyclerViewHorizontal = (RecyclerView) itemView.findViewById(R.id.home_recycler_view_horizontal);
            recyclerViewHorizontal.setHasFixedSize(true);
            // Disabled so the horizontal strip does not join nested scrolling with the vertical
            // list around it.
            recyclerViewHorizontal.setNestedScrollingEnabled(false);
            recyclerViewHorizontal.setLayoutManager(horizontalManager);
            recyclerViewHorizontal.setItemAnimator(new DefaultItemAnimator());
            textViewCategory = (TextView) itemView.findViewById(R.id.tv_movie_category);
        }
    }
}
