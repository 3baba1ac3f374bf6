/*
 * Tests the secret key screen: a key's format check, its balance check on the chain, and a full
 * import that sweeps a funded key into the user's Bitcoin wallet. The page logic lives in
 * redeem.html inside a WebView whose scripts the test does not rely on. Instead, playPage runs
 * that page's scripts in node, replays each JSInterface call they made on the app's real bridge
 * object, and idles the looper. The import is checked through the confirm and success screens, the
 * backend balance, the currency detail history, and a second push of the same signed transaction.
 */
package com.bravelia.mobi.module.transaction.secretkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.OrderUseCase;
import com.bravelia.mobi.api.TransferUseCase;
import com.bravelia.mobi.api.TripleRequest;
import com.bravelia.mobi.api.phone.AccountHelper;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.transaction.WalletScreenTest;
import com.bravelia.mobi.module.transaction.WalletScreens;
import com.bravelia.mobi.module.transaction.currencydetail.CurrencyDetailActivity;
import com.bravelia.mobi.module.transaction.currencydetail.CurrencyDetailTest;
import com.bravelia.mobi.module.transaction.receive.ReceiveActivity;
import com.bravelia.mobi.module.transaction.receive.ReceiveUiType;
import com.bravelia.mobi.module.transaction.secretkey.success.SecretKeySuccessActivity;
import com.bravelia.mobi.testing.AppScreens;
import com.bravelia.mobi.testing.TestBackend;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.params.MainNetParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The secret key screen (a scanned paper key): the key's check and its funds on the chain. */
@RunWith(RobolectricTestRunner.class)
public class SecretKeyTest extends WalletScreenTest {

    /**
     * Types the key, clicks check and idles, so the check has finished before the caller reads the
     * error line.
     */
    private static void check(SecretKeyActivity activity, String key) {
        ((EditText) activity.findViewById(R.id.et_secret_key)).setText(key);
        activity.findViewById(R.id.bt_check_key).performClick();
        WalletScreens.idle();
    }

    @Test
    public void keyIsCheckedForValidityAndForFundsOnTheChain() {
        WalletScreens.signIn(TestBackend.newMobile());
        // as a scanned key opens it
        SecretKeyActivity activity = WalletScreens.start(SecretKeyActivity.class,
                SecretKeyActivity.newIntent(RuntimeEnvironment.getApplication(), "", new String[] {"btc", "bcc"}));
        AppScreens.assertShows(activity.findViewById(R.id.iv_scan));
        TextView error = (TextView) activity.findViewById(R.id.tv_err_msg);
        // Text that is not a key stops at the format check: the error shows and import stays
        // disabled.
        check(activity, "not a key");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("This private key is not valid.", error.getText().toString());
        assertFalse(activity.findViewById(R.id.bt_import).isEnabled());

        // a valid key whose address holds nothing on the chain
        String wif = new ECKey().getPrivateKeyAsWiF(MainNetParams.get());
        // ECKey() makes a fresh random key, so its address has received nothing and the chain
        // check reports no balance.
        check(activity, wif);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("There is no balance on this key.", error.getText().toString());
        assertFalse(activity.findViewById(R.id.bt_import).isEnabled());
    }

    /** A private field, as only the WebView reaches the page's objects. */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // getDeclaredField looks only in the class given, so a field declared in a superclass is
        // read by passing that superclass.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Plays the page's part as the WebView plays it: the scripts of redeem.html in one scope (node),
     * the javascript: URL that RedeemWebView loaded last evaluated there, and each answer handed to
     * RedeemWebView's own JSInterface object.
     */
    private static void playPage(SecretKeyActivity activity) throws Exception {
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        // Takes the screen's first fragment and follows presenter (declared in
        // BasePresenterFragment), then bridge (SecretKeyPresenter), then webView (RedeemWebView).
        // That reaches the WebView the presenter drives.
        Object bridge = field(field(fragment, com.bravelia.mobi.base.ui.BasePresenterFragment.class, "presenter"), SecretKeyPresenter.class, "bridge");
        ShadowWebView page = shadowOf((WebView) field(bridge, RedeemWebView.class, "webView"));
        // With node -e, the extra arguments start at process.argv[1]: argv[1] is the page's path
        // and argv[2] is the body of the javascript: URL. The context's JSInterface is a Proxy
        // whose every method records [name, ...args]. Each script tag runs in page order, with src
        // files read beside the page. The recorded answers are printed as one JSON array.
        String script = "const fs = require('fs'), vm = require('vm'), path = require('path'), answers = [];\n"
                + "const page = vm.createContext({JSInterface: new Proxy({}, {get: (o, name) => (...args) => answers.push([name, ...args])})});\n"
                + "for (const [, src, inline] of fs.readFileSync(process.argv[1], 'utf8').matchAll(/<script(?: src=\"([^\"]+)\")?>([\\s\\S]*?)<\\/script>/g))\n"
                + "  vm.runInContext(src ? fs.readFileSync(path.join(path.dirname(process.argv[1]), src), 'utf8') : inline, page);\n"
                + "vm.runInContext(process.argv[2], page);\nconsole.log(JSON.stringify(answers));";
        // Needs node on the PATH and the module root as working directory, because the page path
        // is relative. stderr is merged into the output, so anything node prints besides the JSON
        // makes the parse fail.
        Process node = new ProcessBuilder("node", "-e", script, new File("src/main/assets/redeem.html").getAbsolutePath(),
                page.getLastLoadedUrl().substring("javascript:".length())).redirectErrorStream(true).start();
        JsonArray answers = new JsonParser().parse(new InputStreamReader(node.getInputStream(), "UTF-8")).getAsJsonArray();
        Object jsInterface = page.getJavascriptInterface("JSInterface");
        for (JsonElement answer : answers) {
            JsonArray call = answer.getAsJsonArray();
            // Element 0 is the method name; the rest become the String arguments.
            Object[] args = new Object[call.size() - 1];
            for (int i = 0; i < args.length; i++) {
                args[i] = call.get(i + 1).getAsString();
            }
            for (Method method : jsInterface.getClass().getDeclaredMethods()) {
                // Methods are matched by name and argument count, and every match is invoked. The
                // arguments are always Strings.
                if (method.getName().equals(call.get(0).getAsString()) && method.getParameterTypes().length == args.length) {
                    method.setAccessible(true);
                    method.invoke(jsInterface, args);
                }
            }
        }
        // Idling lets whatever the bridge methods posted to the main thread reach the screen.
        WalletScreens.idle();
    }

    private static String row(View page, int id) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_wallet_list);
        // Reads the first row. The list must already be laid out for getChildAt(0) to return it.
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void importSweepsTheKeysOutputsIntoTheUsersWallet() throws Exception {
        WalletScreens.signIn(TestBackend.newMobile());
        String token = PrefsStore.getToken();
        // 3,000 bits sent from the app to a fresh key's address
        ECKey key = new ECKey();
        String keyAddress = key.toAddress(MainNetParams.get()).toString();
        // At 100 satoshis a bit, 300000 satoshis are 3,000 bits. The order's label is then
        // transferred with PIN 123456.
        TestBackend.call(new TransferUseCase(), TransferUseCase.createLocal(TestBackend.call(new OrderUseCase(),
                OrderUseCase.OrderParams.createWithTotal("btc", keyAddress, "", "", BigInteger.valueOf(300000),
                        BigInteger.ZERO, BigInteger.ZERO)).getLabel(), "123456"));
        // Read after the key is funded, so the later difference comes only from the sweep.
        BigInteger before = new BigInteger(WalletScreens.balance(token, "btc"));

        // Wallets > Bitcoin > Receive (its address made) > Import private key
        ReceiveActivity receive = WalletScreens.start(ReceiveActivity.class,
                ReceiveActivity.newIntent(RuntimeEnvironment.getApplication(), ReceiveUiType.ASSET, "btc"));
        receive.findViewById(R.id.btn_show_address).performClick();
        WalletScreens.idle();
        AppScreens.assertShows(receive.findViewById(R.id.ll_private_key));
        receive.findViewById(R.id.ll_private_key).performClick();
        Intent next = WalletScreens.nextStarted(receive);
        SecretKeyActivity activity = WalletScreens.start(SecretKeyActivity.class, next);
        check(activity, key.getPrivateKeyAsWiF(MainNetParams.get()));
        activity.findViewById(R.id.bt_import).performClick();
        WalletScreens.idle();
        // The first pass plays the page's answer to the import, which fills the confirm screen
        // read below.
        playPage(activity);

        // one input of a compressed key: 193 bytes at the 40 satoshis a byte that the fee rate gives
        View confirm = activity.getSupportFragmentManager().findFragmentByTag(ConfirmKeyFragment.class.getSimpleName()).getView();
        assertEquals("3,000 bits", row(confirm, R.id.tv_wallet_balance));
        // 7,720 satoshis at 100 a bit read as 77.2 bits.
        assertEquals("77.2 bits", row(confirm, R.id.tv_fee));
        confirm.findViewById(R.id.bt_confirm).performClick();
        WalletScreens.idle();
        // The second pass plays the page's answer to the confirm, after which the success screen
        // is started.
        playPage(activity);

        next = WalletScreens.nextStarted(activity);
        assertEquals(SecretKeySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77.2 bits", row(WalletScreens.start(SecretKeySuccessActivity.class, next).getWindow().getDecorView(), R.id.tv_fee));
        // 300,000 satoshis less the 7,720 fee arrive in the user's own wallet
        BigInteger after = before.add(BigInteger.valueOf(292280));
        assertEquals(after, new BigInteger(WalletScreens.balance(token, "btc")));
        // and stand first in the wallet's history as received
        CurrencyDetailActivity detail = WalletScreens.start(CurrencyDetailActivity.class,
                CurrencyDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "btc"));
        // The pull makes the list ask the server, so the sweep is in the history.
        CurrencyDetailTest.pull(detail.findViewById(R.id.srl_refresh_layout));
        RecyclerView history = (RecyclerView) detail.findViewById(R.id.rv_transaction_list);
        history.measure(0, 0);
        history.layout(0, 0, 1000, 2000);
        assertEquals("+2,922.8", ((TextView) history.getChildAt(0).findViewById(R.id.tv_trans_money)).getText().toString());

        // the same sweep pushed again spends outputs that are gone: the chain refuses it, and nothing arrives twice
        WalletItem swept = ((java.util.List<WalletItem>) next.getSerializableExtra("extra_key_items")).get(0);
        TestBackend.Result<?> again = TestBackend.run(new TripleRequest(),
                TripleRequest.withTriple(swept.getSignedHex(), AccountHelper.getAccountLabel("btc"), "btc"));
        assertEquals("the outputs are worth more than the inputs", again.message);
        // The balance still equals the value after the first sweep.
        assertEquals(after, new BigInteger(WalletScreens.balance(token, "btc")));
    }

}
