/*
 * Builds the hash that signs request parameters, and turns private key text into bitcoinj keys.
 * hashParams sorts and joins the parameters before passing them to hash. addHash then puts that
 * result into the form under "hash". Keys come either as 64 hex digits, read with the chosen
 * compression, or as WIF text checked against the network that AppConfig selects.
 */
package com.bravelia.mobi.util;

import com.bravelia.mobi.config.AppConfig;
import com.bravelia.mobi.data.net.FormBuilder;

import org.bitcoinj.core.DumpedPrivateKey;
import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.NetworkParameters;
import org.bitcoinj.core.Utils;
import org.bitcoinj.params.MainNetParams;
import org.bitcoinj.params.TestNet3Params;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Request hashing (MD5, lower-case hex) and private key parsing.
 */
public class HashUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The pattern is anchored and needs exactly 64 digits, which is 32 bytes of key. Either case
     * is accepted, and ecKeyFromHex lowers it before decoding.
     */
    private static final Pattern hexKeyPattern = Pattern.compile("^[0-9a-fA-F]{64}$");

    /**
     * MD5 of the UTF-8 text as 32 lower-case hex digits; null gives null.
     */
    public static String hash(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(UTF_8));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking with 0xFF keeps a negative byte from printing sign-extended, so -1
                // becomes "ff" rather than a long run of f's.
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs request parameters: the pairs are sorted by key and joined as "k1=v1&k2=v2", and the
     * result is hashed. A null value is joined as an empty string.
     */
    public static String hashParams(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            // Copying into a TreeMap gives a fixed key order whatever the caller's map is, so
            // {b=2, a=1} always joins as "a=1&b=2". A null key throws here under natural ordering.
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(entry.getKey()).append('=').append(StringUtils.nullToEmpty(entry.getValue()));
            }
        }
        // A null or empty map still reaches hash with an empty text, so the result is a 32-digit
        // value and never null.
        return hash(builder.toString());
    }

    /**
     * The request parameters with their "hash" added, computed over the pairs as they stand.
     */
    public static Map<String, String> addHash(Map<String, String> params) {
        return FormBuilder.create()
                .putAll(params)
                .put("hash", hashParams(params))
                .build();
    }

    /**
     * True for a raw private key written as 64 hex digits.
     */
    public static boolean isHex(String key) {
        return key != null && hexKeyPattern.matcher(key).matches();
    }

    /**
     * A hex key stands for two keys, one with a compressed and one with an uncompressed public
     * key.
     */
    public static boolean isDualKey(String key) {
        return isHex(key);
    }

    public static ECKey ecKeyFromHex(String hex, boolean compressed) {
        // Signum 1 reads the 32 bytes as a positive number even when the first byte is 0x80 or
        // more. A null hex throws NullPointerException at toLowerCase.
        return ECKey.fromPrivate(new BigInteger(1, Utils.HEX.decode(hex.toLowerCase())), compressed);
    }

    public static ECKey getEcKey(String hex, boolean compressed) {
        return ecKeyFromHex(hex, compressed);
    }

    /**
     * Parses a WIF key for the configured network; a key of another network throws.
     */
    public static ECKey ecKeyFromWif(String wif) {
        // The network is read on each call, so a change to AppConfig.isTestNet applies to the next
        // parse.
        NetworkParameters params = AppConfig.isTestNet ? TestNet3Params.get() : MainNetParams.get();
        return DumpedPrivateKey.fromBase58(params, wif).getKey();
    }

    public static ECKey getSingleEcKey(String wif) {
        return ecKeyFromWif(wif);
    }
}
