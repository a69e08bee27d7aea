/*
 * Records audio through the shared AudioPlayer singleton, with one button that toggles between
 * start and stop while a Chronometer shows the elapsed time. AudioPlayer reports back through
 * onCompletion. On success, that method replaces this page with EvidenceEditFragment, passing the
 * recorded file as a single-item ONLINE evidence list. On failure, it stops the timer and resets
 * the button.
 */
package com.jalnetec.copyright.android.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseFragment;
import com.jalnetec.copyright.android.base.widget.AppToolbar;
import com.jalnetec.copyright.android.bean.EvidenceEnum;
import com.jalnetec.copyright.android.bean.EvidenceFile;
import com.jalnetec.copyright.android.component.AudioPlayer;
import com.jalnetec.copyright.android.utils.ToastUtil;

import java.util.ArrayList;

public class RecordFragment extends BaseFragment implements View.OnClickListener, AudioPlayer.Callback {

    private Chronometer mTvTime;
    private ImageView mIvRecord;

    public static RecordFragment newInstance() {
        Bundle args = new Bundle();
        RecordFragment fragment = new RecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isShowLoading() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        mIvRecord = view.findViewById(R.id.iv_record);
        mIvRecord.setOnClickListener(this);
        mTvTime = view.findViewById(R.id.tv_time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: {
                pop();
                break;
            }
            case R.id.iv_record: {
                //录音
                if (!AudioPlayer.getInstance().isRecord()) {
                    mIvRecord.setSelected(true);
                    AudioPlayer.getInstance().startRecord(this);
                    // The base is reset to the current elapsed time before start, so each new
                    // recording counts from zero.
                    mTvTime.setBase(SystemClock.elapsedRealtime());
                    mTvTime.start();
                } else {
                    mIvRecord.setSelected(false);
                    AudioPlayer.getInstance().stopRecord();
                    mTvTime.stop();
                }

                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recording still running when the page closes is dropped and the microphone freed.
        AudioPlayer.getInstance().cancelRecord();
    }

    @Override
    public void onCompletion(Boolean success) {
        // On failure the timer and button are reset here, because stopRecord in onClick is not
        // reached in that case.
        if (success){
            ArrayList<EvidenceFile> files = new ArrayList<>(1);
            files.add(new EvidenceFile(AudioPlayer.getInstance().getPath()));
            // startWithPop removes this page, so going back from the editor does not return to the
            // recorder.
            startWithPop(EvidenceEditFragment.newInstance(EvidenceEnum.ONLINE.name, files));
        }else {
            mTvTime.stop();
            mIvRecord.setSelected(false);
            ToastUtil.showToast("录音失败",false);
        }
    }
}
