/*
 * Formats the typed numeric text with the grouping and decimal separators of a NumberFormat, by
 * default the locale's currency format, while keeping the characters the user typed. formatText
 * writes its output into displayBuffer, and getRawSelection and toDisplaySelection read that
 * buffer to map the cursor between raw text and display text by skipping grouping separators, so
 * formatText must run before either of them is called.
 */
package com.bravelia.mobi.module.convert;

import android.content.Context;
import android.util.AttributeSet;

import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.view.keyboard.NumberDecimalEditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class CurrencyEditText extends NumberDecimalEditText {

    private NumberFormat numberFormat;
    private String decimalSeparator;
    private String groupingSeparator;

    /**
     * Scratch buffer holding the formatter output during formatText.
     */
    private StringBuffer valueBuffer;
    /**
     * Last display text produced by formatText; the two cursor mappings read it.
     */
    private StringBuffer displayBuffer;

    public StringBuffer getDisplayBuffer() {
        return displayBuffer;
    }

    public CurrencyEditText(Context context) {
        super(context);
    }

    public CurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurrencyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        displayBuffer = new StringBuffer();
        valueBuffer = new StringBuffer();
        setCurrencyFormatter(NumberFormat.getCurrencyInstance());
    }

    /**
     * The formatter must be a DecimalFormat, since the cast throws otherwise; its separators are
     * cached as one-character strings for comparison.
     */
    public void setCurrencyFormatter(NumberFormat formatter) {
        this.numberFormat = formatter;
        DecimalFormat decimalFormat = (DecimalFormat) numberFormat;
        DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
        this.groupingSeparator = String.valueOf(decimalFormatSymbols.getGroupingSeparator());
        this.decimalSeparator = String.valueOf(decimalFormatSymbols.getDecimalSeparator());

    }

    @Override
    protected int getRawSelection() {
        int rawSelection = 0;
        int cursorPos = getSelectionStart();
        String displayTxt = displayBuffer.toString();
        for (int i = 0, len = Math.min(displayTxt.length(), cursorPos); i < len; i++) {
            String keyTxt = String.valueOf(displayTxt.charAt(i));
            if (groupingSeparator.equals(keyTxt)) {
                rawSelection++;
            }
        }
        return cursorPos - rawSelection;
    }

    @Override
    protected String formatText(String keyTxt) {
        // Cleared first so every return path yields only this call's output.
        displayBuffer.setLength(0);
        try{
            // Text that is not a number, such as "" or ".", is returned with only '.' swapped for
            // the decimal separator.
            Double.parseDouble(keyTxt);
        }catch (NumberFormatException nfe){
            String curString = keyTxt.replace(".", decimalSeparator);
            displayBuffer.append(curString);
            return displayBuffer.toString();
        }

        int indexDP  =  keyTxt.indexOf(".");
        int decimals = 0;
        boolean addDpAtEnd = false;

        //1. work out how many decimal places are needed
        if( indexDP != -1 ){
            // Fraction digits follow what was typed: "1234.5" gives 1 and "12." gives 0, which
            // marks the point to be re-added.
            decimals = keyTxt.length() - indexDP -1;//1 for decimal point
            if( decimals == 0 ){
                addDpAtEnd = true;
            }
        }
        // The formatter is changed in place on every call, so the typed precision is kept exactly
        // rather than rounded or padded.
        numberFormat.setMaximumFractionDigits( decimals  );
        numberFormat.setMinimumFractionDigits( decimals  );

        String formattedText =  numberFormat.format( AmountUtils.parse(keyTxt) );
        if( formattedText == null ){
            return displayBuffer.toString();
        }

        valueBuffer.setLength(0);
        valueBuffer.append(formattedText);

        //trim any grouping separators at the end
        for( int pos= valueBuffer.length() -1  ; pos >=0  ;pos--){
            if( String.valueOf(valueBuffer.charAt( pos )).equals( groupingSeparator )){
                valueBuffer.deleteCharAt( pos );
            }
            else{
                break;
            }
        }

        //add the decimal point if need be
        if( addDpAtEnd && ! valueBuffer.toString().endsWith(decimalSeparator)){
            valueBuffer.append( decimalSeparator );
        }

        String valTxt = valueBuffer.toString();
        keyTxt = keyTxt.replace(".",decimalSeparator );
        //run through and match up...
        int offSet = valTxt.length() - keyTxt.length();
        for (int i = keyTxt.length() - 1; i >= 0; i--) {
            String curString  = String.valueOf( keyTxt.charAt(i));
            // Once the formatted text runs out, the remaining typed characters are copied
            // unchanged.
            if( i+offSet < 0 ){
                displayBuffer.append(curString);
                continue;
            }

            String compareString =  String.valueOf(valTxt.charAt(i + offSet));
            if (compareString.equals(curString )) {
                displayBuffer.append(compareString );
            }
            else {//keep a grouping separator, then retry the same key character against the previous formatted one
                if (compareString.equals(groupingSeparator) ) {
                    displayBuffer.append(compareString );
                }
                offSet--;
                // Adding 1 cancels the loop's decrement, so the same typed character is compared
                // again at the new offset.
                i = i + 1;
            }
        }

        // The buffer was filled right to left, so it is reversed to read forward.
        return  displayBuffer.reverse().toString();
    }

    @Override
    protected int toDisplaySelection(int rawSelectionPosition) {
        String rawText = displayBuffer.toString();
        int rawSelection = rawSelectionPosition;
        for (int i = 0, len = rawText.length(); i < len; i++) {
            if (rawSelection == 0) {
                return i;
            }
            String keyTxt = String.valueOf(rawText.charAt(i));
            if (groupingSeparator.equals(keyTxt)) {
                //do nothing
            }
            else {
                rawSelection--;
            }
        }
        return rawText.length();
    }
}
