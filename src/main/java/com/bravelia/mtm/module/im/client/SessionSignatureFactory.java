/*
 * Signature factory built on the user's session token. It answers every conversation signature
 * request with one preset Signature, whatever the conversation, client, targets or action.
 */
package com.bravelia.mtm.module.im.client;

import com.avos.avoscloud.AVUserSignatureFactory;
import com.avos.avoscloud.Signature;
import com.avos.avoscloud.SignatureFactory;

import java.util.List;

public class SessionSignatureFactory extends AVUserSignatureFactory {
    private Signature signature;

    public SessionSignatureFactory(Signature signature, String sessionToken) {
        super(sessionToken);
        this.signature = signature;
    }

    @Override
    public Signature createConversationSignature(String conversationId, String clientId, List<String> targetIds, String action) throws SignatureFactory.SignatureException {
        return signature;
    }
}
