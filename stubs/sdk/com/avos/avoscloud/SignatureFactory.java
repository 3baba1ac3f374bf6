// Stand-in for LeanCloud's SignatureFactory: a small working replacement on this machine.
package com.avos.avoscloud;

import java.util.List;

/**
 * Signs the conversation actions of a client; the messaging client asks it before a client joins a
 * conversation (action "invite").
 */
public interface SignatureFactory {

    Signature createConversationSignature(String conversationId, String clientId, List<String> targetIds,
                                          String action) throws SignatureException;

    class SignatureException extends AVException {

        public SignatureException(int code, String message) {
            super(code, message);
        }
    }
}
