/*
 * Binds a list of H_Item subjects to card rows in a RecyclerView. Each row shows the subject name
 * and an icon that Picasso loads from a storage URL built from the item's icon name. Tapping a
 * card saves that subject's background image, name, id and gradient in the "MATHBG"
 * SharedPreferences file, then opens Subject and finishes the hosting activity. The next screen
 * therefore gets the choice from preferences, not from intent extras.
 */
package com.app.learnbuddy.learningapp.Home;

import android.app.Activity;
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
import android.widget.TextView;

import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Subject.Subject.Subject;
import com.squareup.picasso.Picasso;

import java.util.List;

public class H_Adapter extends RecyclerView.Adapter<H_Adapter.ViewHolder> {
    Context context;
    List<H_Item> subjectList;
    /**
     * The list is kept by reference, not copied; later changes show up once the adapter is
     * notified. context must be an Activity, as the click handler casts it.
     */
    public H_Adapter(Context context, List<H_Item> items){
        this.context = context;
        this.subjectList = items;
    }

    @Override
    public H_Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // still applies the layout params from h_adapter.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.h_adapter, viewGroup, false);
        return new H_Adapter.ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(final H_Adapter.ViewHolder viewHolder, final int i) {

        viewHolder.txt_Hsubnm.setText(subjectList.get(i).getSubject());
        viewHolder.lyt_h.setBackgroundResource(R.drawable.rectangle);

        // Only spaces are escaped; for example an icon "maths icon.png" becomes
        // ".../storage/maths%20icon.png".
        String finalurl = "https://app-files.example/storage/" + subjectList.get(i).getIcon();
        String finalurl1 = finalurl.replaceAll(" ","%20");
        System.out.println("final url bz.................  "+finalurl1);
        // Picasso loads the image asynchronously and sets it on the ImageView when ready.
        Picasso.with(context).load(finalurl1).into(viewHolder.img_Hsubimg);
        viewHolder.lyt_h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position i is the one captured at bind time. apply() writes to disk in the
                // background, but the values are in memory at once, so Subject can read them as
                // soon as it starts.
                SharedPreferences settings=context.getSharedPreferences("MATHBG", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=settings.edit();
                editor.putString("bg_img",subjectList.get(i).getBackground_image());
                editor.putString("sub_name",subjectList.get(i).getSubject());
                editor.putString("sub_id", subjectList.get(i).getSubject_id());
                editor.putString("gradient",subjectList.get(i).getGradient());
                editor.apply();
                // context is cast to Activity to close the list's screen; an adapter built with a
                // non-Activity context would throw ClassCastException here.
                Intent intent = new Intent(context,Subject.class);
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });
    }
    @Override
    public int getItemCount() {
        return subjectList.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_Hsubnm;
        CardView lyt_h;
        ImageView img_Hsubimg;
        LinearLayout lin_subject;
        public ViewHolder(View itemView) {
            super(itemView);
            txt_Hsubnm = (TextView)itemView.findViewById(R.id.txt_Hsubnm);
            img_Hsubimg = (ImageView)itemView.findViewById(R.id.img_Hsubimg);
            lyt_h = (CardView)itemView.findViewById(R.id.lyt_h);
            lin_subject=(LinearLayout) itemView.findViewById(R.id.lin_subject);
        }
    }
}
