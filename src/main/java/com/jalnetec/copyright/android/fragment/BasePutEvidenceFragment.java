/*
 * Puts new evidence on record: it asks for the security password, decrypts the key store, and
 * signs a SHA3 hash of all file hashes. It then sends the evidence parameters to the server. With
 * the returned evidence id, non-local evidence has its files read, encrypted with a key derived
 * from the private key, and uploaded. Local copies are saved under the returned file ids, and each
 * file path is replaced by its id before the file list is sent. Local evidence skips the upload
 * and sends the file list at once. The chain runs on a single background executor, and subclasses
 * learn that it ended through putEvidenceComplete.
 */
package com.jalnetec.copyright.android.fragment;

import android.databinding.ViewDataBinding;
import android.text.InputType;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnetec.copyright.android.base.BaseFragment;
import com.jalnetec.copyright.android.bean.ByteWrapper;
import com.jalnetec.copyright.android.bean.EvidenceFile;
import com.jalnetec.copyright.android.bean.EvidenceParams;
import com.jalnetec.copyright.android.helper.EvidenceHelper;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.net.CallBack;
import com.jalnetec.copyright.android.net.SingleThreadExecutor;
import com.jalnetec.copyright.android.utils.BlockChainHelper;
import com.jalnetec.copyright.android.utils.FileUtils;
import com.jalnetec.copyright.android.utils.ToastUtil;
import com.jalnetec.copyright.android.utils.cache.CacheManager;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Hash;
import org.web3j.utils.Numeric;

public abstract class BasePutEvidenceFragment<T extends ViewDataBinding> extends BaseFragment<T> {

    /**
     * Parameters and files kept from putEvidence for the later background steps. signByKeyStore
     * writes the hash and signature into them, and saveLocalEvidence rewrites the file paths.
     */
    private EvidenceParams mEvidenceParams;
    private List<EvidenceFile> mEvidenceFiles;
    /**
     * Set by signByKeyStore and read again by encryptByPassword, so encryption relies on signing
     * having run first.
     */
    private ECKeyPair mEcKeyPair;

    protected void putEvidence(EvidenceParams evidenceParams, List<EvidenceFile> evidenceFiles) {
        mEvidenceParams = evidenceParams;
        mEvidenceFiles = evidenceFiles;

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
                        // The signing chain starts only on the positive button, with the trimmed
                        // password.
                        signByKeyStore(dialog.getInputEditText().getText().toString().trim());
                    }
                }).show();


    }

    @Override
    protected void initData() {

    }

    /**
     * 是本地存证 无需上传文件
     */
    protected boolean isLocalEvidence() {
        return false;
    }


    private void signByKeyStore(String signPassword) {
        showProgressDialog("上传存证中...");
        SingleThreadExecutor.getInstance().execute(new SingleThreadExecutor.NimTask<Boolean>() {
            @Override
            public Boolean runInBackground() {
                // A null key pair, or an empty file list that leaves the hash null, returns false,
                // and both cases show the wrong-password toast.
                mEcKeyPair = BlockChainHelper.decryptKeyStore(CacheManager.getInstance().getKeyStore(), signPassword);
                if (mEcKeyPair != null) {
                    //sign hash
                    byte[] hash = null;
                    for (EvidenceFile evidenceFile : mEvidenceFiles) {
                        // Each file hash is a hex string turned into bytes and merged with
                        // byteMerge in list order. For two files, the merged bytes of the first
                        // then the second are hashed once.
                        byte[] temp = Numeric.hexStringToByteArray(evidenceFile.getFileHash());
                        if (hash == null) {
                            hash = temp;
                        } else {
                            hash = BlockChainHelper.byteMerge(hash, temp);
                        }
                    }
                    if (hash == null) {
                        return false;
                    }
                    // The SHA3 of the merged hashes becomes the evidence hash in hex, and the same
                    // bytes are signed with the key pair.
                    hash = Hash.sha3(hash);
                    mEvidenceParams.setEvidenceHash(Numeric.toHexString(hash));
                    String sign = BlockChainHelper.signMessage(hash, mEcKeyPair);
                    mEvidenceParams.setSign(sign);
                    return true;
                }
                return false;
            }

            @Override
            public void onCompleted(Boolean result) {
                if (result) {
                    ApiFactory.doPutEvidence(mEvidenceParams, new CallBack() {
                        @Override
                        public void onSuccess(String data) {
                            JSONObject jsonObject = JSON.parseObject(data);
                            // The server reply must hold an evidenceId, which the file steps that
                            // follow attach the files to.
                            String evidenceId = jsonObject.getString("evidenceId");
                            handleEvidenceFile(evidenceId);
                        }
                    });
                } else {
                    dismissProgressDialog();
                    ToastUtil.showToast("安全密码错误", false);
                }
            }
        });
    }

    protected void handleEvidenceFile(String evidenceId) {
        handleEvidenceFileImpl(evidenceId);
    }

    protected void handleEvidenceFileImpl(String evidenceId) {
        // Local evidence needs no upload, so its file list is sent at once with paths unchanged.
        if (isLocalEvidence()) {
            putEvidenceFiles(evidenceId);
        } else {
            encryptByPassword(evidenceId);
        }
    }

    /**
     * 利用密匙加密文件
     */
    protected void encryptByPassword(String evidenceId) {
        SingleThreadExecutor.getInstance().execute(new SingleThreadExecutor.NimTask<List<ByteWrapper>>() {
            @Override
            public List<ByteWrapper> runInBackground() {
                List<ByteWrapper> bytes = new ArrayList<>();
                if (isEncryption()) {
                    // The key is the SHA3 hash of the private key bytes, which
                    // BaseEvidenceFragment derives again to decrypt downloads.
                    BigInteger privateKey = mEcKeyPair.getPrivateKey();
                    byte[] key = BlockChainHelper.toByteArray(privateKey);
                    key = Hash.sha3(key);
                    for (EvidenceFile evidenceFile : mEvidenceFiles) {
                        byte[] fileBytes = FileUtils.getBytes(evidenceFile.getPath());
                        // Files that read as null are skipped, so fewer wrappers than files makes
                        // the id count check below fail.
                        if (fileBytes != null) {
                            fileBytes = BlockChainHelper.encrypt(fileBytes, key);
                            bytes.add(new ByteWrapper(fileBytes, evidenceFile.getName()));
                        }
                    }
                } else {
                    for (EvidenceFile evidenceFile : mEvidenceFiles) {
                        byte[] fileBytes = FileUtils.getBytes(evidenceFile.getPath());
                        if (fileBytes != null) {
                            bytes.add(new ByteWrapper(fileBytes, evidenceFile.getName()));
                        }
                    }
                }

                return bytes;
            }

            @Override
            public void onCompleted(List<ByteWrapper> result) {
                ApiFactory.doUploadFiles(result, new CallBack() {
                    @Override
                    public void onSuccess(String data) {
                        JSONObject jsonObject = JSON.parseObject(data);
                        String ids = jsonObject.getString("ids");
                        List<String> strings = JSON.parseArray(ids, String.class);
                        // The upload must return exactly one id per file, because
                        // saveLocalEvidence maps ids to files by position.
                        if (strings == null || strings.size() != mEvidenceFiles.size()) {
                            ToastUtil.showToast("存证加密文件上传失败，请重试", false);
                            dismissProgressDialog();
                        } else {
                            saveLocalEvidence(evidenceId, strings);
                        }
                    }
                });
            }
        });
    }

    private void saveLocalEvidence(String evidenceId, List<String> strings) {
        int size = strings.size();
        SingleThreadExecutor.getInstance().execute(new SingleThreadExecutor.NimTask<Void>() {
            @Override
            public Void runInBackground() {
                for (int i = 0; i < size; i++) {
                    String fileId = strings.get(i);
                    EvidenceFile item = mEvidenceFiles.get(i);
                    // File i is saved locally under id i, and its path is then replaced by that
                    // id, so the file list sent next carries server ids.
                    EvidenceHelper.saveLocalEvidence(fileId, item.getSuffix(), item.getPath());
                    item.setPath(fileId);
                }
                return null;
            }

            @Override
            public void onCompleted(Void result) {
                putEvidenceFiles(evidenceId);
            }
        });

    }


    protected void putEvidenceFiles(String evidenceId) {
        ApiFactory.doPutEvidenceFiles(evidenceId, mEvidenceFiles, new CallBack() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // Only a successful reply closes the progress dialog and reports completion to the
                // subclass.
                dismissProgressDialog();
                putEvidenceComplete();
            }
        });
    }


    /**
     * 上传完所有文件的回调
     */
    protected abstract void putEvidenceComplete();

    /**
     * Subclasses decide whether files are encrypted with the derived key before upload.
     */
    protected abstract boolean isEncryption();

}
