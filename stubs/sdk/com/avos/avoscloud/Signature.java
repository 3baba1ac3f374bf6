// Stand-in for LeanCloud's Signature: a small working replacement on this machine.
package com.avos.avoscloud;

/**
 * A signed permission for one client action: the signature, when it was made and its nonce.
 */
public class Signature {
    /**
     * No getters here, unlike LeanCloud's Signature, which has one per field.
     */
    private String signature;
    private long timestamp;
    private String nonce;

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }
}
