/*
 * Binds a list of downloaded videos to cards that show a thumbnail and a title, and opens the
 * player screen for the tapped item. Each bind reloads the thumbnail through Picasso and stores
 * the item's title in a shared field. The decrypt method reads that field to find a file under the
 * app's videos folder on external storage, then writes an AES-decrypted copy beside it under a
 * fixed name.
 */
package com.app.learnbuddy.learningapp.Downloads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Subject.Videoplay.VideoL;
import com.squareup.picasso.Picasso;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class D_Adapter extends RecyclerView.Adapter<D_Adapter.ViewHolder> {

    /**
     * Both fields are overwritten on every bind, so they hold values for the row bound most
     * recently, not for any particular row.
     */
    String chapter_id,filename;
    Context context;
    List<VideoL> allVideo;

    public D_Adapter(Context context, List<VideoL> allVideo) {
        this.context = context;
        this.allVideo = allVideo;
    }

    @Override
    public D_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.d_adapter, parent, false);
        D_Adapter.ViewHolder vh = new D_Adapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final D_Adapter.ViewHolder holder, final int position) {

        // chapter_id is read again from the LearnBuddy preferences on each bind.
        SharedPreferences pref = context.getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE);
        chapter_id = pref.getString("chapter_id", null);

        String tumb, path;
        System.out.println("url ..path...............  " +allVideo.get(position).getVideopath());
        System.out.println("url .................  " + allVideo.get(position).getVideotitle() + " tumb  ...  "
                + allVideo.get(position).getVideotumb());
        try {
            tumb = allVideo.get(position).getVideotumb();
            // Spaces are percent-encoded so the URL loads, e.g. "my video.jpg" becomes
            // "my%20video.jpg". A null thumbnail makes replaceAll throw, and catching that lets
            // the row still show its title.
            tumb = tumb.replaceAll(" ", "%20");

            // Thumbnails are scaled to 200 by 200 pixels before being placed in the image view.
            Picasso.with(context).load(tumb).resize(200, 200).into(holder.img_tumb);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        path = allVideo.get(position).getVideopath();

        System.out.println("decrpted path  ...  " +path);

        filename = allVideo.get(position).getVideotitle();
        holder.txt_imgnm.setText(allVideo.get(position).getVideotitle());

        final String finalPath1 = path;

        // The path, id and title go to D_Play, which resolves the path against its own hidden
        // videos folder and decrypts the file before playing it.
        holder.lyt_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, D_Play.class);
                i.putExtra("filepath",finalPath1);
                i.putExtra("id",allVideo.get(position).getId());
                i.putExtra("title",allVideo.get(position).getVideotitle());
                context.startActivity(i);
            }
        });
    }

     /**
      * Decrypts the file named by the filename field into a file called "encryptd" in the same
      * videos folder.
      */
     public void decrypt(String path ) throws IOException,NoSuchAlgorithmException,NoSuchPaddingException,InvalidKeyException
     {

         FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory()+"/android/data/"+context.getString(R.string.packageName)+"/videos/"+filename);
         FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory()+"/android/data/"+context.getString(R.string.packageName)+"/videos/"+"encryptd") ;

         // The AES key is the raw bytes of a fixed string, the same one D_Play uses to decrypt for
         // playback.
         SecretKeySpec sks = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES");
         Cipher cipher = Cipher.getInstance("AES");
         cipher.init(Cipher.DECRYPT_MODE, sks);
         CipherInputStream cis = new CipherInputStream(fis, cipher);
         int b;
         // CipherInputStream returns decrypted data in chunks of up to 8 bytes. The finally block
         // closes both streams even when a read or write fails.
         byte[] d = new byte[8];
         try {
             while((b = cis.read(d)) != -1) {
                 fos.write(d, 0, b);
             }
             fos.flush();
         } finally {
             fos.close();
             cis.close();
         }

         System.out.println("decrpted path  ...  " +path);
     }

    @Override
    public int getItemCount() {
        // The row count follows the list given to the constructor; the adapter keeps that list
        // reference, so changes to it show on the next refresh.
        return allVideo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView lyt_video;
        ImageView img_tumb,img_d;
        TextView txt_imgnm;
        public ViewHolder(View itemView) {
            super(itemView);
            img_tumb = (ImageView) itemView.findViewById(R.id.img_tumb);
            img_d = (ImageView) itemView.findViewById(R.id.img_d);
            txt_imgnm = (TextView) itemView.findViewById(R.id.txt_imgnm);
            lyt_video = (CardView) itemView.findViewById(R.id.lyt_video);
        }
    }
}
