// Checks src/main/assets/redeem.html as RedeemWebView uses it: loads the page with a stand-in JSInterface,
// asks it for the fee and the signed sweep of a key's outputs made by the chain stand-in's rules
// (stubs/server State.newAddress and sendOnChain), and verifies the transaction that it answers.
// Run by `mvn test` (pom.xml) after `npm ci`, or here with `npm test`.
import { readFileSync } from 'node:fs';
import { strict as assert } from 'node:assert';
import vm from 'node:vm';
import * as secp from '@noble/secp256k1';
import { sha256 } from '@noble/hashes/sha2.js';
import { ripemd160 } from '@noble/hashes/legacy.js';
import { createBase58check, hex } from '@scure/base';

const assets = new URL('../src/main/assets/', import.meta.url);
const base58check = createBase58check(sha256);
const hash256 = (b) => sha256(sha256(b));
const concat = (...parts) => Uint8Array.from(parts.flatMap((p) => Array.from(p)));
const le = (n, size) => Array.from({ length: size }, (_, i) => Number((BigInt(n) >> BigInt(8 * i)) & 255n));

// the page, as the WebView runs it: its scripts in order, one global scope, answers through JSInterface
const answers = [];
const page = vm.createContext({
  JSInterface: {
    transactionFeeSuccess: (fee, address) => answers.push(['transactionFeeSuccess', fee, address]),
    buildTransactionFail: (...args) => answers.push(['buildTransactionFail', ...args]),
    buildTransactionSuccess: (hex, address) => answers.push(['buildTransactionSuccess', hex, address]),
  },
});
const html = readFileSync(new URL('redeem.html', assets), 'utf8');
for (const [, src, inline] of html.matchAll(/<script(?: src="([^"]+)")?>([\s\S]*?)<\/script>/g)) {
  vm.runInContext(src ? readFileSync(new URL(src, assets), 'utf8') : inline, page);
}
// RedeemWebView passes every argument as a string
const call = (fn, ...args) => {
  answers.length = 0;
  vm.runInContext(`${fn}(${args.map((a) => JSON.stringify(a)).join(', ')})`, page);
  assert.equal(answers.length, 1, `${fn} answers once`);
  return answers[0];
};

// the chain stand-in: an address is base58check of version 0 and the key's hash; an output it records
// has the sha256 of its transaction's id as txid, vout "0" and the amount in satoshis
const address = (pub) => base58check.encode(concat([0], ripemd160(sha256(pub))));
let sequence = 16;
const utxo = (pub, amount) => ({ txid: hex.encode(sha256(new TextEncoder().encode(String(++sequence)))), vout: '0', address: address(pub), amount });
// SecretKeyPresenter's JSON of one output
const presented = (u, key, compressed) => ({ txid: u.txid, private_key: key, vout: u.vout, compressed, amount: u.amount });

function parse(raw) {
  let at = 0;
  const take = (n) => raw.slice(at, (at += n));
  const int = (n) => take(n).reduceRight((v, b) => v * 256n + BigInt(b), 0n);
  const varint = () => { const n = Number(int(1)); return n < 0xfd ? n : Number(int(2)); };
  const tx = { version: int(4), inputs: [], outputs: [] };
  for (let n = varint(); n > 0; n--) {
    tx.inputs.push({ txid: hex.encode(take(32).reverse()), vout: int(4), scriptSig: take(varint()), sequence: int(4) });
  }
  for (let n = varint(); n > 0; n--) {
    tx.outputs.push({ value: int(8), script: take(varint()) });
  }
  tx.locktime = int(4);
  assert.equal(at, raw.length, 'nothing follows the transaction');
  return tx;
}

const outpoint = (i) => concat(hex.decode(i.txid).reverse(), le(i.vout, 4));
const output = (o) => concat(le(o.value, 8), [o.script.length], o.script);

// the digest that each input signs: Bitcoin's SIGHASH_ALL, or BIP143 with FORKID for Bitcoin Cash
function digest(tx, n, script, amount, forkId) {
  if (!forkId) {
    return hash256(concat(le(tx.version, 4), [tx.inputs.length],
      ...tx.inputs.map((i, k) => concat(outpoint(i), k === n ? [script.length] : [0], k === n ? script : [], le(i.sequence, 4))),
      [tx.outputs.length], ...tx.outputs.map(output), le(tx.locktime, 4), le(1, 4)));
  }
  const i = tx.inputs[n];
  return hash256(concat(le(tx.version, 4), hash256(concat(...tx.inputs.map(outpoint))),
    hash256(concat(...tx.inputs.map((k) => le(k.sequence, 4)))), outpoint(i), [script.length], script,
    le(amount, 8), le(i.sequence, 4), hash256(concat(...tx.outputs.map(output))), le(tx.locktime, 4), le(0x41, 4)));
}

// DER as BIP66 has it: 0x30 len 0x02 len r 0x02 len s, each integer minimal and positive
function compact(der) {
  assert.equal(der[0], 0x30);
  assert.equal(der[1], der.length - 2);
  const ints = [];
  for (let at = 2; at < der.length; at += 2 + der[at + 1]) {
    assert.equal(der[at], 0x02);
    const b = der.slice(at + 2, at + 2 + der[at + 1]);
    assert.ok(b.length > 0 && b[0] < 0x80 && !(b[0] === 0 && b.length > 1 && b[1] < 0x80), 'a minimal integer');
    ints.push(concat(new Uint8Array(32), b.slice(b[0] === 0 ? 1 : 0)).slice(-32));
  }
  assert.equal(ints.length, 2);
  return concat(...ints);
}

// a sweep of `outputs` (from the key `priv`, written as `key`) to `to`, checked as a signed transaction
function checkSweep(coin, priv, compressed, key, amounts, rate, fee, value) {
  const pub = secp.getPublicKey(priv, compressed);
  const outputs = amounts.map((a) => utxo(pub, a));
  const list = JSON.stringify(outputs.map((u) => presented(u, key, compressed ? '1' : '0')));
  const toPub = secp.getPublicKey(secp.utils.randomSecretKey());
  const to = address(toPub);
  assert.deepEqual(call('transactionFee', rate, '0', list, to, coin), ['transactionFeeSuccess', fee, coin]);
  const [answer, raw, from] = call('buildTransaction', fee, '0', list, to, coin);
  assert.deepEqual([answer, from], ['buildTransactionSuccess', coin]);
  const tx = parse(hex.decode(raw));
  assert.deepEqual(tx.inputs.map((i) => [i.txid, i.vout]), outputs.map((u) => [u.txid, 0n]));
  assert.deepEqual(tx.outputs, [{ value, script: concat([0x76, 0xa9, 0x14], ripemd160(sha256(toPub)), [0x88, 0xac]) }]);
  const script = concat([0x76, 0xa9, 0x14], base58check.decode(outputs[0].address).slice(1), [0x88, 0xac]);
  tx.inputs.forEach((i, n) => {
    const sig = i.scriptSig.slice(1, 1 + i.scriptSig[0]);
    assert.deepEqual(i.scriptSig.slice(1 + sig.length), concat([pub.length], pub), 'the key is shown');
    assert.equal(sig[sig.length - 1], coin === 'bcc' ? 0x41 : 0x01, 'hash type');
    const hash = digest(tx, n, script, BigInt(amounts[n]), coin === 'bcc');
    assert.ok(secp.verify(compact(sig.slice(0, -1)), hash, pub, { prehash: false }), `input ${n} is signed by the key`);
  });
}

const checks = {
  // 10 + 2 x 149 + 34 = 342 bytes at 40 sat/byte; 300,000 + 150,000 sat less 13,680 sat
  'a compressed WIF key sweeps two BTC outputs': () => {
    const priv = secp.utils.randomSecretKey();
    const wif = base58check.encode(concat([0x80], priv, [1]));
    checkSweep('btc', priv, true, wif, ['300000', '150000'], '40', '13680', 436320n);
  },
  // 10 + 181 + 34 = 225 bytes at 40 sat/byte; 200,000 sat less 9,000 sat, signed with FORKID
  'an uncompressed hex key sweeps a BCH output': () => {
    const priv = secp.utils.randomSecretKey();
    checkSweep('bcc', priv, false, hex.encode(priv), ['200000'], '40', '9000', 191000n);
  },
  // 193 bytes at 40 sat/byte cost 7,720 sat, more than the 1,000 sat output holds
  'an output smaller than its fee is refused': () => {
    const priv = secp.utils.randomSecretKey();
    const pub = secp.getPublicKey(priv);
    const list = JSON.stringify([presented(utxo(pub, '1000'), hex.encode(priv), '1')]);
    const to = address(secp.getPublicKey(secp.utils.randomSecretKey()));
    assert.deepEqual(call('transactionFee', '40', '0', list, to, 'btc'), ['buildTransactionFail', 'btc']);
    assert.deepEqual(call('buildTransaction', '7720', '0', list, to, 'btc'), ['buildTransactionFail', '7720', 'btc']);
  },
};

let passed = 0;
let failed = 0;
for (const [name, check] of Object.entries(checks)) {
  try {
    check();
    passed++;
    console.log(`ok: ${name}`);
  } catch (e) {
    failed++;
    console.log(`FAILED: ${name}\n${e.stack}`);
  }
}
console.log(`redeem.html: ${passed} passed, ${failed} failed`);
process.exitCode = failed ? 1 : 0;
