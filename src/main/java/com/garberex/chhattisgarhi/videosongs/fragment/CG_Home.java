/*
 * Builds the home screen as a bare ListView and fills it from two downloads made by
 * AsyncTaskRunner: categories.json is parsed into CG_Categories, and videos.json is kept as raw
 * text. onPostExecute publishes both into the static categorieList and videoResponse together, so
 * other screens read a pair from one successful fetch. A row's position is also its index in
 * categorieList, because the names are added in list order.
 */
package com.garberex.chhattisgarhi.videosongs.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.garberex.chhattisgarhi.videosongs.R;
import com.garberex.chhattisgarhi.videosongs.models.CG_Categories;
import com.garberex.chhattisgarhi.videosongs.viewcontroller.CG_SubCategory;
import com.google.gson.Gson;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * Home: downloads categories.json and videos.json from the app's server ("server_url" in the
 * preferences "mysession", else R.string.server_url) and lists the categories by name. Tapping
 * one opens CG_SubCategory with its "position" in categorieList.
 */
public class CG_Home extends Fragment {

    public static List<CG_Categories> categorieList = new ArrayList<>();
    public static String videoResponse;

    private ListView lvCategories;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lvCategories = new ListView(getContext());
        lvCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), CG_SubCategory.class);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        String server = getContext().getSharedPreferences("mysession", Context.MODE_PRIVATE)
                .getString("server_url", getString(R.string.server_url));
        new AsyncTaskRunner().execute(server);
        return lvCategories;
    }

    private static String download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \\A delimiter makes next() return the whole stream as one token. An empty body
            // has no token, so next() throws, and doInBackground catches that like any other
            // failure.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * Downloads and parses off the main thread; on any failure the list stays empty.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, List<CG_Categories>> {

        /**
         * Written in the background and read in onPostExecute, so videos.json reaches
         * videoResponse only together with its categories.
         */
        private String videos;

        @Override
        protected List<CG_Categories> doInBackground(String... params) {
            try {
                List<CG_Categories> categories = Arrays.asList(
                        new Gson().fromJson(download(params[0] + "categories.json"), CG_Categories[].class));
                // Fetched second: if this download fails, the categories already parsed are
                // discarded too, and nothing is published.
                videos = download(params[0] + "videos.json");
                return categories;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<CG_Categories> categories) {
            // An HTTP error such as 404 makes openStream throw and ends here, leaving the old
            // list, the statics and the adapter untouched.
            if (categories == null) {
                return;
            }
            categorieList = categories;
            videoResponse = videos;
            List<String> names = new ArrayList<>();
            for (CG_Categories category : categories) {
                names.add(category.getCategory_name());
            }
            lvCategories.setAdapter(new ArrayAdapter<>(lvCategories.getContext(), android.R.layout.simple_list_item_1, names));
        }
    }
}
