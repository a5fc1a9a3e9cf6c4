/*
 * Loads and shows, in a two-column grid, the videos of one category identified by the "unique_id"
 * extra. An AsyncTask parses the JSON text held in CG_Home.videoResponse off the UI thread. It
 * keeps the entries whose category id matches, rewrites 13-digit timestamps as date strings, and
 * sorts them oldest first. It then builds the adapter on the UI thread while a progress dialog
 * covers the wait. The search box in the menu filters titles against the full sorted list. Tapping
 * a video opens CG_PlayVideo with its id and title, sometimes after an interstitial chosen by the
 * same elapsed-time check used elsewhere.
 */
package com.garberex.chhattisgarhi.videosongs.viewcontroller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garberex.chhattisgarhi.videosongs.CG_App;
import com.garberex.chhattisgarhi.videosongs.R;
import com.garberex.chhattisgarhi.videosongs.fragment.CG_Home;
import com.garberex.chhattisgarhi.videosongs.helper.CG_Preferences;
import com.garberex.chhattisgarhi.videosongs.helper.InterstitialUtils;
import com.garberex.chhattisgarhi.videosongs.models.CG_VideoData;
import com.garberex.chhattisgarhi.videosongs.models.CG_Videos;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CG_VideoList extends AppCompatActivity {
    private RecyclerView rvVideoData;
    private VideoDataAdapter videoDataAdapter;
    /**
     * Half the screen width in pixels, computed in onCreate.
     */
    int newWidth;
    String unique_id;
    String title;
    /**
     * Static, so one copy is shared across instances; onCreate resets both lists before each load.
     */
    public static List<CG_Videos> videosList;
    public static List<CG_Videos> categoryvideos;
    Date d1;
    Date d2;
    public SweetAlertDialog pDialog;
    String response;
    /**
     * The full sorted category list that searches filter from; it is set by the background task,
     * so it stays null until loading finishes.
     */
    public List<CG_Videos> filtervideos;
    MenuItem myActionMenuItem;
    SearchView searchView;

    SharedPreferences preferences;

    public static String TAG = "VideoDataActivity";

    private AdView adView;
    ProgressDialog progressDialog;

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Closes the dialog of a list still loading; onPostExecute's later dismiss then does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cg_activity_videolist);

        preferences = getSharedPreferences("mysession", Context.MODE_PRIVATE);



        // Instantiate an AdView object.
        adView = new com.facebook.ads.AdView(this, preferences.getString("facebookbanner",""), AdSize.BANNER_HEIGHT_50);

// Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

// Add the ad view to your activity layout
        adContainer.addView(adView);

// Request an ad
        adView.loadAd();

        // Matched against each video's category id in doInBackground; it must not be null, because
        // equals is called on it.
        unique_id=getIntent().getStringExtra("unique_id");
        title=getIntent().getStringExtra("title");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // For example, a 1080-pixel-wide display gives 540.
        newWidth=width/2;


        // Fresh lists here mean nothing from a previous opening of this screen is shown.
        videosList=new ArrayList<>();
        categoryvideos=new ArrayList<CG_Videos>();
        initRecyclerView();
        // Without a stored response no task runs, no adapter is set and the search listener does
        // nothing.
        if(CG_Home.videoResponse!=null){
            response=CG_Home.videoResponse;
            new AsyncTaskRunner().execute("dd");

        }



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cg_menu_search, menu);
        myActionMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) myActionMenuItem.getActionView();

        searchView.setQueryHint("Search Videos...");
        // Opens the search field expanded as soon as the menu is built.
        searchView.setIconified(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting only closes and collapses the search field; filtering already
                // happened in onQueryTextChange.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                myActionMenuItem.collapseActionView();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // the adapter exists only once the videos have been loaded
                if (videoDataAdapter != null) {
                    // Passing the full list each time means every keystroke filters from scratch,
                    // and clearing the text restores all videos.
                    videoDataAdapter.updateData(filtervideos, s);
                }
                return true;
            }
        });

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void initRecyclerView() {
        rvVideoData = findViewById(R.id.rvVideoData);
        // Two vertical columns whose items may differ in height.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvVideoData.setLayoutManager(staggeredGridLayoutManager);

    }



    class VideoDataAdapter extends RecyclerView.Adapter<VideoDataAdapter.ViewHolder> {
        List<CG_Videos> itemList;

        VideoDataAdapter(List<CG_Videos> itemList) {
            this.itemList = itemList;
        }

        @Override
        public VideoDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cg_list_video_data, parent, false);
            return new VideoDataAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final VideoDataAdapter.ViewHolder holder, int position) {


            // Loads the high-quality thumbnail and falls back to the low-quality one if that
            // fails. A placeholder shows while loading, and both original and transformed images
            // are cached on disk.
            Glide.with(getApplicationContext())
                    .load(buildHighUrl(itemList.get(position).getVideoId()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(Glide.with(getApplicationContext()).load(buildLowUrl(itemList.get(position).getVideoId())))
                    .placeholder(R.drawable.cg_loding)
                    .into(holder.imageView);



            holder.tv_title.setText(itemList.get(position).getTitle());

            // The click handler reads itemList at click time with this index, so it follows the
            // list current when tapped.
            final int i=position;
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Show the ad
                    long currentTime = System.currentTimeMillis();
                    // Over InterstitialUtils.TIME_INTERVAL milliseconds since the stored
                    // timestamp, the player opens only after the ad closes; otherwise it opens at
                    // once.
                    if((currentTime - CG_Preferences.getCurrentTimeStamp(CG_VideoList.this)) > InterstitialUtils.TIME_INTERVAL){

                        // conditions satisfied show the ad

                      InterstitialUtils.getSharedInstance().showInterstitialAd(new InterstitialUtils.AdCloseListener() {
                          @Override
                          public void onAdClosed() {
                              Intent intent=new Intent(getApplicationContext(),CG_PlayVideo.class);
                              intent.putExtra("video_id",itemList.get(i).getVideoId());
                              intent.putExtra("video_title",itemList.get(i).getTitle());
                              startActivity(intent);
                          }
                      });
                    }else{
                        // within the interval since the last ad, open directly
                        Intent intent=new Intent(getApplicationContext(),CG_PlayVideo.class);
                        intent.putExtra("video_id",itemList.get(i).getVideoId());
                        intent.putExtra("video_title",itemList.get(i).getTitle());
                        startActivity(intent);
                    }


                }
            });



        }

        @Override
        public int getItemCount() {
            // A null list shows a toast on every call and yields zero items.
            if (itemList == null) {
                Toast.makeText(getApplicationContext(), "Please re-open this app", Toast.LENGTH_SHORT).show();
                return 0;
            } else {
                return itemList.size();
            }

        }
        /**
         * Builds a new list from the original, so filtered results never shrink the source. An
         * empty term copies all entries.
         */
        private void updateData(List<CG_Videos> original, String term){
            List<CG_Videos> filterData = new ArrayList<CG_Videos>();
            if(term.length() == 0) {
                filterData.addAll( original );
            } else {

                for(CG_Videos post : original){

                    // Both sides are lowercased, making the title match case-insensitive.
                    if(post.getTitle().toLowerCase().contains(term.toLowerCase())){
                        filterData.add(post);
                    }



                }
            }
            itemList = filterData ;
            notifyDataSetChanged();
        }
        class ViewHolder extends RecyclerView.ViewHolder {



            ImageView imageView;
            TextView tv_title;
            CardView cardView;


            public ViewHolder(View v) {
                super(v);

                cardView = v.findViewById(R.id.cardViewHome);
                imageView=v.findViewById(R.id.iv_image);
                tv_title=v.findViewById(R.id.tv_title);

            }

        }

    }

    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private String resp;

        @Override
        protected String doInBackground(String... params) {

            // Runs off the UI thread; the whole response is parsed into CG_VideoData and its
            // videos replace videosList.
            videosList = new Gson().fromJson(response, CG_VideoData.class).getVideos();
            categoryvideos=new ArrayList<CG_Videos>();
            for(int i=0;i<videosList.size();i++)
            {
                // Only entries of this category are kept; others are left as they are, timestamps
                // included.
                if(unique_id.equals(videosList.get(i).getCategory_id())){
                    // 13-digit timestamps are epoch milliseconds; convert to a date string
                    if((videosList.get(i).getTimestamp().length()==13)){
                        // A 13-digit value such as "1234567890123" becomes "1234567890.123",
                        // parses to 1234567890.123 and truncates to 1234567890 seconds.
                        // Epoch2DateString then formats that in the same pattern the sort parses.
                        String tsstring=Epoch2DateString((long)Double.parseDouble(addChar(videosList.get(i).getTimestamp(),'.',10)), "yyyy-MM-dd HH:mm:ss");
                        videosList.get(i).setTimestamp(tsstring);


                    }

                    categoryvideos.add(videosList.get(i));
                }

            }


            // Parses both timestamps with the date pattern and compares them as dates, giving
            // ascending order, oldest first.
            Collections.sort(categoryvideos, new Comparator<CG_Videos>()
            {
                @Override
                public int compare(CG_Videos lhs, CG_Videos
                        rhs) {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


                    try {
                        d1 = f.parse(lhs.getTimestamp());
                        d2 = f.parse(rhs.getTimestamp());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    return d1.compareTo(d2);

                }
            });

            // This is the same list object as categoryvideos, not a copy; filtering stays safe
            // because updateData never alters its input.
            filtervideos=categoryvideos;


            return resp;
        }


        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after the background work. It dismisses the dialog shown in
            // onPreExecute and only then creates the adapter, which enables search.
            progressDialog.dismiss();
            videoDataAdapter=new VideoDataAdapter(categoryvideos);
            rvVideoData.setAdapter(videoDataAdapter);

        }


        @Override
        protected void onPreExecute() {


            // Shown on the UI thread before doInBackground starts and kept in the field so
            // onDestroy can also close it.
            progressDialog = ProgressDialog.show(CG_VideoList.this,
                    "ProgressDialog",
                    "Loading...");

        }
    }
    public void setupProgress() {

        // Shows a non-cancelable spinner dialog stored in pDialog; whoever shows it must also
        // dismiss it.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#D81B60"));
        pDialog.setTitleText("Downloading Templates");
        pDialog.setCancelable(false);
        pDialog.show();
    }
    public static String addChar(String str, char ch, int position) {
        // Inserts ch before index position; for example, ("1234567890123", '.', 10) gives
        // "1234567890.123". The string must have at least position characters.
        return str.substring(0, position) + ch + str.substring(position);
    }
    public static String Epoch2DateString(long epoch, String dateFormat){
        // The input is in seconds and is multiplied by 1000 because Date takes milliseconds;
        // formatting uses the device's default time zone.
        Date date = new Date(epoch*1000L);
        // Format of the date defined in the input String
        SimpleDateFormat dateFormat1 = new SimpleDateFormat(dateFormat);
        return dateFormat1.format(date);
    }


    /**
     * Fills the thumbnail_high string resource's placeholder with the video id, using the context
     * returned by CG_App.getContext; buildLowUrl does the same with thumbnail_low.
     */
    private static String buildHighUrl(String videoId) {
        return CG_App
                .getContext()
                .getResources()
                .getString(R.string.thumbnail_high, videoId);
    }

    private static String buildLowUrl(String videoId) {
        return CG_App
                .getContext()
                .getResources()
                .getString(R.string.thumbnail_low, videoId);
    }


}
