/*
 * Shows occupation tiles, each an image and a label, and turns a tap on a tile into a sign-up
 * request followed by an OTP request. The constructor takes the tile arrays plus the user's
 * details from earlier screens, and getView binds tile N to images[N] and names[N]. A tap maps the
 * label to a lowercase code in workname and calls RegisterData, which sends the details and two
 * stored tokens through RectrofitClient. When the server answers status "true" with message
 * "Created", loginData asks for an OTP for the same mobile number and opens the OTP screen, or
 * returns to Reg_name on an "Invalid Mobile" error.
 */
package com.app.learnbuddy.learningapp.Profile.Reg_Profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.learnbuddy.learningapp.Login.OTP;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Rectrofit.RectrofitClient;
import com.app.learnbuddy.learningapp.Register.Reg_name;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CPAdapter_G extends BaseAdapter {

    /**
     * Must be an Activity, because loginData casts it to Activity to finish the screen after
     * starting the next one.
     */
    Context context;
    /**
     * Parallel with images: getCount uses names.length, so images must be at least as long or
     * getView throws ArrayIndexOutOfBoundsException.
     */
    String[] names;
    int[] images;
    /**
     * Shared by every tile and overwritten on each matching tap; RegisterData reads whatever value
     * it holds at that moment.
     */
    String workname;
    /**
     * device_token is filled in by RegisterData from shared preferences, not by the constructor.
     */
    String username, mobileno, dobno, gender, address, device_token;

    public CPAdapter_G(Context context, String[] names, int[] images, String username, String mobile, String dob, String gender, String address) {
        super();
        this.context=context;
        this.names=names;
        this.images=images;
        this.username=username;
        this.mobileno=mobile;
        this.dobno=dob;
        this.gender=gender;
        this.address=address;
    }

    @Override
    public Object getItem(int arg0) {
        // No item objects or stable ids are exposed; the grid only relies on getCount and getView.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public View getView(int position, View child, ViewGroup parent) {

        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null child means the grid has no recycled view, so one is inflated and its subviews
        // are looked up once and cached in the tag.
        if (child == null) {
            child = mInflater.inflate(R.layout.cpadapter_g, null);
            holder = new ViewHolder();
            holder.img_cpa = (ImageView)child.findViewById(R.id.img_cpa_g);
            holder.txt_cpa = (TextView)child.findViewById(R.id.txt_cpa_g);
            holder.lyt_pfimage = (LinearLayout) child.findViewById(R.id.lyt_pfimageg);
            child.setTag(holder);
        } else {

            holder = (ViewHolder) child.getTag();
        }
        // Rebinding happens on every call because a recycled view still shows the tile it held
        // before.
        holder.img_cpa.setImageResource(images[position]);
        holder.txt_cpa.setText(names[position]);

        // The listener reads the label at click time, so it acts on the text the view shows when
        // tapped, not on the position captured here.
        final ViewHolder mHolder = holder;
        holder.lyt_pfimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Labels must match exactly; for example "House Wife" becomes "housewife". A label
                // that matches none of the five leaves workname unchanged, which is null before
                // the first match.
                if(mHolder.txt_cpa.getText().toString().equals("College")){
                    workname="college";
                }else  if(mHolder.txt_cpa.getText().toString().equals("Working")){
                    workname="working";
                }else  if(mHolder.txt_cpa.getText().toString().equals("Graduate")){
                    workname="graduate";
                }else  if(mHolder.txt_cpa.getText().toString().equals("School")){
                    workname="school";
                }else  if(mHolder.txt_cpa.getText().toString().equals("House Wife")){
                    workname="housewife";
                }
                // Each tap sends a new request, so tapping twice registers twice.
                RegisterData();
            }
        });
        return child;
    }

    // Registers the user with the chosen profile, then requests an OTP on success
    private void RegisterData () {
        // The dialog stays up until one of the callbacks dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(context, R.style.MyTheme);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.show();
        // Both tokens come from the "LearnBuddy" preferences; a missing key yields null, which is
        // passed to createUser as is.
        SharedPreferences pref = context.getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE);
        String regId = pref.getString("Firebase_token", null);

        SharedPreferences pref2 = context.getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE);
        device_token = pref2.getString("device_token", null);

        String fullname = username;
        String mobile = mobileno;
        String dob = dobno;
        String workingat=workname;
        String Gender = gender;
        // gender must be non-null here; only "girl" is rewritten to "female", and any other value
        // is sent unchanged.
        if(Gender.equals("girl")){
            Gender="female";
        }


        Call<ResponseBody> call = RectrofitClient.getApi().createUser(fullname,mobile,dob,workingat,address,Gender,regId,device_token);
        System.out.println("fields .. of Register...." + fullname+ mobile+dob+workingat+Gender);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int statusCode = response.code();
                System.out.println("response code  ....  " + statusCode);
                if (response.isSuccessful()) {
                    try {
                        // dismiss can throw IllegalArgumentException if the dialog's window is
                        // already detached, for example after the activity is gone; catching it
                        // lets the response still be handled.
                        progressDialog.dismiss();
                    }
                    catch (IllegalArgumentException e)
                    {
                        e.printStackTrace();
                    }
                    try {
                        String data = response.body().string();
                        JSONObject jObj = new JSONObject(data);
                        System.out.println("response... " + jObj);
                        // With status "true" but a message other than "Created", nothing further
                        // happens: no toast and no OTP request.
                        if(jObj.getString("status").equals("true")){
                            if(jObj.getString("message").equals("Created")){
                                loginData();
                            }
                        }else{
                            Toast.makeText(context,  jObj.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }  catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        progressDialog.dismiss();
                    }
                    catch (IllegalArgumentException e)
                    {
                        e.printStackTrace();
                    }
                    try {
                        // Expects an error body shaped like {"error":{"data":"..."}}; any parsing
                        // failure is swallowed, so no message is shown in that case.
                        JSONObject jObj = new JSONObject(response.errorBody().string());
                        String errorData = jObj.getJSONObject("error").getString("data");


                        System.out.println("data ...  " + jObj);

                        Toast.makeText(context, errorData, Toast.LENGTH_LONG).show();
                    }
                    catch (Exception e){}
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    progressDialog.dismiss();
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Called only after a "Created" registration; it requests an OTP for the stored mobile number.
     */
    private void loginData (){
        String mobild = mobileno;

        Call<ResponseBody> call = RectrofitClient.getApi().userOtp(mobild);
        System.out.println("fields .. " + mobild );

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int statusCode = response.code();
                System.out.println("response code  ....  " + statusCode);
                if (response.isSuccessful()) {
                    try {
                        String data = response.body().string();
                        JSONObject jObj = new JSONObject(data);
                        if(jObj.getString("status").equals("true")){
                            JSONObject json = jObj.getJSONObject("data");
                            String votp = json.getString("otp");
                            // The OTP screen receives the OTP and the mobile number, and finishing
                            // this activity removes the profile screen from the back stack.
                            Intent i = new Intent(context, OTP.class);
                            i.putExtra("otp", votp);
                            i.putExtra("mobile", mobild);
                            context.startActivity(i);
                            ((Activity)context).finish();
                        }else{

                            Toast.makeText(context,  jObj.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }  catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject jObj = new JSONObject(response.errorBody().string());

                        System.out.println("response..error. " + jObj);

                        JSONObject json = jObj.getJSONObject("error");
                        JSONObject errorData = json.getJSONObject("data");
                        // When "mobile" holds a JSON array, getString returns its JSON text, so
                        // ["Invalid Mobile"] arrives as the literal string compared below.
                        String msg = errorData.getString("mobile");

                        System.out.println("invalid msg  error... . . . .   " + msg);
                        System.out.println("response... " + errorData);
                        System.out.println("invalid msg  ... . . . .   " + "[\"Invalid Mobile\"]");

                        // Only this exact error sends the user back to the name step with the
                        // mobile number; any other error text is ignored silently.
                        if(msg.equals("[\"Invalid Mobile\"]")){
                            Intent i = new Intent(context, Reg_name.class);
                            i.putExtra("mobile", mobileno);
                            context.startActivity(i);
                            ((Activity)context).finish();
                        }
                    }
                    catch (Exception e){
                        // A missing "error", "data" or "mobile" key lands here and its message is
                        // shown as a toast.
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }
    /**
     * Caches the three subviews of one tile so recycled views skip findViewById.
     */
    private class ViewHolder {
        ImageView img_cpa;
        TextView txt_cpa;
        LinearLayout lyt_pfimage;
    }
}
