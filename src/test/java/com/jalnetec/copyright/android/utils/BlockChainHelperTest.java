/*
 * Checks that BlockChainHelper's mnemonics pass web3j's BIP-39 validation and that its key
 * derivation gives a fixed address for a fixed phrase. It also checks that AesUtil throws on a
 * wrong password, while BlockChainHelper.decrypt returns null on a wrong key.
 */
package com.jalnetec.copyright.android.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Hash;
import org.web3j.crypto.MnemonicUtils;
import org.web3j.utils.Strings;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlockChainHelperTest {

    @Test
    public void generatedMnemonicIsTwelveListWordsWithValidChecksum() {
        List<String> words = BlockChainHelper.generateMnemonics();
        // Under BIP-39, twelve words carry 128 bits of entropy plus a 4-bit checksum.
        // validateMnemonic checks both the word list and the checksum.
        assertEquals(12, words.size());
        assertTrue(MnemonicUtils.validateMnemonic(Strings.join(words, " ")));
    }

    @Test
    public void publishedVectorGivesItsAddressEveryTime() {
        // Builds a twelve-word phrase of eleven copies of abandon followed by about.
        List<String> words = Arrays.asList(Strings.join(Collections.nCopies(11, "abandon"), " ")
                .concat(" about").split(" "));
        ECKeyPair pair = BlockChainHelper.generateDefaultKeyPair(words);
        assertEquals("0x9858effd232b4033e47d90003d41ec34ecaeda94", BlockChainHelper.getFormatAddress(pair));
        // The default derivation must give the same private key as index 0, so a fixed phrase
        // always yields the same address.
        assertEquals(pair.getPrivateKey(), BlockChainHelper.generateDefaultKeyPair(words, 0).getPrivateKey());
    }

    @Test
    public void wrongPasswordOrKeyIsRefused() throws Exception {
        String cipher = AesUtil.encrypt("123456", "abandon about");
        assertEquals("abandon about", AesUtil.decrypt("123456", cipher));
        try {
            AesUtil.decrypt("654321", cipher);
            // fail() runs only if decrypting with the wrong password returns instead of throwing
            // GeneralSecurityException.
            fail();
        } catch (GeneralSecurityException expected) {
        }
        // Keys here are 32-byte SHA3 digests of one-byte inputs.
        byte[] key = Hash.sha3(new byte[]{1});
        byte[] sealed = BlockChainHelper.encrypt(new byte[]{7, 8, 9}, key);
        assertArrayEquals(new byte[]{7, 8, 9}, BlockChainHelper.decrypt(sealed, key));
        // A wrong key gives null rather than an exception, unlike AesUtil.
        assertNull(BlockChainHelper.decrypt(sealed, Hash.sha3(new byte[]{2})));
    }
}
