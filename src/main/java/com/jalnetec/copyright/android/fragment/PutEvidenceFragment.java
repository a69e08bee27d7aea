/*
 * Entry screen for adding evidence by picking pictures, videos, audio or documents, or by
 * capturing online. Each click first checks the cached auth flag: users who are not authenticated
 * get a certification dialog, and the rest are asked for storage permissions before handleClick
 * runs. handleClick records the evidence kind in mEvidenceEnum and starts a picker, a bottom sheet
 * or another screen. onActivityResult turns the result into paths through getFileByIntent, wraps
 * each path in an EvidenceFile and opens EvidenceEditFragment with the kind's name. Capture paths
 * reach mCapturePath and mVideoPath through helper callbacks and are read back when the capture
 * result arrives.
 */
package com.jalnetec.copyright.android.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.TextView;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseSimpleFragment;
import com.jalnetec.copyright.android.base.widget.AppToolbar;
import com.jalnetec.copyright.android.bean.EvidenceEnum;
import com.jalnetec.copyright.android.bean.EvidenceFile;
import com.jalnetec.copyright.android.databinding.FragmentPutEvidenceBinding;
import com.jalnetec.copyright.android.utils.FileUtils;
import com.jalnetec.copyright.android.utils.PickImageHelper;
import com.jalnetec.copyright.android.utils.ToastUtil;
import com.jalnetec.copyright.android.utils.cache.CacheManager;
import com.jalnetec.copyright.android.widget.AuthDialogFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PutEvidenceFragment extends BaseSimpleFragment<FragmentPutEvidenceBinding>
        implements View.OnClickListener {

    private static final String TAG = PutEvidenceFragment.class.getSimpleName();

    /**
     * getFileByIntent branches on these codes; 100 and 101 have no branch of their own and fall
     * into the Matisse branch.
     */
    private static final int REQUEST_CODE_PICTURE = 100;
    private static final int REQUEST_CODE_VIDEO = 101;
    private static final int REQUEST_CODE_FILE = 102;
    private static final int REQUEST_CODE_CAPTURE = 103;
    private static final int REQUEST_CODE_CAPTURE_VIDEO = 104;

    /**
     * Set by each branch that leads to a result and read in onActivityResult; the record and web
     * branches leave it unchanged.
     */
    private EvidenceEnum mEvidenceEnum;
    /**
     * Built on the first showOnlineTypeDialog call and reused after that.
     */
    private BottomSheetDialog mSheetDialog;

    /**
     * Filled by the capture callbacks so getFileByIntent can find the file that was just written.
     */
    private String mCapturePath;
    private String mVideoPath;

    private RxPermissions mRxPermissions;
    private Disposable mDisposable;
    /**
     * Created on the first showTipDialog call and reused after that.
     */
    private AuthDialogFragment authDialogFragment;

    public static PutEvidenceFragment newInstance() {
        Bundle args = new Bundle();
        PutEvidenceFragment fragment = new PutEvidenceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_put_evidence;
    }

    @Override
    protected String setupTitle() {
        return "存证取证";
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        // The title is a centered TextView of size 18 instead of the default title.
        mTitleView = toolbar.creatCenterView(TextView.class);
        mTitleView.setTextSize(18);
        mTitleView.setTextColor(getResources().getColor(R.color.colorTextPrimary));
        mTitleView.setText(setupTitle());
        toolbar.build();
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        return true;
    }

    @Override
    protected boolean isEnableBinding() {
        return true;
    }

    @Override
    protected void initView(View view) {
        // Every clickable view bound in the layout reports to onClick.
        mBinding.setOnClickListener(this);
        mRxPermissions = new RxPermissions(this);
    }

    @Override
    public void onClick(View v) {
        // The auth flag is checked again on every click, so a user who finishes certification can
        // continue without rebuilding the screen.
        if (!CacheManager.getInstance().isAuth()) {
            showTipDialog();
        } else {
            // Storage read and write permissions are requested before any picker opens;
            // handleClick is passed in as the action to run.
            requestPermission(() -> handleClick(v),
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.fl_picture:
                mEvidenceEnum = EvidenceEnum.COPYRIGHT;
                // Both the picture and video pickers get 9 as their count argument.
                PickImageHelper.pickImage(this, REQUEST_CODE_PICTURE, 9);
                break;
            case R.id.fl_video:
                mEvidenceEnum = EvidenceEnum.COPYRIGHT;
                PickImageHelper.pickVideo(this, REQUEST_CODE_VIDEO, 9);
                break;
            case R.id.fl_audio:
                mEvidenceEnum = EvidenceEnum.COPYRIGHT;
                // The audio picker allows multiple items and only openable content, and it shares
                // REQUEST_CODE_FILE with documents, so both go through the URI branch.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("audio/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_CODE_FILE);
                break;
            case R.id.fl_file:
                mEvidenceEnum = EvidenceEnum.COPYRIGHT;
                //选择文档
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                // 设置类型.
                intent.setType("*/*");
                String[] mimeTypes = {
                        "application/msword",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .doc & .docx
                        "application/pdf",
                        "application/vnd.ms-excel",
                        "application/x-excel",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" // .xlsx
                };
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_CODE_FILE);
                break;
            case R.id.fl_online:
                // The actual capture type is chosen later in the bottom sheet.
                mEvidenceEnum = EvidenceEnum.ONLINE;
                showOnlineTypeDialog();
                break;
            case R.id.fl_record:
                ToastUtil.showToast("功能开发中", true);
                break;
            case R.id.fl_web:
                // Web evidence opens its own screen and never reaches onActivityResult.
                getRootFragment().start(WebObtainFragment.newInstance());
                break;
            default:
                break;
        }
    }

    private void showTipDialog() {
        if (authDialogFragment == null) {
            // The confirm action opens certification on the root fragment.
            authDialogFragment = AuthDialogFragment.newInstance(_mActivity, "您还没进行实名认证")
                    .setOnAuthListener(() -> getRootFragment().start(CertificationFragment.newInstance()));
        }
        authDialogFragment.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; mEvidenceEnum must already be set by an earlier
        // handleClick.
        if (resultCode == Activity.RESULT_OK) {
            List<String> paths = getFileByIntent(requestCode, data);
            // An empty path list still opens the editor, just with an empty list.
            ArrayList<EvidenceFile> evidenceFiles = new ArrayList<>();
            for (String path : paths) {
                EvidenceFile evidenceFile = new EvidenceFile(path);
                evidenceFiles.add(evidenceFile);
            }
            // Navigation is posted to flPicture's queue 200 ms later instead of running inside
            // onActivityResult.
            mBinding.flPicture.postDelayed(() -> getRootFragment().start(
                    EvidenceEditFragment.newInstance(mEvidenceEnum.name, evidenceFiles)), 200);
        }
    }

    /**
     * 根据Intent获取文件路径
     */
    private List<String> getFileByIntent(int requestCode, Intent data) {
        List<String> paths = new ArrayList<>();
        if (requestCode == REQUEST_CODE_FILE) {
            // A single pick comes back in getData and a multiple pick in ClipData; for example,
            // choosing three documents leaves getData null and gives itemCount 3, which yields
            // three paths.
            Uri uri = data.getData();
            if (uri != null) {
                String path = FileUtils.getPath(uri);
                paths.add(path);
            } else {
                //多选的情况
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    int itemCount = clipData.getItemCount();
                    for (int i = 0; i < itemCount; i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        uri = item.getUri();
                        String path = FileUtils.getPath(uri);
                        paths.add(path);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_CAPTURE) {
            //如果是拍照
            int degree = PickImageHelper.readPictureDegree(mCapturePath);
            // For a nonzero degree the photo is decoded, rotated by that angle and saved over the
            // same path, so readers see it upright; a degree of 0 leaves the file untouched.
            if (degree != 0) {
                Bitmap bitmap = PickImageHelper.rotateBitmap(degree, BitmapFactory.decodeFile(mCapturePath));
                FileUtils.savePhotoToSD(bitmap, mCapturePath);
            }
            paths.add(mCapturePath);
        } else if (requestCode == REQUEST_CODE_CAPTURE_VIDEO) {
            //拍摄视频
            paths.add(mVideoPath);
        } else {
            // This branch handles the picture and video codes and any other code.
            paths = Matisse.obtainPathResult(data);
        }
        return paths;
    }

    /**
     * Handles the bottom sheet choices; each one asks for its own permission, and the sheet closes
     * after every click, including cancel, which falls to default.
     */
    private View.OnClickListener mPhotoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_capture:
                    // Capture type 0 stores its output path in mCapturePath through the callback.
                    requestPermission(() ->
                            PickImageHelper.capture(_mActivity, PutEvidenceFragment.this,
                                    0, REQUEST_CODE_CAPTURE, path -> mCapturePath = path), Manifest.permission.CAMERA);
                    break;
                case R.id.tv_audio:
                    // Audio recording opens RecordFragment and does not return through
                    // onActivityResult.
                    requestPermission(() -> getRootFragment()
                            .start(RecordFragment.newInstance()), Manifest.permission.RECORD_AUDIO);
                    break;
                case R.id.tv_video:
                    // Capture type 1 records video, and its path goes to mVideoPath.
                    requestPermission(() ->
                            PickImageHelper.capture(_mActivity, PutEvidenceFragment.this,
                                    1, REQUEST_CODE_CAPTURE_VIDEO,
                                    path -> mVideoPath = path), Manifest.permission.CAMERA);
                    break;
                default:
                    break;
            }
            mSheetDialog.dismiss();
        }
    };

    /**
     * 在线取证类型弹框
     */
    private void showOnlineTypeDialog() {
        // The sheet and its four listeners are set up only once.
        if (mSheetDialog == null) {
            mSheetDialog = new BottomSheetDialog(_mActivity, R.style.BottomSheetDialog);
            mSheetDialog.setContentView(R.layout.dialog_online_type);
            mSheetDialog.findViewById(R.id.tv_capture).setOnClickListener(mPhotoClickListener);
            mSheetDialog.findViewById(R.id.tv_audio).setOnClickListener(mPhotoClickListener);
            mSheetDialog.findViewById(R.id.tv_video).setOnClickListener(mPhotoClickListener);
            mSheetDialog.findViewById(R.id.tv_cancel).setOnClickListener(mPhotoClickListener);
        }
        mSheetDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sheet is dismissed so it does not stay on screen after the fragment is destroyed.
        if (mSheetDialog != null) {
            mSheetDialog.dismiss();
        }
    }
}
