// The served packages that src/main/assets/redeem.html uses, bundled by `npm run bundle` into
// src/main/assets/redeem.js as the global redeemLib.
import * as secp from '@noble/secp256k1';
import { sha256 } from '@noble/hashes/sha2.js';
import { ripemd160 } from '@noble/hashes/legacy.js';
import { hmac } from '@noble/hashes/hmac.js';
import { createBase58check, hex } from '@scure/base';

// signing is deterministic (RFC 6979) once the HMAC is given
secp.hashes.sha256 = sha256;
secp.hashes.hmacSha256 = (key, message) => hmac(sha256, key, message);

export { secp, sha256, ripemd160, hex };
export const base58check = createBase58check(sha256);
