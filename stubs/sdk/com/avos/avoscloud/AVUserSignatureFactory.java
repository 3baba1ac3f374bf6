// Stand-in for LeanCloud's AVUserSignatureFactory: a small working replacement on this machine.
package com.avos.avoscloud;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs for the user that a session token was given to: it refuses clients other than that user's
 * own. The signature is an HMAC-SHA1, under the application key, of
 * "appId:clientId:conversationId:sortedTargetIds:timestamp:nonce:action".
 */
public class AVUserSignatureFactory implements SignatureFactory {
    /**
     * The code the service gives an invalid session token.
     */
    private static final int INVALID_SESSION_TOKEN = 211;
    private static final int OTHER_CAUSE = -1;

    private final String sessionToken;

    public AVUserSignatureFactory(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    @Override
    public Signature createConversationSignature(String conversationId, String clientId, List<String> targetIds,
                                                 String action) throws SignatureException {
        AVUser user = AVUser.findBySessionToken(sessionToken);
        if (user == null || !user.getObjectId().equals(clientId)) {
            throw new SignatureException(INVALID_SESSION_TOKEN, "Could not find user.");
        }
        List<String> sortedTargets = new ArrayList<>();
        if (targetIds != null) {
            sortedTargets.addAll(targetIds);
        }
        Collections.sort(sortedTargets);
        long timestamp = System.currentTimeMillis() / 1000;
        String nonce = newNonce();
        StringBuilder targets = new StringBuilder();
        for (String target : sortedTargets) {
            if (targets.length() > 0) {
                targets.append(':');
            }
            targets.append(target);
        }
        String text = AVOSCloud.applicationId + ":" + clientId + ":" + conversationId + ":" + targets
                + ":" + timestamp + ":" + nonce + ":" + action;

        Signature signature = new Signature();
        signature.setSignature(hmacSha1(String.valueOf(AVOSCloud.clientKey), text));
        signature.setTimestamp(timestamp);
        signature.setNonce(nonce);
        return signature;
    }

    private static String newNonce() {
        byte[] bytes = new byte[8];
        new SecureRandom().nextBytes(bytes);
        return toHex(bytes);
    }

    private static String hmacSha1(String key, String text) throws SignatureException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            return toHex(mac.doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new SignatureException(OTHER_CAUSE, e.getMessage());
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
