/*
 * Lists the user's type-1 digital certificates and lets the user enable one that is not yet
 * enabled. The list is fetched by initData, and once mInitFlag is set it is fetched again each
 * time the fragment becomes visible. Tapping a type-1 row opens InputPasswordFragment with the
 * cached mnemonics and that row's key index. Any other type goes through a password dialog, a
 * keystore decryption on SingleThreadExecutor, and DigitalCertHelper.saveCompanyDigitalCert; after
 * a successful save the list is reloaded.
 */
package com.jalnetec.copyright.android.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.adapter.DigitalCertAdapter;
import com.jalnetec.copyright.android.base.BaseDetailFragment;
import com.jalnetec.copyright.android.bean.PublicKeyInfo;
import com.jalnetec.copyright.android.helper.DigitalCertHelper;
import com.jalnetec.copyright.android.net.ApiFactory;
import com.jalnetec.copyright.android.net.SingleThreadExecutor;
import com.jalnetec.copyright.android.utils.BlockChainHelper;
import com.jalnetec.copyright.android.utils.ToastUtil;
import com.jalnetec.copyright.android.utils.cache.CacheManager;
import com.jalnetec.copyright.android.utils.statistics.DataStatisticsHelper;
import com.jalnetec.copyright.android.utils.statistics.EventId;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.web3j.crypto.ECKeyPair;

/**
 * 功能： 数字身份
 */
public class DigitalCertFragment extends BaseDetailFragment<List<PublicKeyInfo>> implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * False until initData first runs. After that, every onSupportVisible reloads the list, for
     * example when returning from the password screen.
     */
    private boolean mInitFlag;
    public static DigitalCertFragment newInstance() {
        return new DigitalCertFragment();
    }

    private DigitalCertAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_digital_cert;
    }

    @Override
    protected boolean isShowLoading() {
        return false;
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mAdapter = new DigitalCertAdapter(R.layout.recycler_item_digital_cert);
        mAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(mAdapter);
        // Opens the password screen with the cached mnemonics and the boolean flag true, unlike
        // the row button, which passes a key index.
        view.findViewById(R.id.ll_look).setOnClickListener(v -> {
            start(InputPasswordFragment.newInstance(CacheManager.getInstance()
                    .getMnemonics(), true));
        });
    }


    @Override
    protected String setupTitle() {
        return "数字身份";
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (mInitFlag) {
            initData();
        }
    }

    @Override
    protected void initData() {
        mInitFlag = true;
        ApiFactory.doGetAllPublicKeys(getHandler());
    }


    @Override
    protected List<PublicKeyInfo> onParseEntry(String json) {
        return JSON.parseArray(json, PublicKeyInfo.class);
    }


    @Override
    protected void executeSuccessEntry(List<PublicKeyInfo> entry) {
        ArrayList<PublicKeyInfo> publicKeyInfos = new ArrayList<>();
        // Filters on type before replacing the adapter data. For example, types [1, 2, 1] produce
        // two rows.
        for (PublicKeyInfo publicKeyInfo : entry) {
            // 只显示类型为 1 的证书
            if (publicKeyInfo.getType() == 1) {
                publicKeyInfos.add(publicKeyInfo);
            }
        }
        mAdapter.replaceData(publicKeyInfos);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.follow_button) {
            PublicKeyInfo item = (PublicKeyInfo) adapter.getItem(position);
            // Returns early for a missing item or one already enabled, so only disabled
            // certificates can start the enable flow.
            if (item == null || item.isEnable()) return;

            if (item.getType() == 1) {
                DataStatisticsHelper.onEvent(EventId.AL00040);
                // The item's public key index and the cached mnemonics are handed to
                // InputPasswordFragment.
                int index = item.getPublicKeyIndex();
                String mnemonics = CacheManager.getInstance().getMnemonics();
                start(InputPasswordFragment.newInstance(mnemonics, index));
            } else {
                showDialog(item);
                DataStatisticsHelper.onEvent(EventId.AL00038);
            }
        }
    }

    private void showDialog(PublicKeyInfo item) {
        new MaterialDialog.Builder(_mActivity)
                .content("解密企业证书")
                .input("输入密码解密企业证书", null, (dialog, input) -> {

                })
                .positiveText("验证")
                .onPositive((dialog, which) -> {
                    String publicKey = item.getPublicKey();
                    String password = dialog.getInputEditText().getText().toString().trim();
                    decrypt(publicKey, password);
                }).show();
    }

    /**
     * The progress dialog stays up through decryption and saving. It is dismissed in three places:
     * on a null key pair, on save success, or on save failure. decryptKeyStore runs in
     * runInBackground, and a null result is reported to the user as a wrong password.
     */
    public void decrypt(String publicKey, String password) {
        showProgressDialog("验证中...");
        SingleThreadExecutor.getInstance().execute(new SingleThreadExecutor.NimTask<ECKeyPair>() {
            @Override
            public ECKeyPair runInBackground() {
                return BlockChainHelper.decryptKeyStore(publicKey, password);
            }

            @Override
            public void onCompleted(ECKeyPair result) {
                if (result == null) {
                    dismissProgressDialog();
                    ToastUtil.showToast("密码错误", false);
                } else {
                    enabledDigitCert(result.getPrivateKey(), password);
                }
            }
        });
    }

    /**
     * The address passed to onSuccess is not used; initData reloads the list so the newly enabled
     * certificate's state is fetched again.
     */
    private void enabledDigitCert(BigInteger privateKey, String password) {
        DigitalCertHelper.getInstance().saveCompanyDigitalCert(privateKey, password, new DigitalCertHelper.OnGenerateListener() {
            @Override
            public void onSuccess(String address) {
                dismissProgressDialog();
                initData();
            }

            @Override
            public void onFailed(String message) {
                dismissProgressDialog();
                ToastUtil.showToast(message, false);
            }
        });

    }

}
