/*
 * Collects one image or PDF, a work name and a content note, and submits them as a public evidence
 * record through the upload flow of BasePutEvidenceFragment. The picked file lives in mFiles: the
 * add tile opens a type chooser only while the list is empty and otherwise previews its first
 * file, and the delete tile clears it. The name and content fields are edited in InputFragment,
 * and the text comes back through onFragmentResult. On submit, fixEvidence builds EvidenceParams
 * and calls putEvidence. The overridden hooks handleEvidenceFile and putEvidenceComplete first
 * register the content note and then reset the form and call check(1) on the root MainFragment.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.widget.AppToolbar;
import com.jalnetec.copyright.android.bean.EvidenceEnum;
import com.jalnetec.copyright.android.bean.EvidenceFile;
import com.jalnetec.copyright.android.bean.EvidenceParams;
import com.jalnetec.copyright.android.bean.FileTypeEnum;
import com.jalnetec.copyright.android.databinding.FragmentPutPublicEvidenceBinding;
import com.jalnetec.copyright.android.inter.OnResultListener;
import com.jalnetec.copyright.android.inter.TextWatcherAdapter;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.net.BaseHttpCallBack;
import com.jalnetec.copyright.android.utils.AppUtils;
import com.jalnetec.copyright.android.utils.FileUtils;
import com.jalnetec.copyright.android.utils.PickImageHelper;
import com.jalnetec.copyright.android.utils.ToastUtil;
import com.jalnetec.copyright.android.utils.cache.CacheManager;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

import org.web3j.crypto.ECKeyPair;

public class PutPublicEvidenceFragment extends BasePutEvidenceFragment<FragmentPutPublicEvidenceBinding> implements View.OnClickListener, OnResultListener {

    /**
     * Request codes 100 and 101 come back through onActivityResult from the image picker and the
     * system document chooser. Codes 102 and 104 come back through onFragmentResult from
     * InputFragment for the name and content fields.
     */
    private static final int REQUEST_CODE_PICTURE = 100;
    private static final int REQUEST_CODE_FILE = 101;
    private static final int REQUEST_CODE_INPUT_NAME = 102;
    private static final int REQUEST_CODE_INPUT_CERT_ID = 103;
    private static final int REQUEST_CODE_INPUT_AUTHOR = 104;

    private ECKeyPair mEcKeyPair;
    /**
     * onActivityResult inserts each picked file at index 0, and fixEvidence reads the size of
     * element 0, so submitting requires a non-empty list, which onClick checks first.
     */
    private ArrayList<EvidenceFile> mFiles = new ArrayList<>(1);
    private BottomSheetDialog mSheetDialog;
    /**
     * Rebuilt from scratch on every submit by fixEvidence and passed to putEvidence together with
     * mFiles.
     */
    private EvidenceParams mEvidenceParams;
    /**
     * Filled from the issueEvidenceId field of the doPutIssue response in handleEvidenceFile.
     */
    private String mIssueEvidenceId;

    public static PutPublicEvidenceFragment newInstance() {
        Bundle args = new Bundle();
        PutPublicEvidenceFragment fragment = new PutPublicEvidenceFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_put_public_evidence;
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        mTitleView = toolbar.creatCenterView(TextView.class);
        mTitleView.setTextSize(18);
        mTitleView.setTextColor(getResources().getColor(R.color.colorTextPrimary));
        mTitleView.setText(setupTitle());
        TextView tvLook = toolbar.creatRightView(TextView.class);
        tvLook.setTextSize(16);
        tvLook.setTextColor(getResources().getColor(R.color.colorSub));
        tvLook.setText("示例");
        toolbar.build();
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        return true;
    }

    @Override
    protected String setupTitle() {
        return "公开证明";
    }

    @Override
    protected boolean isShowLoading() {
        return false;
    }

    @Override
    protected boolean isEnableBinding() {
        return true;
    }

    @Override
    protected void initView(View view) {
        // The binding gets this fragment as its click handler, so view ids matched in onClick are
        // routed here from the layout.
        mBinding.setOnClickListener(this);
        mBinding.tvName.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Submit stays disabled until the name has text; the name is only set from an
                // InputFragment result, so the button enables once a name comes back and disables
                // again when putEvidenceComplete clears it.
                mBinding.btnSubmit.setEnabled(s.length() > 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit: {
                // fixEvidence calls mFiles.get(0), so an empty list has to stop here before it
                // runs.
                if (mFiles.isEmpty()) {
                    ToastUtil.showToast("请先上传版权文件", false);
                    return;
                }
                fixEvidence();
                break;
            }
            case R.id.iv_add: {
                // Storage permissions are granted before pickFile runs; pickFile then either
                // previews the current file or opens the type chooser.
                requestPermission(() -> pickFile(),
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            }
            case R.id.iv_delete: {
                // With the list empty again, the next tap on the add tile opens the chooser
                // instead of the preview.
                mFiles.clear();
                mBinding.ivAdd.setImageResource(R.drawable.ic_add_image);
                mBinding.ivDelete.setVisibility(View.GONE);
                break;
            }
            case R.id.tv_look: {
                // Position 1 is handed to MainFragment as a bundle before it is brought forward.
                // SINGLETASK reuses the existing instance.
                MainFragment mainFragment = (MainFragment) getRootFragment();

                Bundle bundle = new Bundle();
                bundle.putInt(MainFragment.BUNDLE_KEY_POSITION, 1);
                mainFragment.putNewBundle(bundle);

                getRootFragment().start(mainFragment, SINGLETASK);
                break;
            }
            case R.id.tv_content: {
                // The content note uses REQUEST_CODE_INPUT_AUTHOR, which onFragmentResult maps
                // back to tvContent.
                getRootFragment().startForResult(
                        InputFragment.newInstance("内容说明", mBinding.tvContent.getText().toString()), REQUEST_CODE_INPUT_AUTHOR);
                break;
            }
            case R.id.tv_name: {
                getRootFragment().startForResult(
                        InputFragment.newInstance("作品名称", mBinding.tvName.getText().toString(), 20), REQUEST_CODE_INPUT_NAME);
                break;
            }
        }
    }

    private void pickFile() {
        if (mFiles.size() > 0) {
            EvidenceFile file = mFiles.get(0);
            openWithPath(file.getPath());
        } else showPublicTypeDialog();
    }

    private void openWithPath(String path) {
        // The type is worked out from the path; a type other than IMAGE or FILE matches no case,
        // and nothing opens.
        FileTypeEnum fileType = FileUtils.getFileType(path);
        switch (fileType) {
            case IMAGE: {
                // The pager opens at index 0 over the whole list, which normally holds only the
                // one picked image.
                getRootFragment().start(ImagePagerFragment.newInstance(0, mFiles));
                break;
            }
            case FILE: {
                getRootFragment().start(PDFViewFragment.newInstance(path, true));
                break;
            }
        }
    }

    private void showPublicTypeDialog() {
        // The sheet is built and wired only once, then reused on later calls; onDestroy dismisses
        // it if it exists.
        if (mSheetDialog == null) {
            mSheetDialog = new BottomSheetDialog(_mActivity, R.style.BottomSheetDialog);
            mSheetDialog.setContentView(R.layout.dialog_public_type);
            mSheetDialog.findViewById(R.id.tv_picture).setOnClickListener(mPhotoClickListener);
            mSheetDialog.findViewById(R.id.tv_file).setOnClickListener(mPhotoClickListener);
        }
        mSheetDialog.show();
    }


    private void fixEvidence() {
        mEvidenceParams = new EvidenceParams();
        mEvidenceParams.setName(mBinding.tvName.getText().toString().trim());
        mEvidenceParams.setRemark(null);
        // The address and company id are read from CacheManager at the moment of submit, not when
        // the page opens.
        mEvidenceParams.setAddress(CacheManager.getInstance().getAddress());
        mEvidenceParams.setSize(mFiles.get(0).getSize());
        mEvidenceParams.setCategory(EvidenceEnum.PUBLIC.name);
        mEvidenceParams.setCompanyId(CacheManager.getInstance().getCompanyId());
        mEvidenceParams.setStore("cloud");
        // Joins the OS branch and the device id with a pipe; for example, branch A and id B give
        // "A|B".
        mEvidenceParams.setResource(AppUtils.getOsBranch() + "|" + AppUtils.getUniqueDeviceId(_mActivity));
        putEvidence(mEvidenceParams, mFiles);
    }

    private View.OnClickListener mPhotoClickListener = v -> {
        switch (v.getId()) {
            case R.id.tv_file: {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                String[] mimetypes = {"application/pdf"};
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_CODE_FILE);
                break;
            }
            case R.id.tv_picture: {
                // Picks one image; the result returns under REQUEST_CODE_PICTURE and is read with
                // Matisse.obtainPathResult.
                PickImageHelper.pickImage(this, REQUEST_CODE_PICTURE, 1);
                break;
            }
        }
        // Runs after either choice, so the sheet is already closed when the picker returns.
        mSheetDialog.dismiss();
    };

    @Override
    protected boolean isEncryption() {
        return false;
    }

    @Override
    protected void handleEvidenceFile(String evidenceId) {
        // Registers the content note against the evidence id first; only on success does the flow
        // go on into handleEvidenceFileImpl with the same id. On failure the progress dialog is
        // closed, the server message is shown, and the submission stops.
        ApiFactory.doPutIssue(evidenceId,
                mBinding.tvContent.getText().toString().trim(), new BaseHttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        // The response body is parsed as a JSON object, and only the
                        // issueEvidenceId field is kept.
                        mIssueEvidenceId = jsonObject.getString("issueEvidenceId");
                        handleEvidenceFileImpl(evidenceId);
                    }

                    @Override
                    public void onFailure(String msg) {
                        dismissProgressDialog();
                        ToastUtil.showToast(msg, false);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSheetDialog != null) {
            mSheetDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // path stays null unless one of the branches below assigns it, and it is added to mFiles
        // in either case.
        String path = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICTURE) {
                List<String> paths = Matisse.obtainPathResult(data);
                if (paths != null && !paths.isEmpty()) {
                    path = paths.get(0);
                    // The bitmap is rotated by the recorded degree so the preview matches the
                    // photo's orientation; a degree of 0 skips the rotation.
                    int degree = PickImageHelper.readPictureDegree(path);
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (degree != 0) bitmap = PickImageHelper.rotateBitmap(degree, bitmap);
                    mBinding.ivAdd.setImageBitmap(bitmap);
                    mBinding.ivDelete.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == REQUEST_CODE_FILE) {
                Uri uri = data.getData();
                if (uri != null) {
                    path = FileUtils.getPath(uri);
                } else {
                    ClipData clipData = data.getClipData();// 当选择的文件为多个时
                    if (clipData != null) {
                        // When several items come back, each pass overwrites path, so only the
                        // last item's path is kept.
                        for (int i = 0, count = clipData.getItemCount(); i < count; i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            Uri itemUri = item.getUri();
                            path = FileUtils.getPath(itemUri);
                        }
                    }
                }
                mBinding.ivAdd.setImageResource(R.drawable.ic_pdf);
                mBinding.ivDelete.setVisibility(View.VISIBLE);
            }
            // Inserting at index 0 makes the newest pick the element that fixEvidence, pickFile
            // and openWithPath read.
            mFiles.add(0, new EvidenceFile(path));
        }

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Both text requests return their text under InputFragment.KEY_INPUT; any other
            // request code is ignored.
            String input = data.getString(InputFragment.KEY_INPUT);
            switch (requestCode) {
                case REQUEST_CODE_INPUT_NAME: {
                    // Setting the text fires the watcher from initView, which enables submit when
                    // the text is non-empty.
                    mBinding.tvName.setText(input);
                    break;
                }

                case REQUEST_CODE_INPUT_AUTHOR: {
                    mBinding.tvContent.setText(input);
                    break;
                }
            }
        }
    }

    @Override
    protected void putEvidenceComplete() {
        // After a successful upload the form goes back to its empty state: the add image, a hidden
        // delete icon, an empty list and cleared fields.
        ToastUtil.showToast("固证成功", true);
        mBinding.ivAdd.setImageResource(R.drawable.ic_add_image);
        mBinding.ivDelete.setVisibility(View.GONE);
        mFiles.clear();
        mBinding.tvName.setText("");
        mBinding.tvContent.setText("");

        MainFragment mainFragment = (MainFragment) getRootFragment();
        // The root fragment is cast to MainFragment, so this page must be hosted under a
        // MainFragment root.
        mainFragment.check(1);
    }
}
