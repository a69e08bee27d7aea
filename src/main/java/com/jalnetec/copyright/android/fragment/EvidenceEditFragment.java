/*
 * Collects a name and remark for a batch of files being fixed as evidence and submits them through
 * the base class's putEvidence. The category and file list arrive as arguments from newInstance
 * and are read in onCreate. initView then sums the file sizes, lays out the horizontal preview
 * list and, for the online category only, shows device info and asks for a single location fix.
 * Name and remark are edited on InputFragment pages opened for result and written back in
 * onFragmentResult. fixEvidence reads them, along with the cloud checkbox, size and location
 * label, into EvidenceParams, and on completion the user is sent back to MainFragment with a tab
 * position.
 */
package com.jalnetec.copyright.android.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.location.AMapLocationClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.adapter.EvidenceItemAdapter;
import com.jalnetec.copyright.android.bean.EvidenceEnum;
import com.jalnetec.copyright.android.bean.EvidenceFile;
import com.jalnetec.copyright.android.bean.EvidenceParams;
import com.jalnetec.copyright.android.bean.FileTypeEnum;
import com.jalnetec.copyright.android.databinding.FragmentEvidenceEditBinding;
import com.jalnetec.copyright.android.inter.TextWatcherAdapter;
import com.jalnetec.copyright.android.utils.AppUtils;
import com.jalnetec.copyright.android.utils.ConvertUtils;
import com.jalnetec.copyright.android.utils.DialogHelper;
import com.jalnetec.copyright.android.utils.DisplayUtils;
import com.jalnetec.copyright.android.utils.FileUtils;
import com.jalnetec.copyright.android.utils.ToastUtil;
import com.jalnetec.copyright.android.utils.cache.CacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EvidenceEditFragment extends BasePutEvidenceFragment<FragmentEvidenceEditBinding> implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Argument keys written by newInstance and read back in onCreate; the fragment expects to be
     * created through newInstance so that mFiles is set before initView iterates it.
     */
    private static final String BUNDLE_CATEGORY = "bundle_category";
    private static final String BUNDLE_ITEMS = "bundle_items";

    /**
     * Request codes passed to startForResult and matched in onFragmentResult to decide whether the
     * returned text goes into the name field or the remark field.
     */
    private static final int REQUEST_REMARK = 101;
    private static final int REQUEST_NAME = 100;

    private EvidenceItemAdapter mItemAdapter;
    //存证类型
    private String mCategory;
    //待存证文件列表
    private List<EvidenceFile> mFiles;

    /**
     * Created only for the online category, as the callback of the location permission request, so
     * it may stay null; onDestroy checks for that before releasing it.
     */
    private AMapLocationClient mLocationClient;
    /**
     * Last fix from the location callback; stays 0.0 when no fix arrives, and fixEvidence submits
     * the shown location text rather than these fields.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Sum of all file sizes, computed once in initView and reused as the submitted size in
     * fixEvidence.
     */
    private long mFileSize;

    public static EvidenceEditFragment newInstance(String category, ArrayList<EvidenceFile> files) {

        Bundle args = new Bundle();
        args.putString(BUNDLE_CATEGORY, category);
        args.putParcelableArrayList(BUNDLE_ITEMS, files);
        EvidenceEditFragment fragment = new EvidenceEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCategory = bundle.getString(BUNDLE_CATEGORY);
            mFiles = bundle.getParcelableArrayList(BUNDLE_ITEMS);
        }
    }

    @Override
    protected String setupTitle() {
        return "填写备注信息";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evidence_edit;
    }

    @Override
    protected boolean isEnableBinding() {
        return true;
    }

    /**
     * Cloud storage is the checked state, so an unchecked box means the evidence stays local;
     * fixEvidence derives its store value from the same checkbox.
     */
    @Override
    protected boolean isLocalEvidence() {
        return !mBinding.checkbox.isChecked();
    }

    @Override
    protected boolean isEncryption() {
        return true;
    }

    @Override
    protected boolean isShowLoading() {
        return false;
    }

    @Override
    protected void initView(View view) {
        mBinding.setOnClickListener(this);
        for (EvidenceFile file : mFiles) {
            mFileSize += file.getSize();
        }
        mBinding.tvSize.setText(FileUtils.formatFileSize(mFileSize));
        // Only the online category shows the device line and asks for location; the device text is
        // the OS branch and device id joined by a bar, the same string fixEvidence sends as the
        // resource.
        if (TextUtils.equals(EvidenceEnum.ONLINE.name, mCategory)) {
            mBinding.tvLocation.setVisibility(View.VISIBLE);
            mBinding.tvDevice.setVisibility(View.VISIBLE);
            mBinding.tvDevice.setText(String.format("%s|%s", AppUtils.getOsBranch(), AppUtils.getUniqueDeviceId(_mActivity)));
            requestPermission(this::initLocation, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            // Other categories hide the whole location and device rows, not just their values.
            mBinding.llLocation.setVisibility(View.GONE);
            mBinding.llDevice.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
        mItemAdapter = new EvidenceItemAdapter(R.layout.recycler_item_evidence_horizontal, mFiles);
        //4.7张图，item width=1/4.7
        int width = DisplayUtils.getScreenWidth(_mActivity);
        // Item width leaves 47dp of padding and fits about 4.7 items across; e.g. a 1080px screen
        // at density 3 gives (1080 - 141) / 4.7 ≈ 199.8, truncated to 199px by the int cast.
        int imageWidth = (int) ((width - ConvertUtils.dp2px(47f)) / 4.7);
        mItemAdapter.setItemWidth(imageWidth, ConvertUtils.dp2px(8f));
        mItemAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mItemAdapter);

        mBinding.tvName.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // The confirm button is enabled only while the name is non-empty; fixEvidence
                // checks the name again before submitting.
                mBinding.tvFix.setEnabled(s.length() != 0);
            }
        });
    }

    private void initLocation() {
        mLocationClient = new AMapLocationClient(_mActivity);
        // One-shot location: the listener stops the client after its first callback whether or not
        // the fix succeeded, and only a zero error code updates the coordinates and the label,
        // which shows longitude first, then latitude.
        mLocationClient.setLocationListener(aMapLocation -> {
            if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
                mLatitude = aMapLocation.getLatitude();
                mLongitude = aMapLocation.getLongitude();
                mBinding.tvLocation.setText(String.format("%s,%s", mLongitude, mLatitude));
            }
            mLocationClient.stopLocation();
        });
        mLocationClient.startLocation();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Picks a viewer from the type derived from the item's path: images open a pager over the
        // whole list at the tapped position, audio and video get their players, PDFs open in-app
        // and other files are handed to FileUtils.openFile.
        EvidenceFile item = (EvidenceFile) adapter.getItem(position);
        if (item != null) {
            String path = item.getPathWrapper();
            FileTypeEnum fileType = FileUtils.getFileType(path);
            switch (fileType) {
                case IMAGE:
                    // The cast holds because mFiles comes from getParcelableArrayList, which
                    // returns an ArrayList.
                    start(ImagePagerFragment.newInstance(position, (ArrayList<EvidenceFile>) mFiles));
                    break;

                case AUDIO:
                    start(AudioPlayFragment.newInstance(path));
                    break;
                case VIDEO:
                    start(VideoViewFragment2.newInstance(path, path));
                    break;

                case FILE:
                    File file = new File(path);

                    // Lower-casing lets suffixes such as PDF or Pdf also match.
                    String suffix = FileUtils.getSuffix(file).toLowerCase();
                    if (TextUtils.equals("pdf", suffix)) {

                        start(PDFViewFragment.newInstance(path, true));
                    } else {

                        FileUtils.openFile(_mActivity, new File(path));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fix:
                fixEvidence();
                break;
            case R.id.tv_name:
                // Name and remark are edited on a separate input page; the current text is passed
                // in and the result returns through onFragmentResult under the matching request
                // code.
                startForResult(InputFragment.newInstance("名称", mBinding.tvName.getText().toString(), 20), REQUEST_NAME);
                break;
            case R.id.tv_note:
                DialogHelper.getInstance().showNoteDialog(_mActivity, "本地文件在卸载重装或更换设备时会丢失，请确认您已额外备份了文件。\n" +
                        "或者您可以选择将文件存到云端。保存到云端的文件将进行安全加密，更换设备查看存证时需要输入密码。");
                break;
            case R.id.tv_remark:
                startForResult(InputFragment.newInstance("备注", mBinding.tvRemark.getText().toString()), REQUEST_REMARK);
                break;
        }
    }

    private void fixEvidence() {
        // Validation comes first: an empty name or an empty file list shows a toast and returns
        // without building or submitting anything.
        String name = mBinding.tvName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("存证名称不能为空", false);
            return;
        }
        if (mFiles.isEmpty()) {
            ToastUtil.showToast("未检测到需要固定的存证", false);
            return;
        }
        EvidenceParams evidenceParams = new EvidenceParams();
        evidenceParams.setName(name);
        evidenceParams.setRemark(mBinding.tvRemark.getText().toString());
        evidenceParams.setAddress(CacheManager.getInstance().getAddress());
        evidenceParams.setCategory(mCategory);
        evidenceParams.setSize(mFileSize);
        evidenceParams.setLocation(mBinding.tvLocation.getText().toString());
        evidenceParams.setCompanyId(CacheManager.getInstance().getCompanyId());
        // Store is "cloud" when the box is checked and "local" otherwise, matching
        // isLocalEvidence.
        evidenceParams.setStore(mBinding.checkbox.isChecked() ? "cloud" : "local");
        evidenceParams.setResource(AppUtils.getOsBranch() + "|" + AppUtils.getUniqueDeviceId(_mActivity));
        putEvidence(evidenceParams, mFiles);
    }

    /**
     * 存证完成
     */
    @Override
    protected void putEvidenceComplete() {
        ToastUtil.showToast("固证成功", true);
        Bundle data = new Bundle();
        data.putInt(MainFragment.BUNDLE_KEY_POSITION, TextUtils.equals(EvidenceEnum.COPYRIGHT.name.toLowerCase(), mCategory) ? 0 : 3);
        MainFragment mainFragment = findFragment(MainFragment.class);
        mainFragment.putNewBundle(data);
        start(mainFragment, SINGLETASK);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only RESULT_OK results are read; a cancelled input page leaves both fields unchanged.
        if (resultCode == RESULT_OK) {

            String inputString = data.getString(InputFragment.KEY_INPUT);
            switch (requestCode) {
                case REQUEST_NAME:
                    mBinding.tvName.setText(inputString);
                    break;
                case REQUEST_REMARK:
                    mBinding.tvRemark.setText(inputString);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }
}
