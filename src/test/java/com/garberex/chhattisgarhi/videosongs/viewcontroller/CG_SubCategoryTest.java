/*
 * Seeds CG_Home.categorieList directly, then opens CG_SubCategory at position 0. It checks the
 * title, the banner, row order, styling and colours, and taps through to CG_VideoList. Rows are
 * read as RecyclerView children after setup, so the layout must already have placed them.
 */
package com.garberex.chhattisgarhi.videosongs.viewcontroller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.ads.AdView;
import com.garberex.chhattisgarhi.videosongs.R;
import com.garberex.chhattisgarhi.videosongs.fragment.CG_Home;
import com.garberex.chhattisgarhi.videosongs.helper.CG_Preferences;
import com.garberex.chhattisgarhi.videosongs.models.CG_Categories;
import com.google.gson.Gson;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CG_SubCategoryTest {

    @Before
    public void categories() {
        // Gson's fromJson on a string parses leniently, which allows the single quotes. The data
        // is one category with two subcategories, Old then New.
        CG_Home.categorieList = Arrays.asList(new Gson().fromJson("[{'category_name':'Songs','sub_categories':["
                + "{'category_name':'Old','unique_id':'u1','timestamp':'1'},"
                + "{'category_name':'New','unique_id':'u2','timestamp':'2'}]}]", CG_Categories[].class));
    }

    private CG_SubCategory open() {
        // Index 0 in categorieList, the only category set up here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CG_SubCategory.class).putExtra("position", 0);
        return Robolectric.buildActivity(CG_SubCategory.class, intent).setup().get();
    }

    private static View row(CG_SubCategory a, int n) {
        // getChildAt counts laid-out children, so n is the on-screen row, which here is also the
        // adapter position.
        return ((RecyclerView) a.findViewById(R.id.rvSubCategories)).getChildAt(n);
    }

    private static int background(View row) {
        // Reads the top-left pixel of the row's background bitmap, so the colour checks compare
        // exact ARGB values.
        return ((BitmapDrawable) row.findViewById(R.id.imgBg).getBackground()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void listsSubcategoriesLastToFirstEveryTime() {
        CG_SubCategory a = open();
        assertEquals("Songs", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(((LinearLayout) a.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

        TextView heading = row(a, 0).findViewById(R.id.txtMainHeading);
        // New is second in the JSON but first on screen, because rows run from last to first.
        assertEquals("New", heading.getText().toString());
        assertNotSame(Typeface.DEFAULT, heading.getTypeface());
        RecyclerView.Adapter adapter = ((RecyclerView) a.findViewById(R.id.rvSubCategories)).getAdapter();
        // Binds a new holder directly, so the check sees what binding itself sets on the heading.
        RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) a.findViewById(R.id.rvSubCategories), 0);
        adapter.bindViewHolder(holder, 0);
        assertNotNull(holder.itemView.findViewById(R.id.txtMainHeading).getAnimation());
        assertEquals(0xFF8E1B1B, background(row(a, 0)));
        assertEquals(0xFF1A3D7C, background(row(a, 1)));

        // a second opening shows the same order and leaves CG_Home's list alone
        TextView again = row(open(), 0).findViewById(R.id.txtMainHeading);
        assertEquals("New", again.getText().toString());
        assertEquals("Old", CG_Home.categorieList.get(0).getSub_categories().get(0).getCategory_name());

        // The up arrow finishes the activity.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    public void categoryWithoutSubcategoriesOpensEmpty() {
        // Without a sub_categories key Gson leaves the list null; the screen must still open, with
        // zero rows.
        CG_Home.categorieList = Arrays.asList(new Gson().fromJson("[{'category_name':'Empty'}]", CG_Categories[].class));
        assertEquals(0, ((RecyclerView) open().findViewById(R.id.rvSubCategories)).getAdapter().getItemCount());
    }

    @Test
    public void tapOpensVideoListWithOrWithoutAnAdDue() {
        CG_SubCategory a = open();
        // no interstitial shown yet: one is due, none loads here, so the list opens at once
        row(a, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CG_VideoList.class.getName(), next.getComponent().getClassName());
        // Row 0 is New, so its unique_id u2 and its name are passed on as the list's id and title.
        assertEquals("u2", next.getStringExtra("unique_id"));
        assertEquals("New", next.getStringExtra("title"));

        // A stamp of now puts the last interstitial well within InterstitialUtils.TIME_INTERVAL,
        // so no ad is due and the tap goes straight through.
        CG_Preferences.setCurrentTimeStamp(a, System.currentTimeMillis());
        // Row 1 is Old, whose id is u1.
        row(a, 1).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(CG_VideoList.class.getName(), next.getComponent().getClassName());
        assertEquals("u1", next.getStringExtra("unique_id"));
        assertEquals("Old", next.getStringExtra("title"));
    }
}
