package com.garberex.chhattisgarhi.videosongs.models;

import java.util.List;

/**
 * The whole of videos.json: {"videos": [...]}.
 */
public class CG_VideoData {

    private List<CG_Videos> videos;

    public List<CG_Videos> getVideos() {
        return videos;
    }
}
