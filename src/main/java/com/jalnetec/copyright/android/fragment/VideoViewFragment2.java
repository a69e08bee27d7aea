/*
 * Plays one video whose path comes from the fragment arguments. newInstance packs an image path
 * and a video path into a Bundle, onCreate reads both back, and initView passes the video path to
 * the JzvdStd player. Playback is released when the fragment pauses, and back presses go to the
 * player first.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;
import com.jalnetec.copyright.android.base.widget.AppToolbar;

public class VideoViewFragment2 extends BaseSimpleFragment {
    private static final String BUNDLE_IMAGE_PATH = "bundle_image_path";
    private static final String BUNDLE_VIDEO_PATH = "bundle_video_path";
    private static final String TAG = VideoViewFragment2.class.getSimpleName();

    private String mImagePath;

    private String mVideoPath;


    public static VideoViewFragment2 newInstance(String imagePath,String videoPath) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_IMAGE_PATH,imagePath);
        args.putString(BUNDLE_VIDEO_PATH,videoPath);
        VideoViewFragment2 fragment = new VideoViewFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are absent when the fragment is built without newInstance, and both paths then
        // stay null.
        if (bundle != null) {
            mImagePath = bundle.getString(BUNDLE_IMAGE_PATH);
            mVideoPath = bundle.getString(BUNDLE_VIDEO_PATH);
        }
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_view2;
    }

    @Override
    protected void initView(View view) {
        JzvdStd videoView = view.findViewById(R.id.video_play_view);
        videoView.setUp(mVideoPath, null, 1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every Jzvd player, not only this one, so leaving the screen stops playback.
        Jzvd.releaseAllVideos();
    }

    @Override
    public boolean onBackPressedSupport() {
        // When the player consumes the back press, for example by leaving full screen, the
        // fragment stays. Otherwise the base class handles it.
        if (Jzvd.backPress()) {
            return true;
        }
        return super.onBackPressedSupport();
    }
}
