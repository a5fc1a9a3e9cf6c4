/*
 * Shows the sub-categories of one category picked on the home screen as a vertical list of cards,
 * with a banner ad placed in the layout's banner container. The category is looked up in CG_Home's
 * static category list using the "position" extra. Its sub-category list is copied in reverse and
 * handed to an inner adapter. Each card's click either opens CG_VideoList directly or first shows
 * an interstitial, depending on how much time has passed since the timestamp kept by
 * CG_Preferences. The sub-category's unique id and name are passed on as "unique_id" and "title".
 */
package com.garberex.chhattisgarhi.videosongs.viewcontroller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.chhattisgarhi.videosongs.R;
import com.garberex.chhattisgarhi.videosongs.fragment.CG_Home;
import com.garberex.chhattisgarhi.videosongs.helper.CG_Preferences;
import com.garberex.chhattisgarhi.videosongs.helper.InterstitialUtils;
import com.garberex.chhattisgarhi.videosongs.models.CG_SubVideos;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CG_SubCategory extends AppCompatActivity {


    private RecyclerView rvSubCategories;
    List<CG_SubVideos> subCategories;
    private SubCategoryAdapter subCategoryAdapter;

    /**
     * Index into CG_Home.categorieList taken from the "position" extra; it is -1 when the extra is
     * absent.
     */
    int index = 0;
    private AdView adView;

    /**
     * The "mysession" preferences file; the banner placement id is read from it under the key
     * "facebookbanner".
     */
    SharedPreferences preferences;


    @Override
    public void onDestroy() {
        // Releases the banner created in onCreate; the null check covers the activity being
        // destroyed before onCreate assigned it.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cg_activity_subcategory);


        preferences = getSharedPreferences("mysession", Context.MODE_PRIVATE);


        // Instantiate an AdView object.
        adView = new com.facebook.ads.AdView(this, preferences.getString("facebookbanner",""), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        // The caller must pass a valid position, because this index is used directly with get on
        // CG_Home's static list in the next lines.
        index = getIntent().getIntExtra("position",-1);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // CG_Home.categorieList must already be filled when this activity starts, since the title
        // and the sub-categories both come from it.
        toolbar.setTitle(CG_Home.categorieList.get(index).getCategory_name());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Runs before setAdapter below because it is what assigns rvSubCategories.
        initRecyclerView();
        subCategories=CG_Home.categorieList.get(index).getSub_categories();
        // Reverses a copy, leaving CG_Home's list as it is, so entries show last to first every
        // time. A null list goes to the adapter as it is.
        if (subCategories != null) {
            subCategories=new ArrayList<>(subCategories);
            Collections.reverse(subCategories);
        }
        // The adapter may receive null here; getItemCount handles that case.
        subCategoryAdapter=new SubCategoryAdapter(subCategories);
        rvSubCategories.setAdapter(subCategoryAdapter);




    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen. The switch then falls through to the
            // superclass call.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void initRecyclerView(){
        rvSubCategories=findViewById(R.id.rvSubCategories);
        // Vertical single-column layout, so sub-categories stack as full-width cards.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getApplicationContext());
        rvSubCategories.setLayoutManager(linearLayoutManager);

    }



    /**
     * Binds sub-category entries to card rows and routes clicks to CG_VideoList. Its itemList
     * starts as the reversed copy and can be replaced by updateData.
     */
    class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> {
        List<CG_SubVideos> itemList;

        SubCategoryAdapter(List<CG_SubVideos> itemList) {
            this.itemList = itemList;

        }

        @Override
        public SubCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cg_list_subcategory_titles, parent, false);
            return new SubCategoryAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final SubCategoryAdapter.ViewHolder holder, int position) {
            // The bold font is loaded from assets again on every bind rather than once per
            // adapter.
            Typeface typeface=Typeface.createFromAsset(getAssets(),"fonts/Roboto Bold.ttf");
            holder.txtMainHeading.setTypeface(typeface);
            holder.txtMainHeading.setText(itemList.get(position).getCategory_name());
            Log.e("$$$",itemList.get(position).getTimestamp());
            // Because this starts on every bind, rows slide up each time they scroll into view,
            // not only on first display.
            Animation animSlideUp= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.cg_anim_slide_up);
            holder.txtMainHeading.startAnimation(animSlideUp);

            // Position is copied into a final local so the listener can use it. The listener reads
            // itemList at click time, so it sees whichever list is current then.
            final int i=position;
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Show the ad
                    long currentTime = System.currentTimeMillis();
                    // Elapsed milliseconds since the stored timestamp decide the path. Above
                    // InterstitialUtils.TIME_INTERVAL the interstitial is shown and the next
                    // screen opens only from onAdClosed; otherwise the next screen opens at once.
                    if((currentTime - CG_Preferences.getCurrentTimeStamp(CG_SubCategory.this)) > InterstitialUtils.TIME_INTERVAL){

                        // conditions satisfied show the ad

                        InterstitialUtils.getSharedInstance().showInterstitialAd(new InterstitialUtils.AdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                Intent intent=new Intent(getApplicationContext(),CG_VideoList.class);
                                intent.putExtra("unique_id",itemList.get(i).getUnique_id());
                                intent.putExtra("title",itemList.get(i).getCategory_name());
                                startActivity(intent);
                            }
                        });
                    }else{
                        // within the interval since the last ad, open directly
                        Intent intent=new Intent(getApplicationContext(),CG_VideoList.class);
                        intent.putExtra("unique_id",itemList.get(i).getUnique_id());
                        intent.putExtra("title",itemList.get(i).getCategory_name());
                        startActivity(intent);
                    }

                }
            });


            // Cycles five backgrounds by position; for example, position 7 gives 7 % 5 = 2, which
            // selects cg_bg3.
            switch(position%5){
                case 0:
                    holder.imgBgCard.setBackgroundResource(R.drawable.cg_bg1);
                    break;
                case 1:

                    holder.imgBgCard.setBackgroundResource(R.drawable.cg_bg2);
                    break;
                case 2:

                    holder.imgBgCard.setBackgroundResource(R.drawable.cg_bg3);
                    break;
                case 3:

                    holder.imgBgCard.setBackgroundResource(R.drawable.cg_bg4);
                    break;
                case 4:

                    holder.imgBgCard.setBackgroundResource(R.drawable.cg_bg5);
                    break;
                default:

                    holder.imgBgCard.setBackgroundResource(R.drawable.cg_bg1);
                    break;

            }
        }

        @Override
        public int getItemCount() {
            // A null list shows a toast on every call and reports zero rows, so the list stays
            // empty instead of failing.
            if (itemList == null) {
                Toast.makeText(getApplicationContext(), "Please re-open this app", Toast.LENGTH_SHORT).show();
                return 0;
            } else {
                return itemList.size();
            }

        }


        class ViewHolder extends RecyclerView.ViewHolder {

            TextView txtMainHeading;
            CardView cardView;
            ImageView imgBgCard;

            public ViewHolder(View v) {
                super(v);
                txtMainHeading = v.findViewById(R.id.txtMainHeading);
                cardView = v.findViewById(R.id.cardViewHome);
                imgBgCard = v.findViewById(R.id.imgBg);

            }
        }
        /**
         * Rebuilds itemList from the given original: an empty term copies everything, otherwise it
         * keeps names containing the term. The original list is never modified.
         */
        private void updateData(List<CG_SubVideos> original, String term){
            List<CG_SubVideos> filterData = new ArrayList<CG_SubVideos>();
            if(term.length() == 0) {
                filterData.addAll( original );
            } else {
                for(CG_SubVideos sub : original){
                    // Only the name is lowercased and the term is used as given, so the match is
                    // exact-case for the term's letters.
                    if(sub.getCategory_name().toLowerCase().contains(term)){
                        filterData.add(sub);
                    }
                }
            }
            itemList = filterData ;
            notifyDataSetChanged();
        }

    }





}
