/*
 * Checks address strings against the network chosen by AppConfig.isTestNet, and converts 40-digit
 * hex addresses to and from a 34-character "XE" form with IBAN mod-97 check digits. Each validator
 * decodes the string its own way: bitcoinj parsing, Base58Check, a block-wise Base58 with a
 * Keccak-256 checksum, or AddressCodec. It then compares the leading byte or bytes with a
 * per-network table. The Base58 validators turn any exception into false. The IBAN helpers chain
 * as hex → base36 → check digits, and back. Every method is static, and the network flag is read
 * on each call.
 */
package com.bravelia.mobi.util;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.regex.Pattern;

import com.bravelia.mobi.util.StringUtils;
import com.bravelia.mobi.config.AppConfig;

import org.bitcoinj.core.Address;
import org.bitcoinj.core.Base58;
import org.bitcoinj.params.MainNetParams;
import org.bitcoinj.params.TestNet3Params;

public class AddressValidator {

    /**
     * Accepted first bytes for isValidVersionA, B and C. Each test/main pair is picked at call
     * time, and entries are compared as unsigned values from 0 to 255.
     */
    private static final int[] testBase58Versions = new int[]{111, 196};
    private static final int[] mainBase58Versions = new int[]{48, 50};

    private static final int[] testBase58AltVersions = new int[]{111, 196};
    private static final int[] mainBase58AltVersions = new int[]{38, 23};

    private static final int[] testBase58ExtraVersions = new int[]{140, 19};
    private static final int[] mainBase58ExtraVersions = new int[]{76, 16};

    /**
     * Flattened pairs: entries 2k and 2k+1 form one accepted (first byte, second byte)
     * combination, so the length must stay even.
     */
    private static final int[] testPrefixPairs = new int[]{29, 37, 28, 186}; // two bytes
    private static final int[] mainPrefixPairs = new int[]{28, 184, 28, 189};

    /**
     * Single accepted first byte for isValidAltVersion, the same on both networks.
     */
    private static final int[] testZeroVersion = new int[]{0};
    private static final int[] mainZeroVersion = new int[]{0};

    /**
     * bitcoinj's Address.fromBase58 checks the checksum and the version against the chosen network
     * parameters. Any exception, including one caused by a null string, becomes false.
     */
    public static boolean isValidAddress(String address){
        try{
            if (AppConfig.isTestNet){
                Address.fromBase58(TestNet3Params.get(), address);
            }else{
                Address.fromBase58(MainNetParams.get(), address);
            }
        }catch (Exception e){
            return false;
        }

        return true;
    }


    /**
     * Base58.decodeChecked verifies and strips the Base58Check checksum. If decoding throws,
     * decodedBytes stays null and matchesFirstByte returns false, so no exception escapes.
     */
    public static boolean isValidVersionA(String address){
        byte[] decodedBytes = null;
        int[] validVersions = null;
        try {
            validVersions = AppConfig.isTestNet ? testBase58Versions : mainBase58Versions;
            decodedBytes = Base58.decodeChecked(address);
        }catch (Exception e){}
        return matchesFirstByte(decodedBytes, validVersions);
    }

    /**
     * Same flow as isValidVersionA, using the alternative version table.
     */
    public static boolean isValidVersionB(String address){
        byte[] decodedBytes = null;
        int[] validVersions = null;
        try {
            validVersions = AppConfig.isTestNet ? testBase58AltVersions : mainBase58AltVersions;
            decodedBytes = Base58.decodeChecked(address);
        }catch (Exception e){}
        return matchesFirstByte(decodedBytes, validVersions);
    }

    /**
     * Same flow as isValidVersionA, using the extra version table.
     */
    public static boolean isValidVersionC(String address){
        byte[] decodedBytes = null;
        int[] validVersions = null;
        try {
            validVersions = AppConfig.isTestNet? testBase58ExtraVersions : mainBase58ExtraVersions;
            decodedBytes = Base58.decodeChecked(address);
        }catch (Exception e){}
        return matchesFirstByte(decodedBytes, validVersions);
    }

    /**
     * Needs at least two decoded bytes; the first two must match one of the flattened pairs.
     */
    public static boolean hasValidPrefixPair(String address){
        try {

            byte[] decodedBytes = Base58.decodeChecked(address);

            if(decodedBytes == null || decodedBytes.length < 2){
                return false;
            }

            final int[] validPrefixPairs = AppConfig.isTestNet? testPrefixPairs :mainPrefixPairs;
            final int firstByte = decodedBytes[0] & 0xFF;
            final int secondByte = decodedBytes[1] & 0xFF;
            for (int i = 0; i < validPrefixPairs.length; i += 2) {
                if (firstByte == validPrefixPairs[i] && secondByte == validPrefixPairs[i + 1]){
                    return true;
                }
            }
            return false;
        }catch (Exception e){}

        return false;
    }

    /**
     * Linear scan of the first byte. Null data, empty data or a null table gives false.
     */
    private static boolean matchesFirstByte(byte[] data, int[] validBytes){
        if(data == null || data.length < 1 || validBytes == null){
            return false;
        }

        // Masking makes the signed byte unsigned, so table values above 127 can match; for
        // example, byte -60 becomes 196.
        final int firstByte = data[0] & 0xFF;

        for (int i = 0; i < validBytes.length; i++) {
            if (validBytes[i] == firstByte){
                return true;
            }
        }
        return false;
    }

    /**
     * Pattern.matcher throws NullPointerException on null, so callers must pass a non-null string.
     */
    public static boolean isHexAddress(String address){

        return hexAddressPattern.matcher(address).matches();
    }


    /**
     * Accepts an optional 0x prefix followed by exactly 40 hex digits, in either case.
     */
    static Pattern hexAddressPattern = Pattern.compile("^(0x)?[0-9a-f]{40}$", Pattern.CASE_INSENSITIVE);



    /**
     * Gives lowercase base36 with no leading zeros. For example, "ff" (255 = 7·36 + 3) becomes
     * "73". Non-hex input, including a 0x prefix, throws NumberFormatException.
     */
    public static String hexToBase36(String hex){
        BigInteger bi = new BigInteger(hex,16);
        StringBuilder reverse = new StringBuilder(bi.toString(36));
        return reverse.toString();
    }

    /**
     * The inverse of hexToBase36: "73" becomes "ff". The result is lowercase, has no leading zeros
     * and has no 0x prefix.
     */
    public static String base36ToHex(String base36){
        StringBuilder base36Builder = new StringBuilder(base36);
        BigInteger bi = new BigInteger(base36Builder.toString(),36);
        return bi.toString(16);
    }

    public static String toIbanAddress(String hexAddress){
        if (hexAddress == null || !isHexAddress(hexAddress)){
            return "";
        }

        // BigInteger's radix-16 parse rejects the 0x prefix, so it is removed first.
        hexAddress = hexAddress.startsWith("0x")? hexAddress.substring(2) : hexAddress;
        String checksumBase36 = hexToBase36(hexAddress);

        // Pads only on the left and never truncates. Values of 36^30 or more keep a 31st digit.
        while( checksumBase36.length() < 30 ){
            checksumBase36 = "0" + checksumBase36;
        }

        // ibanCheckDigits maps only 'A' to 'Z' to numbers, so the letters must be uppercase.
        checksumBase36 = checksumBase36.toUpperCase();

        String checkDigitAdd = checksumBase36;
        String checkDigit = ibanCheckDigits(checkDigitAdd);

        return "XE" + checkDigit + checksumBase36;

    }

    public static String fromIbanAddress(String iban){
        if (iban == null || !iban.startsWith("XE") || iban.length() < 4){
            return "";
        }

        // Skips "XE" and the two check digits, which are not compared. A string of exactly 4
        // characters leaves "", and BigInteger rejects that with NumberFormatException. The result
        // is then left-padded to 40 hex digits.
        String hexResult = base36ToHex(iban.substring(4));
        while(hexResult != null && hexResult.length() < 40) hexResult = "0" + hexResult;
        if (hexResult != null && !hexResult.startsWith("0x")){
            hexResult = "0x" + hexResult;
        }

        return hexResult;
    }

    // Two IBAN check digits (mod 97) for the given account part with country code "XE"
    public static String ibanCheckDigits(String substr){
        // IBAN rearrangement: the country code and "00" are moved after the account part before
        // the mod-97 step.
        String checksumString = substr + "XE00";

        String asAscii = "";
        for(int i = 0; i < checksumString.length(); i++){
            // Letters become 10 to 35, so X→33 and E→14; "XE00" therefore contributes the digits
            // "331400".
            if (checksumString.charAt(i) >= 'A' && checksumString.charAt(i) <= 'Z'){
                asAscii = asAscii + (checksumString.charAt(i) - 'A' + 10);
            }else{
                asAscii = asAscii + checksumString.charAt(i);
            }
        }

        BigInteger biAscii = BigInteger.ZERO;
        // Folds one decimal digit at a time with r = (r·10 + d) mod 97, so the running value stays
        // below 97.
        for(int i = 0 ; i< asAscii.length(); i++){
            biAscii = biAscii.multiply(BigInteger.valueOf(10)).add(BigInteger.valueOf(asAscii.charAt(i) - '0')).mod(BigInteger.valueOf(97));
        }

        // 98 − r falls between 2 and 98. For example, r = 95 gives "3", which is padded to "03".
        String checkDigits = String.valueOf(98 - (biAscii.intValue()));

        if (checkDigits.length() == 1){
            checkDigits = "0" + checkDigits;
        }

        return checkDigits;

    }

    /**
     * Decodes with AddressCodec instead of Base58. Any exception leaves decodedBytes null, which
     * yields false.
     */
    public static boolean isValidAltVersion(String address){
        byte[] decodedBytes = null;
        int[] validVersions = null;
        try {
            validVersions = AppConfig.isTestNet ? testZeroVersion : mainZeroVersion;
            decodedBytes = AddressCodec.decode(address);
        }catch (Exception e){}
        return matchesFirstByte(decodedBytes, validVersions);
    }


    /**
     * Accepted first payload bytes for isValidCheckedBase58Long.
     */
    private static final int[] testTriplePrefixes = new int[]{24, 25, 36};
    private static final int[] mainTriplePrefixes = new int[]{18, 19, 42};

    /**
     * Decodes the string in blocks of 11 Base58 symbols, each giving 8 bytes. It then checks a
     * 4-byte Keccak-256 checksum and the first payload byte.
     */
    public static boolean isValidCheckedBase58Long(String long95or106){
        try {
            int unencodedChunkLen = 8;
            int encodedChunkLen = 11;
            int length = StringUtils.length(long95or106);
            if(length != 95 && length != 106){
                return false;
            }

            /* take 11 symbols -> decode 8 bytes */
            int remainder = length/11;

            /* full blocks give 8 bytes each, a trailing partial block gives 5 bytes */
            int maxDecodedLength = remainder * unencodedChunkLen + (length > remainder * encodedChunkLen ? 5 : 0);

            // For 95 symbols: 95/11 = 8 full blocks, and 88 < 95, so a 7-symbol tail adds 5 bytes,
            // for 69 in total. For 106 symbols: 9 blocks, 99 < 106, 77 bytes.
            byte[] decodedBytes = new byte[maxDecodedLength];

            Arrays.fill(decodedBytes, (byte) 0x00);
            int target = 0;
            for (int i = 0; i < length; ) {
                int sourceLength;
                int targetLength;

                // Strict less-than: a chunk ending exactly at the end of the string is decoded as
                // the 5-byte tail. With 95 or 106 symbols the tail has 7 symbols.
                if ((i + encodedChunkLen) < length) {
                    sourceLength = encodedChunkLen;
                    targetLength = unencodedChunkLen;
                } else {
                    sourceLength = length - i;
                    targetLength = 5;
                }

                byte[] decoded = Base58.decode(long95or106.substring(i, i + sourceLength));

                // target marks the end of the current block, and the copy below fills backward
                // from it.
                target += targetLength;

                int targetDecode = target;

                /* copy the decoded bytes right-aligned into the current block */
                int start = Math.max(decoded.length-targetLength, 0);
                // Right-aligns the block. A shorter decode leaves leading zero bytes; a longer one
                // keeps only its last targetLength bytes.
                for (int j = decoded.length-1; j >= start; j--) {
                    targetDecode--;
                    decodedBytes[targetDecode] = decoded[j];
                }
                i += sourceLength;
            }

            //checksum is the last 4 bytes
            if (decodedBytes.length < 4) {
                return false;
            }

            // The last 4 bytes are the checksum, and the bytes before them are the payload.
            final byte[] payload = Arrays.copyOfRange(decodedBytes, 0, decodedBytes.length - 4);
            final byte[] checksum = Arrays.copyOfRange(decodedBytes, decodedBytes.length - 4, decodedBytes.length);
            // BouncyCastle's KeccakDigest(256) uses the original Keccak padding, which differs
            // from SHA3-256.
            final org.bouncycastle.crypto.digests.KeccakDigest digest = new org.bouncycastle.crypto.digests.KeccakDigest(256);
            digest.update(payload, 0, payload.length);
            final byte[] calculated = new byte[digest.getDigestSize()];
            digest.doFinal(calculated, 0);
            // Only the first 4 digest bytes are compared with the stored checksum.
            if (!Arrays.equals(checksum, Arrays.copyOfRange(calculated, 0, 4))) {
                return false;
            }
            return matchesFirstByte(payload, AppConfig.isTestNet ? testTriplePrefixes : mainTriplePrefixes);
        }catch (Exception e){}

        return false;
    }
}
