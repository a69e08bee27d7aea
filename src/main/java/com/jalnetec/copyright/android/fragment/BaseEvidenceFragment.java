/*
 * Shows the details of one stored evidence entry and lets the user copy its fields, view its
 * certificate, open its transaction in a browser page and open its attached files. When entry data
 * arrives, executeSuccessEntry fills the views and keeps the entry in mEntry, which every click
 * handler and file action reads afterwards. Opening a remote file checks the cached address, may
 * ask for the security password, decrypts the key store on a single background thread and
 * downloads every remote file. Each download is decrypted with a key derived from the private key
 * and written to a local evidence path. The last download to finish reloads the data through
 * initData.
 */
package com.jalnetec.copyright.android.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.databinding.ViewDataBinding;
import android.graphics.Paint;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.base.BaseBindingDetailFragment;
import com.jalnetec.copyright.android.base.widget.AppToolbar;
import com.jalnetec.copyright.android.bean.BaseEvidence;
import com.jalnetec.copyright.android.bean.EvidenceFile;
import com.jalnetec.copyright.android.bean.FileTypeEnum;
import com.jalnetec.copyright.android.helper.EvidenceHelper;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.net.CallBack;
import com.jalnetec.copyright.android.net.SingleThreadExecutor;
import com.jalnetec.copyright.android.utils.AppUtils;
import com.jalnetec.copyright.android.utils.BlockChainHelper;
import com.jalnetec.copyright.android.utils.FileUtils;
import com.jalnetec.copyright.android.utils.GlideHelper;
import com.jalnetec.copyright.android.utils.TimeUtils;
import com.jalnetec.copyright.android.utils.ToastUtil;
import com.jalnetec.copyright.android.utils.cache.CacheManager;
import com.jalnetec.copyright.android.widget.CertDialog;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Hash;

/**
 * Subclasses supply the entry type and binding, and may override isEncryption to skip the password
 * and decryption steps.
 */
public abstract class BaseEvidenceFragment<T extends BaseEvidence, V extends ViewDataBinding> extends BaseBindingDetailFragment<T, V> implements View.OnClickListener {

    private TextView mTvEvidenceId;
    private TextView mTvUploadTime;
    private TextView mTvTransHash;
    private TextView mTvBlockHeight;
    private TextView mTvAddress;
    private TextView mTvSignCode;
    private TextView mTvName;
    private TextView mTvStatus;
    private ImageView mIvCert;

    private CertDialog mCertDialog;
    /**
     * Counts remote downloads still pending: it rises once per remote file before its download
     * starts and falls once per success or failure callback.
     */
    private int mIndex;
    /**
     * Key pair decrypted from the cached key store and read by decryptKeyStoreImpl when it
     * decrypts each downloaded file.
     */
    private ECKeyPair mEcKeyPair;
    /**
     * Last loaded entry; it stays null until executeSuccessEntry runs, and onClick and
     * openEvidenceFile read it.
     */
    private T mEntry;

    protected ImageView mRightView;

    @Override
    protected String setupTitle() {
        return "详情";
    }

    @Override
    protected void initView(View view) {
        mTvEvidenceId = view.findViewById(R.id.tv_evidence_id);
        mTvEvidenceId.setOnClickListener(this);

        mTvUploadTime = view.findViewById(R.id.tv_upload_time);

        mTvTransHash = view.findViewById(R.id.tv_trans_hash);
        // Underlines the hash text so that it reads as a link; tapping it opens the explorer page
        // from onClick.
        TextPaint paint = mTvTransHash.getPaint();
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        paint.setAntiAlias(true);
        mTvTransHash.setOnClickListener(this);
        view.findViewById(R.id.iv_trans_hash).setOnClickListener(this);

        mTvBlockHeight = view.findViewById(R.id.tv_block_height);

        mTvAddress = view.findViewById(R.id.tv_address);
        mTvAddress.setOnClickListener(this);

        mTvSignCode = view.findViewById(R.id.tv_sign_code);
        mTvSignCode.setOnClickListener(this);

        mTvName = view.findViewById(R.id.tv_name);

        mTvStatus = view.findViewById(R.id.tv_status);

        mIvCert = view.findViewById(R.id.iv_cert);
        mIvCert.setOnClickListener(this);
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        // The toolbar's right icon opens a tip dialog, and the base toolbar setup runs after the
        // icon is added.
        mRightView = toolbar.creatRightView(ImageView.class);
        mRightView.setImageResource(R.drawable.ic_note);
        mRightView.setOnClickListener(v -> showTipDialog());
        super.initTitle(toolbar);
        toolbar.showBottomLine(true);
        return true;
    }

    private MaterialDialog materialDialog;

    private void showTipDialog() {
        // The dialog is built on first use and then reused for later taps.
        if (materialDialog == null) {
            materialDialog = new MaterialDialog.Builder(_mActivity)
                    .content("ofd是国家电子公文数据格式，下载ofd电子证据文件包，可使用“示例证据浏览器”打开和校验，也可以到示例官网校验。")
                    .positiveText("知道了")
                    .onPositive((dialog, which) -> {
                        dialog.dismiss();
                    })
                    .build();
        }
        materialDialog.show();
    }

    @Override
    protected void executeSuccessEntry(T entry) {
        mEntry = entry;

        mTvEvidenceId.setText(entry.getEid());
        // The upload time is stored as a millisecond string and is parsed before formatting, so an
        // empty value leaves the view unchanged.
        if (!TextUtils.isEmpty(entry.getUpchainTime())) {
            mTvUploadTime.setText(String.format("%s(ts)", TimeUtils.millis2String(Long.parseLong(entry.getUpchainTime()))));
        }
        mTvTransHash.setText(entry.getTxHash());
        mTvBlockHeight.setText(entry.getBlockNumber());
        mTvAddress.setText(entry.getAddress());
        mTvSignCode.setText(entry.getSign());
        mTvName.setText(entry.getName());

        // The status "up" means the entry is still being put on chain; any other status shows the
        // block number that fixed it.
        String statusText = TextUtils.equals("up", entry.getStatus()) ? "上链中" : "已在示例区块链第" + entry.getBlockNumber() + "区块固定";

        String size = FileUtils.formatFileSize(entry.getSize());
        // The status line joins the status text, the formatted size and the creation date,
        // separated by vertical bars.
        mTvStatus.setText(String.format("%s  |  %s  %s", statusText, size, TimeUtils.getChineseDate(entry.getCreateTime())));
        GlideHelper.loadImage(_mActivity, mIvCert, entry.getImage(), R.drawable.ic_cert);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cert://PDF
                start(PDFViewFragment.newInstance(mEntry.getImage(), false));
                break;
            case R.id.iv_trans_hash:
                copyText(mEntry.getTxHash());
                break;
            case R.id.tv_address:
                copyText(mEntry.getAddress());
                break;
            case R.id.tv_evidence_id:
                // This copies getEvidenceId, a different getter from the getEid value shown in
                // this view.
                copyText(mEntry.getEvidenceId());
                break;
            case R.id.tv_sign_code:
                copyText(mEntry.getSign());
                break;
            case R.id.tv_trans_hash:
                String transactionHash = mEntry.getTxHash();
                // The transaction hash is appended to an explorer base, which is switched when the
                // API base string contains "test".
                String url = "https://chain.example/transaction/";
                if ("https://api-test.example/fa-api/".contains("test")) {
                    url = "http://explorer-test.example/transaction/";
                }
                start(BrowserFragment.newInstance(url.concat(transactionHash)));
                break;
            default:
                break;
        }
    }

    protected void copyText(String content) {
        ClipboardManager cm = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", content);
        cm.setPrimaryClip(mClipData);
        ToastUtil.showToast("复制成功", true);
    }

    /**
     * 打开文件
     */
    protected void openEvidenceFile(int position, EvidenceFile file) {
        if (file.isRemote()) {//从服务器拉取
            String address = mEntry.getAddress();
            // An address that is not enabled in the cache opens the certificate dialog, whose
            // button leads to the digital certificate page.
            if (!CacheManager.getInstance().isEnableAddress(address)) {
                showChangeDialog(address);
            } else {
                List<EvidenceFile> evidenceFiles = mEntry.getEvidenceFiles();
                openFiles(evidenceFiles);
            }
        } else {//本地是否存在
            String pathWrapper = file.getPathWrapper();
            File localFile = new File(pathWrapper);
            if (!localFile.exists()) {
                // The resource is expected as two parts split by "|", with a device id second; any
                // other part count returns with no message.
                String resource = mEntry.getResource();
                if (!TextUtils.isEmpty(resource)) {
                    String[] split = resource.split("\\|");
                    if (split.length != 2) {
                        return;
                    }
                    String deviceId = split[1];
                    String uniqueDeviceId = AppUtils.getUniqueDeviceId(_mActivity);
                    // A different device id means the file was stored elsewhere, so the first part
                    // is shown in the message.
                    if (!TextUtils.equals(uniqueDeviceId, deviceId)) {
                        ToastUtil.showToast("文件可能存在其他设备：" + split[0], false);
                        return;
                    }
                }
                // This is reached when the resource is empty or names this device, and the file is
                // still missing.
                ToastUtil.showToast("本地存证文件不存在", false);
            } else {
                openWithPath(pathWrapper, position, mEntry.getEvidenceFiles());
            }

        }
    }

    private void openFiles(List<EvidenceFile> evidenceFiles) {
        // With encryption on, the password dialog comes first; otherwise the download starts at
        // once with a null password.
        if (isEncryption()) {
            showSignDialog(evidenceFiles);
        } else {
            decryptKeyStore(null, evidenceFiles);
        }
    }


    protected void showSignDialog(List<EvidenceFile> evidenceFiles) {
        new MaterialDialog.Builder(_mActivity)
                .title("输入安全密码")
                .inputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)
                .input("请输入安全密码", null, (dialog, input) -> {

                })
                .negativeText("取消")
                .positiveText("确定")
                .onAny((dialog, which) -> {
                    dialog.dismiss();
                    if (which == DialogAction.POSITIVE) {
                        // The trimmed input is used as the key store password; cancelling just
                        // closes the dialog.
                        decryptKeyStore(dialog.getInputEditText().getText().toString().trim(), evidenceFiles);
                    }
                }).show();
    }

    protected boolean isEncryption() {
        return true;
    }

    private void decryptKeyStore(String signPassword, List<EvidenceFile> evidenceFiles) {
        showProgressDialog("文件解密中...");
        // The key store decryption and the loop run off the UI thread. mEcKeyPair is set before
        // any download starts, so the callbacks can read it.
        SingleThreadExecutor.getInstance().execute(() -> {
            if (isEncryption()) {
                mEcKeyPair = BlockChainHelper.decryptKeyStore(CacheManager.getInstance().getKeyStore(), signPassword);
            }
            for (EvidenceFile evidenceFile : evidenceFiles) {
                if (evidenceFile.isRemote()) {//从服务器拉取
                    // The counter is raised before each download begins. With three remote files
                    // it reaches 3, and then each finished callback lowers it toward 0.
                    mIndex++;
                    downloadFileById(evidenceFile);
                }
            }
        });
    }

    private void downloadFileById(EvidenceFile item) {
        // The local target path is computed from the remote path and suffix before the request, so
        // the callback writes to it.
        String evidencePath = EvidenceHelper.createEvidencePath(item.getPath(), item.getSuffix());
        ApiFactory.doDownloadEncryptFile(item.getPath(), new CallBack() {
            @Override
            public void onSuccess(byte[] bytes) {
                super.onSuccess(bytes);
                decryptKeyStoreImpl(bytes, evidencePath);
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // A failed download still counts as done, so the last one to end reloads.
                mIndex--;
                if (mIndex <= 0) {
                    _mActivity.runOnUiThread(() -> initData());
                }
                dismissProgressDialog();
            }
        });
    }


    private void decryptKeyStoreImpl(byte[] bytes, String filePath) {
        if (isEncryption()) {
            // The key is the SHA3 hash of the private key bytes, the same derivation
            // BasePutEvidenceFragment uses to encrypt before upload.
            BigInteger privateKey = mEcKeyPair.getPrivateKey();
            byte[] privateBytes = BlockChainHelper.toByteArray(privateKey);
            byte[] key = Hash.sha3(privateBytes);
            byte[] decrypt = BlockChainHelper.decrypt(bytes, key);
            // A null decrypt result writes no file, but the download still counts as finished
            // below.
            if (decrypt != null) {
                FileUtils.byteArrayToFile(decrypt, filePath);
            }
        } else {
            FileUtils.byteArrayToFile(bytes, filePath);
        }
        mIndex--;
        // Only the callback that brings the counter to 0 or below reloads the data and closes the
        // progress dialog, and it does so on the UI thread.
        if (mIndex <= 0) {
            _mActivity.runOnUiThread(() -> {
                initData();
                dismissProgressDialog();
            });
        }
    }

    protected void showChangeDialog(String address) {
        mCertDialog = new CertDialog(_mActivity, address, onClickListener);
        mCertDialog.show();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCertDialog != null) {
                mCertDialog.dismiss();
            }
            start(DigitalCertFragment.newInstance());
        }
    };


    /**
     * 打开不同的文件
     */
    private void openWithPath(String aPath, int pos, List<EvidenceFile> evidenceFiles) {
        // The file type comes from the path. Images open in a pager over the whole file list at
        // the tapped position, while audio, video and PDF open their own pages.
        FileTypeEnum fileType = FileUtils.getFileType(aPath);
        switch (fileType) {
            case IMAGE:
                start(ImagePagerFragment.newInstance(pos, (ArrayList<EvidenceFile>) evidenceFiles));
                break;
            case AUDIO:
                start(AudioPlayFragment.newInstance(aPath));
                break;
            case VIDEO:
                start(VideoViewFragment2.newInstance(aPath, aPath));
                break;
            case FILE:
                File file = new File(aPath);
                String suffix = FileUtils.getSuffix(file);
                // The suffix is compared in lower case, so "PDF" also opens in the in-app viewer.
                // Other documents are handed to FileUtils.openFile.
                if (TextUtils.equals("pdf", suffix.toLowerCase())) {
                    start(PDFViewFragment.newInstance(aPath, true));
                    return;
                }
                FileUtils.openFile(_mActivity, file);
                break;
            default:
                break;
        }
    }

}
