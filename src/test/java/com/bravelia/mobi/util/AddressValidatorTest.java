/*
 * Tests AddressValidator's checks on address strings built inside the test. encodeChecked makes a
 * Base58 string from a version byte, a payload and the first four bytes of a double SHA-256.
 * withChecksum and encodeBlocks make the long form, which carries a four-byte Keccak-256 checksum
 * and is written in fixed-width Base58 blocks. Each test changes one part (version, prefix byte,
 * checksum) to show which parts the validator reads, and the IBAN tests cover the hex round trip
 * and the mod-97 rule.
 */
package com.bravelia.mobi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.bitcoinj.core.Base58;
import org.bitcoinj.core.Sha256Hash;
import org.bouncycastle.crypto.digests.KeccakDigest;
import org.junit.Test;

public class AddressValidatorTest {

    private static final String GENESIS = "1A1zP1eP5QGefi2DMPTfTL5SLmv7DivfNa";

    /**
     * A zero 20-byte payload gives 25 bytes before encoding: 1 version byte, 20 payload bytes and
     * 4 checksum bytes.
     */
    private static String checked(int version) {
        return encodeChecked(version, new byte[20]);
    }

    private static String encodeChecked(int version, byte[] payload) {
        byte[] data = new byte[payload.length + 1];
        data[0] = (byte) version;
        System.arraycopy(payload, 0, data, 1, payload.length);
        // copyOf leaves four zero bytes at the end, which the next line fills with the checksum of
        // the version byte and payload only.
        byte[] out = Arrays.copyOf(data, data.length + 4);
        System.arraycopy(Sha256Hash.hashTwice(data), 0, out, data.length, 4);
        return Base58.encode(out);
    }

    @Test
    public void bitcoinAddressesOfTheMainNetworkPass() {
        assertTrue(AddressValidator.isValidAddress(GENESIS));
        // Replacing the last symbol with "b" keeps the length but breaks the checksum.
        assertFalse(AddressValidator.isValidAddress(GENESIS.substring(0, 33) + "b"));
        // The checksum here is valid, so only the version byte 111 makes it fail.
        assertFalse(AddressValidator.isValidAddress(checked(111)));
        assertFalse(AddressValidator.isValidAddress(""));
    }

    @Test
    public void versionTablesPickTheirOwnVersionBytes() {
        // Each table accepts its own version bytes and rejects the others' (48 passes A but fails
        // B); C also rejects text that is not Base58 at all.
        assertTrue(AddressValidator.isValidVersionA(checked(48)));
        assertTrue(AddressValidator.isValidVersionA(checked(50)));
        assertFalse(AddressValidator.isValidVersionA(checked(0)));
        assertTrue(AddressValidator.isValidVersionB(checked(38)));
        assertFalse(AddressValidator.isValidVersionB(checked(48)));
        assertTrue(AddressValidator.isValidVersionC(checked(76)));
        assertFalse(AddressValidator.isValidVersionC("not base58 0OIl"));
    }

    @Test
    public void prefixPairsNeedBothBytes() {
        // With 21 payload bytes, the version byte and the first payload byte form the checked
        // pair; only that second byte differs between the two asserts.
        byte[] payload = new byte[21];
        payload[0] = (byte) 184;
        assertTrue(AddressValidator.hasValidPrefixPair(encodeChecked(28, payload)));
        payload[0] = (byte) 185;
        assertFalse(AddressValidator.hasValidPrefixPair(encodeChecked(28, payload)));
    }

    @Test
    public void hexAddressesRoundTripThroughIban() {
        String hex = "0x00c5496aee77c1ba1f0854206a26dda82a81d6d8";
        assertTrue(AddressValidator.isHexAddress(hex));
        // Two hex digits short of the 40 after 0x, so it fails.
        assertFalse(AddressValidator.isHexAddress("0x00c5496aee77c1ba1f0854206a26dda82a81d6"));
        String iban = AddressValidator.toIbanAddress(hex);
        assertTrue(iban.startsWith("XE"));
        assertEquals(hex, AddressValidator.fromIbanAddress(iban));
        // Input that is not a hex address, or an IBAN not starting with XE, maps to the empty
        // string rather than throwing.
        assertEquals("", AddressValidator.toIbanAddress("xyz"));
        assertEquals("", AddressValidator.fromIbanAddress("DE89"));
    }

    @Test
    public void ibanCheckDigitsFollowMod97() {
        // "XE" + check digits + account must leave 1 modulo 97, as every IBAN does.
        String account = "38O073KYGTWWZN0F2WZ0R8PX5ZPPZS";
        String digits = AddressValidator.ibanCheckDigits(account);
        String moved = account + "XE" + digits;
        StringBuilder numeric = new StringBuilder();
        // Letters become two-digit numbers, A as 10 through Z as 35, so the moved X and E become
        // 33 and 14.
        for (char c : moved.toCharArray()) {
            numeric.append(Character.isLetter(c) ? String.valueOf(c - 'A' + 10) : String.valueOf(c));
        }
        // BigInteger because the digit string is far beyond the range of a long.
        assertEquals(1, new java.math.BigInteger(numeric.toString()).mod(java.math.BigInteger.valueOf(97)).intValue());
    }

    @Test
    public void longAddressesCarryAKeccakChecksum() {
        // 65 bytes plus the 4-byte checksum make 69, which is eight full blocks and a 5-byte tail:
        // 8 × 11 + 7 = 95 symbols.
        byte[] payload = new byte[65];
        // 18 is a leading byte the validator accepts; 24 below is refused even with a correct
        // checksum.
        payload[0] = 18;
        for (int i = 1; i < payload.length; i++) {
            // Nonzero filler bytes (7, 14, … wrapping past 255) so that the blocks are not all
            // padding.
            payload[i] = (byte) (i * 7);
        }
        assertTrue(AddressValidator.isValidCheckedBase58Long(encodeBlocks(withChecksum(payload))));

        byte[] wrongSum = withChecksum(payload);
        // Flips the low bit of the last checksum byte and leaves the payload intact.
        wrongSum[wrongSum.length - 1] ^= 1;
        assertFalse(AddressValidator.isValidCheckedBase58Long(encodeBlocks(wrongSum)));

        payload[0] = 24;
        assertFalse(AddressValidator.isValidCheckedBase58Long(encodeBlocks(withChecksum(payload))));
        // A short checked address is not taken as the long form.
        assertFalse(AddressValidator.isValidCheckedBase58Long(GENESIS));
    }

    private static byte[] withChecksum(byte[] payload) {
        // Bouncy Castle's KeccakDigest uses the original Keccak padding, which differs from
        // standardized SHA3-256.
        KeccakDigest digest = new KeccakDigest(256);
        digest.update(payload, 0, payload.length);
        byte[] hash = new byte[32];
        digest.doFinal(hash, 0);
        byte[] out = Arrays.copyOf(payload, payload.length + 4);
        System.arraycopy(hash, 0, out, payload.length, 4);
        return out;
    }

    /** Blocks of 8 bytes as 11 symbols, the last 5 bytes as 7, each left-padded with '1'. */
    private static String encodeBlocks(byte[] data) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < data.length; i += 8) {
            int len = Math.min(8, data.length - i);
            String block = len == 0 ? "" : Base58.encode(Arrays.copyOfRange(data, i, i + len));
            // Base58.encode writes a '1' for each leading zero byte. Those are stripped and the
            // block is padded to its fixed width instead, so an all-zero 8-byte block becomes
            // eleven '1's.
            block = block.replaceFirst("^1+", "");
            // 11 symbols hold 8 bytes and 7 hold 5, the only tail length these tests produce.
            int width = len == 8 ? 11 : 7;
            while (block.length() < width) {
                block = "1" + block;
            }
            out.append(block);
        }
        return out.toString();
    }
}
