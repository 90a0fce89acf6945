/*
 * Shows a list of occupation choices, each built from a label and an image, and registers a new
 * user when one is tapped. The constructor stores the name, mobile number, date of birth, gender
 * and address collected earlier. Tapping a row maps its label to a lowercase work value and calls
 * RegisterData, which sends createUser with tokens read from the "LearnBuddy" preferences. When
 * the server replies "Created", loginData requests an OTP for the same mobile and opens the OTP
 * screen with it, or returns to Reg_name if the server calls the mobile invalid. Both network
 * steps cast the context to Activity to finish it, so the adapter needs an Activity context.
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

public class CPAdapter extends BaseAdapter {

    Context context;
    /**
     * names and images are parallel arrays; getCount uses names.length, so images must be at least
     * as long.
     */
    String[] names;
    int[] images;
    String mobileno, username, dobno, gender, address;
    String device_token;
    /**
     * Set on each tap from the row label; it keeps its previous value, or null, when the label is
     * not one of the four known ones.
     */
    String workname;


    public CPAdapter(Context context, String[] names, int[] images,
                     String username, String mobileno, String dobno, String gender, String address) {
        this.context = context;
        this.names = names;
        this.images = images;
        this.username = username;
        this.mobileno = mobileno;
        this.dobno = dobno;
        this.gender = gender;
        this.address = address;

    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; rows are bound from names and images by index instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class ViewHolder {
        ImageView img_cpa;
        TextView txt_cpa;
        LinearLayout lyt_pfimage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;
        // View holder pattern: a recycled row keeps its looked-up views in its tag, so
        // findViewById runs only when a row is first inflated.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cpadapter, null);
            mHolder = new ViewHolder();
            mHolder.img_cpa = (ImageView) convertView.findViewById(R.id.img_cpa);
            mHolder.txt_cpa = (TextView) convertView.findViewById(R.id.txt_cpa);
            mHolder.lyt_pfimage = (LinearLayout) convertView.findViewById(R.id.lyt_pfimage);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.img_cpa.setImageResource(images[position]);
        mHolder.txt_cpa.setText(names[position]);
        // The listener is replaced on every bind, so the captured holder always belongs to the row
        // as it is now shown.
        mHolder.lyt_pfimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels are compared exactly and case-sensitively, so a label spelled any other
                // way leaves workname unchanged.
                if (mHolder.txt_cpa.getText().toString().equals("College")) {
                    workname = "college";

                } else if (mHolder.txt_cpa.getText().toString().equals("Working")) {
                    workname = "working";

                } else if (mHolder.txt_cpa.getText().toString().equals("Graduate")) {
                    workname = "graduate";

                } else if (mHolder.txt_cpa.getText().toString().equals("School")) {
                    workname = "school";

                }
                RegisterData();
            }
        });

        return convertView;
    }


    private void RegisterData() {
        final ProgressDialog progressDialog = new ProgressDialog(context, R.style.MyTheme);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.show();
        final SharedPreferences prefs_user = context.getSharedPreferences("LearnBuddy", Context.MODE_PRIVATE);
        // Both tokens come from shared preferences and are null if never stored; they are passed
        // to createUser as read.
        String FirebaseToken = prefs_user.getString("Firebase_token", null);
        device_token = prefs_user.getString("device_token", null);
        String name = this.username;
        String mobile = this.mobileno;
        String dob = this.dobno;
        String work = this.workname;
        String gender_select = gender;
        // Only "boy" is rewritten, to "male"; any other gender value is sent as given.
        if (gender_select.equals("boy")) {
            gender_select = "male";
        }
        Call<ResponseBody> call = RectrofitClient.getApi().createUser(name, mobile, dob, work, address, gender_select, FirebaseToken, device_token);
        System.out.println("fields .. " + name + mobile + dob + work + gender_select + "  " + FirebaseToken);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int code = response.code();
                System.out.println("response code  ....  " + code);
                // The progress dialog is dismissed in both the success and error branches before
                // the body is read.
                if (response.isSuccessful()) {
                    try {
                        progressDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    try {
                        String responce = response.body().string();
                        System.out.println("respnc ....   " + responce);
                        JSONObject json = new JSONObject(responce);
                        System.out.println("response... " + json);
                        if (json.getString("status").equals("true")) {
                            // loginData runs only when status is "true" and the message is exactly
                            // "Created"; any other message with a true status does nothing
                            // further.
                            if (json.getString("message").equals("Created")) {
                                loginData();

                            }
                        } else {
                            System.out.println("2");
                            Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        System.out.println("3");
                        progressDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    try {
                        System.out.println("1");
                        // Expects an error body like {"error":{"data":...},"message":...} and
                        // shows two toasts. Any parse failure or missing key falls back to the
                        // HTTP reason phrase from response.message().
                        JSONObject error_obj = new JSONObject(response.errorBody().string());
                        System.out.println("errror ...  " + error_obj);
                        String data = (error_obj.getJSONObject("error")).getString("data");
                        System.out.println("data ...  " + error_obj);
                        Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                        Toast.makeText(context, error_obj.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e1) {
                        Toast.makeText(context, response.message(), Toast.LENGTH_LONG).show();
                        System.out.println("4");
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                System.out.println("5");
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Requests an OTP for the stored mobile number; no progress dialog is shown during this call.
     */
    private void loginData() {
        String mob = mobileno;
        Call<ResponseBody> call = RectrofitClient.getApi().userOtp(mob);
        System.out.println("fields .. " + mob);
        // A final local copy is captured by the callback and passed on to the OTP screen.
        final String finalMob = mob;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int code = response.code();
                System.out.println("response code  ....  " + code);
                if (response.isSuccessful()) {
                    try {
                        String responce = response.body().string();
                        JSONObject json = new JSONObject(responce);
                        if (json.getString("status").equals("true")) {
                            // A successful reply is expected as
                            // {"status":"true","data":{"otp":...}}; the OTP and mobile go to the
                            // OTP screen and this activity finishes.
                            String responsedata = (json.getJSONObject("data")).getString("otp");
                            Intent intent = new Intent(context, OTP.class);
                            intent.putExtra("otp", responsedata);
                            intent.putExtra("mobile", finalMob);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        } else {
                            Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {

                        JSONObject error_obj = new JSONObject(response.errorBody().string());
                        System.out.println("response..error. " + error_obj);
                        // With {"error":{"data":{"mobile":["Invalid Mobile"]}}}, getString returns
                        // the array's JSON text "[\"Invalid Mobile\"]", which equals the literal
                        // below. Only that exact text leads to Reg_name; any other value does
                        // nothing visible.
                        JSONObject errorData = (error_obj.getJSONObject("error")).getJSONObject("data");
                        String msg = errorData.getString("mobile");
                        System.out.println("response... " + errorData);
                        System.out.println("invalid msg  ... . . . .   " + "[\"Invalid Mobile\"]");
                        if (msg.equals("[\"Invalid Mobile\"]")) {
                            Intent intent = new Intent(context, Reg_name.class);
                            intent.putExtra("mobile", mobileno);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        }
                    } catch (Exception e1) {
                        // Any parse failure or missing key in the error body is shown as the
                        // exception's message.
                        Toast.makeText(context, e1.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures show the throwable's message; no dialog was opened, so there is
                // nothing to dismiss.
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
