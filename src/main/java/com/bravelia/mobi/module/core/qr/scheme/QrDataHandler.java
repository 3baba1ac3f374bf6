/*
 * Parses scanned text of the form scheme:address?key=value&... into one coin's item, as a link in
 * a QrHandler chain. handle splits the text, then checks in turn the token parameter, the scheme
 * and the address against the subclass. Any failure passes the unchanged text to the base
 * QrHandler.handle. On success the subclass's create builds the item, and applyField then fills it
 * from each pair.
 */
package com.bravelia.mobi.module.core.qr.scheme;

import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.module.core.qr.handler.QrHandler;
import com.bravelia.mobi.module.core.qr.result.CoinItem;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.module.core.settings.AccountHelper;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.StringUtils;

public abstract class QrDataHandler<T extends CoinItem> extends QrHandler {


    @Override
    public QrPayload handle(String content) {
        Logger.debug("QrDataHandler", getTag() + " handle.");
        // Null or empty content becomes an empty string, so the later indexOf and split calls
        // never see null.
        String rawContent = StringUtils.isEmpty(content) ? "" : content;

        // content layout: [scheme:]address[?key=value&key=value...]
        int index = rawContent.indexOf(":");
        String protocol = "";
        String addressAndData = rawContent;
        // Only the first colon splits the text. The scheme keeps its colon so it compares directly
        // with getScheme, and without a colon the whole text is address and data.
        if(index > -1){
            protocol = rawContent.substring(0, index + 1);
            addressAndData = rawContent.substring(index + 1);
        }

        if(getNext() == null){
            Logger.debug("QrDataHandler", getTag() + " qrHandler is null.");
        }
        String toChain = "";
        String dataAfterQMark = "";
        // Example: bitcoin:1abc?amount=0.5&token=btc gives scheme bitcoin:, address 1abc and data
        // amount=0.5&token=btc.
        index = addressAndData.indexOf("?");
        if(index > -1){
            toChain = addressAndData.substring(0, index);
            dataAfterQMark = addressAndData.substring(index + 1);
        }else{
            toChain = addressAndData;
        }

        String[] tokenPayloads = findTokenParts(dataAfterQMark);

        boolean hasTokenParameter = tokenPayloads != null && tokenPayloads.length > 0;

        // For that example currencyName is btc. A token key with no value, or with several equals
        // signs, yields an empty name, which isValidToken then judges.
        String currencyName = hasTokenParameter ? tokenPayloads.length == 2 ? AccountHelper.toLowerSafe(tokenPayloads[1]) : "" : "";

        boolean hasProtocol = !StringUtils.isEmpty(protocol);

        if(hasTokenParameter && !isValidToken(currencyName)){
            Logger.debug("QrDataHandler", getTag() + " currency token invalid.");
            return super.handle(content);
        }

        if(hasProtocol && !StringUtils.equalsIgnoreCase(protocol, getScheme())){
            Logger.debug("QrDataHandler", getTag() + " currency protocol invalid.");
            return super.handle(content);
        }

        if(isValidAddress(toChain)){
            Logger.debug("QrDataHandler", getTag() + " address valid.");
        }else{
            Logger.debug("QrDataHandler", getTag() + " address invalid.");
            return super.handle(content);
        }


        // With a token or a scheme, the text is claimed here through createPayload. A bare address
        // still goes through the base handler first, and its result is passed to create.
        QrPayload next = hasTokenParameter || hasProtocol ? createPayload(content) : super.handle(content);
        CoinItem item = create(next, toChain);
        // Pairs are applied left to right, so a repeated key is applied after the earlier one.
        // Without a query, the single empty pair is skipped by applyPair.
        for(String payload : dataAfterQMark.split("&")){
            applyPair((T) item, payload);
        }
        return (QrPayload) item;
    }

    /**
     * Returns the split of the first pair whose key is token in any case, or null when there is
     * none. The array may have one element or more than two.
     */
    private String[] findTokenParts(String dataAfterQMark){
        String[] tokenValues = null;
        if(dataAfterQMark != null){
            for(String payload : dataAfterQMark.split("&")){
                if(payload == null){continue;}
                String[] keyValue = payload.split("=");
                if(keyValue == null || keyValue.length < 1){continue;}
                if(StringUtils.equalsIgnoreCase(keyValue[0], "token")){
                    return keyValue;
                }
            }
        }
        return tokenValues;
    }

    protected String getTag() {
        return this.getClass().getSimpleName();
    }

    protected abstract T create(QrPayload next, String toChain);

    private void applyPair(T item, String pairStr) {
        if(item == null || pairStr == null){return;}
        String[] values = pairStr.split("=");
        // Only pairs with exactly one equals sign and a value count, so amount= and a=b=c are
        // skipped.
        if(values == null || values.length != 2 || values[0] == null || values[1] == null){
            return;
        }

        applyField(item, values[0], values[1]);

    }

    /**
     * Keys here match exactly, unlike the case-insensitive lookup in findTokenParts, and unknown
     * keys are ignored.
     */
    protected void applyField(T item, String key, String value) {
        switch (key){
            case "token":
                item.setSymbol(AccountHelper.toLowerSafe(value));
                break;
            case "destinationTag":
            case "paymentID":
                item.setAddress(value);
                break;
            case "amount":
                item.setAmount(AmountUtils.parseAmount(value, true));
                break;
            // The value must split on underscore into exactly two parts. For example, eth_m1 marks
            // the item confirmed with chain eth and memo m1, while a_b_c or eth_ leaves the item
            // unchanged.
            case "mobi":
                if(value.contains("_")) {
                    String[] subValues = value.split("_");
                    if (subValues.length == 2) {
                        item.setConfirmed(true);
                        item.setChain(subValues[0]);
                        item.setMemo(subValues[1]);
                    }
                }
                break;
        }
    }
    protected abstract String getScheme();

    protected abstract boolean isValidToken(String upperCaseToken);
    protected abstract boolean isValidAddress(String address);

}
