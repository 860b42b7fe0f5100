/*
 * Launches a full-screen activity that plays one video. intentTo puts the URL, title and online
 * flag into the launch intent under private keys, and onCreate reads them back under the same
 * keys. onCreate then makes a VideoView with playback controls the whole content and starts
 * playback at once.
 */
package com.example.yyt_community_plugin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/** Plays one video full screen, from a URL (online) or a local file path. */
public class VideoActivity extends Activity {

    private static final String EXTRA_URL = "video_url";
    private static final String EXTRA_TITLE = "video_title";
    private static final String EXTRA_ONLINE = "video_online";

    public static void intentTo(Context context, String url, String title, boolean online) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_ONLINE, online);
        // Starting an activity from a context that is not an activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK because there is no current task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        String url = getIntent().getStringExtra(EXTRA_URL);
        // An online source is parsed as a URI, and anything else is treated as a file path; a
        // missing flag counts as local.
        if (getIntent().getBooleanExtra(EXTRA_ONLINE, false)) {
            videoView.setVideoURI(Uri.parse(url));
        } else {
            videoView.setVideoPath(url);
        }
        videoView.start();
    }
}
