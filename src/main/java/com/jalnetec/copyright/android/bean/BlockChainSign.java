package com.jalnetec.copyright.android.bean;

/**
 * An extra signature in UploadChainItem; no member of it is read.
 */
public class BlockChainSign {
}
