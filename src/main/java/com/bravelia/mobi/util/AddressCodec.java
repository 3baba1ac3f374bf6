/*
 * Decodes a Base58Check string in a custom alphabet into the bytes it carries. decode reads each
 * symbol as a base-58 digit into one BigInteger and restores the leading zero bytes that the
 * number drops. It then splits off the last four bytes and checks them against the first four
 * bytes of a double SHA-256 of the rest.
 */
package com.bravelia.mobi.util;

import org.bitcoinj.core.AddressFormatException;
import org.bitcoinj.core.Sha256Hash;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Base58Check decoding with the Ripple alphabet, in which version 0 makes addresses start with
 * "r".
 */
public class AddressCodec {

    private static final String ALPHABET = "rpshnaf39wBUDNEGHJKLM4PQRST7VWXYZ2bcdeCg65jkm8oFqi1tuvAxyz";

    private static final BigInteger BASE = BigInteger.valueOf(58);

    /**
     * Returns the version byte and payload without the 4-byte checksum; a bad symbol, a short
     * input or a checksum mismatch throws AddressFormatException.
     */
    public static byte[] decode(String input) throws AddressFormatException {
        if (input == null || input.length() == 0) {
            throw new AddressFormatException("Empty input");
        }

        // Worked example: two symbols with digit values 1 and 2 give 1 times 58 plus 2, which is
        // 60.
        BigInteger value = BigInteger.ZERO;
        int leadingZeros = 0;
        boolean leading = true;
        for (int i = 0; i < input.length(); i++) {
            int digit = ALPHABET.indexOf(input.charAt(i));
            if (digit < 0) {
                throw new AddressFormatException("Illegal character " + input.charAt(i) + " at position " + i);
            }
            // Each leading zero symbol stands for one leading zero byte.
            if (leading && digit == 0) {
                leadingZeros++;
            } else {
                leading = false;
            }
            value = value.multiply(BASE).add(BigInteger.valueOf(digit));
        }

        // A zero value gives no bytes, so input made only of zero symbols decodes to just its
        // leading zero bytes.
        byte[] bytes = value.signum() == 0 ? new byte[0] : value.toByteArray();
        // toByteArray adds a sign byte when the top bit is set.
        int start = bytes.length > 0 && bytes[0] == 0 ? 1 : 0;
        byte[] decoded = new byte[leadingZeros + bytes.length - start];
        System.arraycopy(bytes, start, decoded, leadingZeros, bytes.length - start);

        // Four bytes leave empty data with a checksum; fewer cannot hold a checksum at all.
        if (decoded.length < 4) {
            throw new AddressFormatException("Input too short");
        }

        byte[] data = Arrays.copyOfRange(decoded, 0, decoded.length - 4);
        byte[] checksum = Arrays.copyOfRange(decoded, decoded.length - 4, decoded.length);
        byte[] actual = Arrays.copyOfRange(Sha256Hash.hashTwice(data), 0, 4);
        if (!Arrays.equals(checksum, actual)) {
            throw new AddressFormatException("Checksum does not validate");
        }
        return data;
    }
}
