/*
 * Shows the chapter list for one subject section, styled from colours and a background image saved
 * in the "MATHBG" preferences, and offers a practice test for that section. onCreate reads the
 * saved selection and the user's credentials, then starts two independent Retrofit calls. getchap
 * fills dataList with chapters, and getData reads the practice-test details, the subscription id
 * and has_video into fields. Both callbacks build a HomeAdapter, so the list shown is whichever
 * response arrives last. The practice-test button and arrow read those fields to decide between an
 * explanatory bottom sheet, the score screen, or an exam screen.
 */
package com.app.learnbuddy.learningapp.Subject.chapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.learnbuddy.learningapp.ExamLanguage.ExamLanguage;
import com.app.learnbuddy.learningapp.Mocktest.Dailyexam.DailyDatabase;
import com.app.learnbuddy.learningapp.Mocktest.Score.Score;
import com.app.learnbuddy.learningapp.Mocktest.mockqustn.Examcontent;
import com.app.learnbuddy.learningapp.Mocktest.mockqustn.Mocktest;
import com.app.learnbuddy.learningapp.R;
import com.app.learnbuddy.learningapp.Rectrofit.RectrofitClient;
import com.app.learnbuddy.learningapp.Subject.Subject.Subject;
import com.app.learnbuddy.learningapp.Subject.chapter.Adapter.HomeAdapter;
import com.app.learnbuddy.learningapp.Subject.chapter.Model.Data;
import com.app.learnbuddy.learningapp.Subject.chapter.Model.HomeBodyResponse;
import com.app.learnbuddy.learningapp.Subscriptions.subscriptn.Subscriptions;
import com.crashlytics.android.Crashlytics;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Navigation out of this screen, including back, always starts a new activity and finishes this
 * one, so Chapter is never left on the back stack.
 */
public class Chapter extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ProgressBar progressBar;
    /**
     * These are filled from SharedPreferences in onCreate and are sent unchanged as request
     * parameters by both network calls.
     */
    String sub_id,section_id,sub_name,access_token,device_token;
    List<Data> dataList;
    private ShimmerFrameLayout shimmerFrameLayout;
    /**
     * exam_id and is_attended start as "" so the equals checks in the click handlers cannot fail
     * before getData has answered; the server later overwrites them.
     */
    String has_video,gradient,bg_img,sectionname,exam_id="",is_attended="",subscription_id;
    private ArrayList<JSONObject> sub_list;
    /**
     * subscr_id stays null until getData parses a subscription, and the practice-test handler
     * treats null as "no subscription data yet".
     */
    String user_id,subscr_id,language_id;
    ImageView img_nav,img_ma;
    RelativeLayout rlt_gd;
    DrawerLayout navDrawer;

    private ArrayList<JSONObject> practiceList;
    String count;
    /**
     * Exam settings copied from the last practice test in the server response and forwarded as
     * Intent extras when an exam screen is opened.
     */
    String duration,total_marks,minus_mark_per_question,mark_per_question,examname;
    private BottomSheetBehavior bottomSheetBehavior;
    TextView txt_head1,txt_head2,txt_cancel,txt_ptest,txt_chapname;
    Button btn_yes;
    private static final String TAG = "Chapter";
    ImageView img_arrow;
    /**
     * Local store for exam progress, which is cleared before each new exam is launched.
     */
    DailyDatabase dbh;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE stops the window content from appearing in screenshots and on non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        Fabric.with(this, new Crashlytics());
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Hides the navigation bar at start; onWindowFocusChanged re-applies a fuller set of flags
        // whenever focus returns.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);


        setContentView(R.layout.chapter);

        dbh=new DailyDatabase(Chapter.this);
        // The subject screen stores the chosen section and its styling under "MATHBG"; any missing
        // key comes back as null.
        SharedPreferences mathbg=getSharedPreferences("MATHBG",MODE_PRIVATE);
         bg_img=mathbg.getString("bg_img",null);
         gradient=mathbg.getString("gradient",null);
         sub_name=mathbg.getString("sub_name",null);
        sub_id=mathbg.getString("sub_id",null);
         section_id=mathbg.getString("section_id",null);
         sectionname=mathbg.getString("sectionname",null);

        System.out.println("mathbg ....  "+bg_img+"   "+gradient+"  "+sub_id+"  "+section_id);

        SharedPreferences learn=getSharedPreferences("LearnBuddy",MODE_PRIVATE);
        language_id=learn.getString("language_id",null);
        // Without a language the chapter request cannot be built, so the user is sent to choose
        // one, and "route" tells that screen where to return.
        if(language_id==null){
            startActivity(new Intent(Chapter.this,ExamLanguage.class).putExtra("route","chapter"));
            Chapter.this.finish();
        }

        user_id=learn.getString("user_id",null);
        access_token=learn.getString("access_token",null);
        device_token=learn.getString("device_token",null);

        getSharedPreferences("Package",MODE_PRIVATE);

        // A missing subscription id is replaced by an empty string so that both API calls always
        // receive a non-null value.
        subscription_id=learn.getString("subscription_id",null);
        if(subscription_id==null){
            subscription_id="";
        }
        System.out.println("subscrptn id ..ch..  "+subscription_id);

        shimmerFrameLayout = findViewById(R.id.shimmerLayout);
        // The shimmer placeholder runs until getData finishes, whether it succeeds or fails;
        // getchap never stops it.
        shimmerFrameLayout.startShimmerAnimation();

        txt_chapname=findViewById(R.id.txt_chapname);
        txt_chapname.setText(sectionname);

        txt_ptest=findViewById(R.id.txt_ptest);
        img_arrow=findViewById(R.id.img_arrow);
        View bottomSheet=findViewById(R.id.bottomSheetLayout);
        bottomSheetBehavior=BottomSheetBehavior.from(bottomSheet);

        txt_head1=findViewById(R.id.txt_head1);
        txt_head2=findViewById(R.id.txt_head2);

        txt_head2.setText("");

        // The sheet starts hidden and is only expanded by the practice-test handler, which fills
        // in its texts first.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        btn_yes=findViewById(R.id.btn_yes);
        txt_cancel=findViewById(R.id.txt_cancel);

        img_nav=findViewById(R.id.img_nav);
        img_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Chapter.this,Subject.class);
                startActivity(intent);
                finish();
            }
        });



        rlt_gd=findViewById(R.id.rlt_gd);
        img_ma=findViewById(R.id.img_ma);
        // bg_img holds a path relative to the storage host; Picasso loads it in the background and
        // places it into img_ma.
        String image = "https://media.example/storage/" + bg_img;
        Picasso.with(Chapter.this).load(image).into(img_ma);

        // If gradient is null, gradient.equals throws a NullPointerException, which is caught
        // below, so the default layout colours stay in place.
        try{
            if(!gradient.equals("")) {
                // The code expects three comma-separated key:value pairs with quoted colours. For
                // example, {"a":"#112233","b":"#445566","c":"#778899"} gives #112233 for the first
                // colour, 445566 for the second and 778899 for the third.
                List<String> colorslist = Arrays.asList(gradient.split(","));

                if (!colorslist.equals("")) {
                    String color1 = colorslist.get(0);
                    String color2 = colorslist.get(1);
                    String color3 = colorslist.get(2);
                    System.out.println("colorslist ...  " + color1 + "  " + color2 + "  " + color3);

                    List<String> colorslist1 = Arrays.asList(color1.split(":"));
                    String Color_1 = colorslist1.get(1);
                    // Strips the surrounding quotes: "#112233" becomes #112233, which can be
                    // passed straight to Color.parseColor.
                    String Color_1_1 = Color_1.substring(1, Color_1.length() - 1);

                    List<String> colorslist2 = Arrays.asList(color2.split(":"));
                    String Color2_1 = colorslist2.get(1);
                    String Color22 = Color2_1.substring(1, Color2_1.length() - 1);
                    // After the quotes are removed, "#445566" splits on '#' into "" and "445566",
                    // and index 1 is the bare hex that gets '#' added back below.
                    List<String> colorslist2_1 = Arrays.asList(Color22.split("#"));
                    String Color_2 = colorslist2_1.get(1);
                    System.out.println("Color 2" + Color_2);

                    List<String> colorslist3 = Arrays.asList(color3.split(":"));
                    String Color_4 = colorslist3.get(1);
                    String Color_5 = Color_4.substring(1, Color_4.length() - 1);
                    // The third pair still ends with the closing brace, so two trims are needed.
                    // "#778899"} becomes #778899" and then 778899.
                    String Color_5_3 = Color_5.substring(1, Color_5.length() - 1);
                    System.out.println("Color 3" + Color_5_3);

                    txt_chapname.setTextColor(Color.parseColor("#" + Color_5_3));
                    txt_ptest.setTextColor(Color.parseColor(Color_1_1));
                    img_arrow.setColorFilter(Color.parseColor(Color_1_1));
                    img_nav.setColorFilter(Color.parseColor(Color_1_1));

                    GradientDrawable gd1 = new GradientDrawable();
                    // The first two colours lead and three whites follow, so most of the header
                    // fades to white from the top-right corner.
                    gd1.setColors(new int[]{
                            Color.parseColor(Color_1_1), // start color

                            Color.parseColor("#" + Color_2),
                            Color.parseColor("#ffffff"),
                            Color.parseColor("#ffffff"),
                            Color.parseColor("#ffffff"),

                    });
                    gd1.setGradientType(GradientDrawable.LINEAR_GRADIENT);

                    gd1.setShape(GradientDrawable.RECTANGLE);
                    gd1.setOrientation(GradientDrawable.Orientation.TR_BL);
                    gd1.setGradientCenter(10f, 10f);
                    gd1.setSize(450, 150);

                    rlt_gd.setBackground(gd1);
                }
            }
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }
        // These lists must exist before getchap and getData run, because their callbacks append to
        // them.
        dataList=new ArrayList<>();
        sub_list=new ArrayList<>();
        practiceList=new ArrayList<>();

        // getchap is started before the RecyclerView is looked up. Its callback runs later on the
        // main thread, after onCreate has assigned recyclerView.
        getchap();

        layoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        recyclerView=(RecyclerView)findViewById(R.id.rv_main);
        progressBar=(ProgressBar)findViewById(R.id.pb_home);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        getData();

        // This default listener only hides the sheet, or opens subscriptions when the label is
        // "Subscribe Now". The already-attended branch below replaces it with a listener that
        // opens the score screen.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

                if(btn_yes.getText().toString().equals("Subscribe Now")){
                    Intent intent=new Intent(Chapter.this,Subscriptions.class);
                    intent.putExtra("sabi","chapter");
                    startActivity(intent);
                    finish();
                }
            }
        });

        txt_ptest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, so a null subscr_id (getData not answered, or no
                // subscription parsed) is reported before the missing-exam case is considered.
                if(subscr_id==null) {

                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    txt_cancel.setText("");
                    txt_head2.setTextSize(20);
                    btn_yes.setText("OK");
                    txt_head1.setVisibility(View.GONE);
                    txt_head2.setText(" You Have To Subscribe To Attend Exam ");
                }
                else if(exam_id.equals("")){

                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    txt_head2.setText(" No Active Exam ");
                    txt_head1.setVisibility(View.GONE);
                    txt_head2.setTextSize(20);
                    txt_cancel.setText("");
                    btn_yes.setText("OK");

                }
                else if(subscr_id.equals("")){

                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    txt_cancel.setText("");
                    txt_head2.setTextSize(20);
                    btn_yes.setText("Subscribe Now");
                    txt_head1.setVisibility(View.GONE);
                    txt_head2.setText(" You Have To Subscribe To Attend Exam ");
                }
                else if(is_attended.equals("1")){

                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    txt_cancel.setText("");
                    txt_head2.setTextSize(20);
                    btn_yes.setText("View Result");

                    // The new listener stays in place for the life of the activity, so later taps
                    // on btn_yes open Score with the current exam_id whatever the sheet shows.
                    btn_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(Chapter.this, Score.class);
                            intent.putExtra("exam_id", exam_id);
                            intent.putExtra("subscription_id", subscription_id);
                            intent.putExtra("sabi", "chapter");
                            startActivity(intent);
                            finish();
                        }
                    });
                    txt_head1.setVisibility(View.GONE);
                    txt_head2.setText(" You Have Already Attended The Exam ");

                }
                else {
                    // Both tables are emptied so the exam screen starts without answers or
                    // sections left over from an earlier exam.
                    dbh.deleteall();
                    dbh.deleteallsection();

                    Intent intent = new Intent(Chapter.this, Examcontent.class);
                    intent.putExtra("exam_id", exam_id);
                    // count, duration and the mark fields come from the last practice test parsed
                    // by getData; if that has not answered, the exam_id check above stops before
                    // this point.
                    intent.putExtra("count", count);
                    intent.putExtra("duration", duration);
                    intent.putExtra("sabi", "chapter");
                    intent.putExtra("score","home");
                    intent.putExtra("total_marks", total_marks);
                    intent.putExtra("minus_mark_per_question", minus_mark_per_question);
                    intent.putExtra("mark_per_question", mark_per_question);
                    intent.putExtra("exam", examname);

                    startActivity(intent);
                    finish();
                }
            }
        });


        // The arrow skips the subscription and attendance checks and opens the mock test whenever
        // an exam id is known. Unlike the text button, it does not pass the exam name.
        img_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(exam_id.equals("")){
                    Toast.makeText(Chapter.this,"No Active exam",Toast.LENGTH_SHORT).show();
                }
                else {
                    dbh.deleteall();
                    dbh.deleteallsection();

                    Intent intent = new Intent(Chapter.this, Mocktest.class);
                    intent.putExtra("exam_id", exam_id);
                    intent.putExtra("count", count);
                    intent.putExtra("duration", duration);
                    intent.putExtra("sabi", "chapter");
                    intent.putExtra("score","home");
                    intent.putExtra("total_marks", total_marks);
                    intent.putExtra("minus_mark_per_question", minus_mark_per_question);
                    intent.putExtra("mark_per_question", mark_per_question);

                    startActivity(intent);
                    finish();
                }
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        if (hasFocus) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
    /**
     * Fetches the practice tests and the subscription for the section, stores their values in
     * fields read by the click handlers, and rebuilds the adapter with the has_video value that
     * was found.
     */
    private void getData() {

        Call<ResponseBody> call= RectrofitClient.getInstance().getApi().chapter2(user_id,access_token,device_token,section_id,subscription_id,language_id);
        System.out.println("section_id....  "+section_id+"   "+subscription_id);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    try {
                        String s=response.body().string();
                        JSONObject jsonObject=new JSONObject(s);

                        // The status comes back as the string "true" rather than a boolean; any
                        // other value shows the server's message and leaves the fields unchanged.
                        if(jsonObject.getString("status").equals("true")) {

                            JSONObject object=jsonObject.getJSONObject("data");

                            JSONArray jsonArray=object.getJSONArray("practise_tests");
                            // Every test is added to practiceList, but each pass overwrites the
                            // exam fields, so with tests A and B only B's id and settings remain;
                            // with no tests, exam_id stays "".
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject practiceTest=jsonArray.getJSONObject(i);
                                practiceList.add(practiceTest);

                                System.out.println("json..... "+jsonArray);
                                exam_id=practiceList.get(i).getString("exam_id");
                                is_attended=practiceList.get(i).getString("is_attended");

                                count=practiceList.get(i).getString("total_questions");
                                duration=practiceList.get(i).getString("duration");
                                total_marks=practiceList.get(i).getString("total_marks");
                                minus_mark_per_question=practiceList.get(i).getString("minus_mark_per_question");
                                mark_per_question=practiceList.get(i).getString("mark_per_question");
                                examname=practiceList.get(i).getString("exam");

                                System.out.println(" practise test ......................  "+exam_id+" is attended ....."+is_attended+" is mark_per_question ....."+mark_per_question);
                            }

                            JSONObject subs_custom=object.getJSONObject("subscription");

                            subscr_id=subs_custom.getString("subscription_id");

                            System.out.println("response... "+subs_custom);
                            // The loop runs once per key in the subscription object and adds that
                            // same object each time, so has_video ends up as that object's
                            // has_video value.
                            for (int i=0;i<subs_custom.length();i++){
                                JSONObject subscriptionObject=subs_custom;
                                sub_list.add(subscriptionObject);
                                System.out.println("json..... "+subs_custom);
                                has_video=sub_list.get(i).getString("has_video");
                                System.out.println("has_video......................  "+has_video);

                            }
                        }
                        else{
                            Toast.makeText(Chapter.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }
                    }catch (IOException e) {
                        e.printStackTrace();
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }

                    // Reached after any parse failure as well, so the list is updated whenever
                    // the HTTP call succeeds.
                    adapter = new HomeAdapter(has_video, dataList,Chapter.this);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                // Runs for both successful and unsuccessful HTTP responses, so the placeholder
                // disappears once the server answers in any way.
                shimmerFrameLayout.stopShimmerAnimation();
                shimmerFrameLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                shimmerFrameLayout.stopShimmerAnimation();
                shimmerFrameLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the chapter models for the section and shows them. Because it runs alongside getData,
     * has_video may still be null when this callback builds its adapter, and getData later
     * replaces that adapter.
     */
    public  void getchap(){

        System.out.println("section_id...chck.  "+section_id+"   "+subscription_id+"Language ID....."+language_id);
        RectrofitClient.getInstance()
                .getApi().chapter(section_id,subscription_id,language_id)
                .enqueue(new retrofit2.Callback<HomeBodyResponse>() {
                    @Override
                    public void onResponse(Call<HomeBodyResponse> call, Response<HomeBodyResponse> response) {

                        try{
                            // A null body, data or chapter list throws inside the loop and is
                            // swallowed, so the adapter is still set, possibly with an empty list.
                            for (Data data:response.body().getData().getChapters()) {
                                dataList.add(data);
                            }
                        }catch (NullPointerException e){

                        }
                        adapter = new HomeAdapter(has_video,"",dataList,Chapter.this);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<HomeBodyResponse> call, Throwable t) {
                        // Network failures are only logged, so the list stays empty and the
                        // shimmer keeps running until getData stops it.
                        System.out.println("section_id...chck.22  "+t.toString());
                    }
                });
    }

    @Override
    public void onBackPressed() {
        Intent i=new Intent(Chapter.this,Subject.class);
        startActivity(i);
        finish();
    }
}
