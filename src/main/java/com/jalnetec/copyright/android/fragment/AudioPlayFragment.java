/*
 * Plays one audio file whose path arrives in the fragment arguments, with a play/pause button, a
 * position label, a total-duration label and a seek bar. initView creates a MediaPlayer and
 * prepares it asynchronously, and the prepared callback fills in the duration. Pressing play
 * starts the player and calls show, which starts a loop of mShowProgress ticks that refresh the
 * seek bar and label about once per second while playing. Pause and completion call hide, which
 * stops the loop, and onDestroy stops and releases the player.
 */
package com.jalnetec.copyright.android.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseFragment;
import com.jalnetec.copyright.android.base.widget.AppToolbar;

import java.io.IOException;
import java.util.Formatter;
import java.util.Locale;

public class AudioPlayFragment extends BaseFragment implements View.OnClickListener {

    private static final String BUNDLE_PATH = "bundle_path";

    public static AudioPlayFragment newInstance(String path) {

        Bundle args = new Bundle();
        args.putString(BUNDLE_PATH, path);
        AudioPlayFragment fragment = new AudioPlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String mAudioPath;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // mAudioPath stays null when no arguments were set.
            mAudioPath = bundle.getString(BUNDLE_PATH);
        }
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_audio_play;
    }

    private ImageView mIvPlay;
    private TextView mTvProgress;
    private TextView mTvDuration;
    private SeekBar mSeekBar;
    /**
     * True while the tick loop is active; show and hide flip it so the loop is started and removed
     * once each.
     */
    private boolean mShowing;
    private boolean mDragging;
    private Handler mHandler = new Handler();
    private MediaPlayer mPlayer;
    /**
     * Total length in milliseconds, 0 until onPrepared runs; setProgress skips the seek bar while
     * it is 0 to avoid dividing by zero.
     */
    private int mDuration;
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        mIvPlay = view.findViewById(R.id.iv_play);
        mIvPlay.setOnClickListener(this);
        mTvProgress = view.findViewById(R.id.tv_progress);
        mTvDuration = view.findViewById(R.id.tv_duration);
        mSeekBar = view.findViewById(R.id.seek_bar);
        // The seek bar works in thousandths of the track rather than milliseconds; setProgress
        // scales the position to that range.
        mSeekBar.setMax(1000);
        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mAudioPath);
            // Preparation finishes later, in the prepared callback; until then mDuration is 0 and
            // the duration label is unset.
            mPlayer.prepareAsync();
            mPlayer.setOnCompletionListener(mCompletionListener);
            mPlayer.setOnPreparedListener(mPreparedListener);
        } catch (IOException e) {
            e.printStackTrace();
            // A file that can't be opened can't be played.
            mIvPlay.setEnabled(false);
        }
        mFormatBuilder = new StringBuilder();
        // The Formatter appends into mFormatBuilder, which stringForTime empties before each use.
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        setState(1);
    }

    private void show() {
        if (!mShowing) {
            // Refreshes the display at once on the first show; later calls skip this and rely on
            // the posted tick.
            setProgress();
            mShowing = true;
        }
        if (mPlayer.isPlaying()) {
            mIvPlay.setImageResource(R.drawable.ic_audio_pause);
        } else {
            mIvPlay.setImageResource(R.drawable.ic_audio_play);
        }
        post(mShowProgress);
    }

    private int setProgress() {
        if (mPlayer == null || mDragging) {
            return 0;
        }
        long position = mPlayer.getCurrentPosition();
        if (mSeekBar != null && mDuration > 0) {
            // Example: at 30,000 ms of a 120,000 ms track, 1000 * 30000 / 120000 = 250, a quarter
            // of the bar. The 1000L keeps the product in long range.
            long pos = 1000L * position / mDuration;
            mSeekBar.setProgress((int) pos);
        }
        if (mTvProgress != null) {
            mTvProgress.setText(stringForTime((int) position));
        }
        return (int) position;
    }

    public void hide() {
        if (mShowing) {
            // Removing the pending tick stops the loop; mShowProgress would also stop on its own
            // once mShowing is false.
            mHandler.removeCallbacks(mShowProgress);
            mShowing = false;
        }
        mIvPlay.setImageResource(R.drawable.ic_audio_play);
    }

    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            // Rewinds, then resets the button and display, so the next play press starts from the
            // beginning.
            mPlayer.seekTo(0);
            hide();
            setProgress();
        }
    };

    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mDuration = mPlayer.getDuration();
            mTvDuration.setText(stringForTime(mDuration));
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                pop();
                break;
            case R.id.iv_play:
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    hide();
                } else {
                    mPlayer.start();
                    show();
                }
                break;
        }
    }

    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        public void onStartTrackingTouch(SeekBar bar) {
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        }

        public void onStopTrackingTouch(SeekBar bar) {
        }
    };

    private final Runnable mShowProgress = new Runnable() {
        public void run() {
            int pos = setProgress();
            if (!mDragging && mShowing && mPlayer.isPlaying()) {
                // Waits until the next whole second of playback: at 12,345 ms the delay is 1000 -
                // 345 = 655 ms, so the label updates as the seconds count rolls over.
                mHandler.postDelayed(mShowProgress, 1000 - (pos % 1000));
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            // hide removes pending ticks before release, so no tick calls the released player.
            hide();
            mPlayer.stop();
            mPlayer.release();
        }
    }

    private String stringForTime(int timeMs) {
        // Example: 3,725,000 ms is 3725 s, giving 1 hour, 2 minutes and 5 seconds, shown as
        // 1:02:05; 65,000 ms has no hours and shows 01:05. Minutes wrap at 60 because whole hours
        // are counted separately.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
}
