/*
 * Collects a PIN typed into an EditText and mirrors each change onto a CstPinInputCircleLayout. An
 * insertion passes the new text to setCircleTxt, and a one-character removal calls deleteLast.
 * Touching the layout moves focus to the EditText, and the entered PIN is held in the public
 * pinEditText. Every dismissal clears both the layout and the field, so the next show starts
 * empty.
 */
package com.bravelia.mobi.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.util.DensityUtils;

public class PinInputDialog extends Dialog{
    private ImageButton closeButton;
    public EditText pinEditText;
    private CstPinInputCircleLayout pinInputLayout;

    public PinInputDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.inputpin_dialog_layout);
        setCanceledOnTouchOutside(false);
        initViews();
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This runs for every dismissal, including a back-key cancel, so the dialog does
                // not reopen with an earlier PIN.
                getPinInputLayout().clearAll();
                clearPin();
            }
        });
    }

    public void clearPin(){
        pinEditText.setText("");
    }

    @Override
    public void show() {
        super.show();
        // Padding and size are applied after super.show(), once the window exists; the 15 dp
        // padding on each side keeps the full-width window away from the screen edges.
        int margin = DensityUtils.dpToPx(getContext(),15.0F);
        getWindow().getDecorView().setPadding(margin,margin,margin,margin);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(wlp);
    }

    public CstPinInputCircleLayout getPinInputLayout() {
        return pinInputLayout;
    }

    private void initViews(){
        pinInputLayout = (CstPinInputCircleLayout)findViewById(R.id.cst_input_layout);
        pinInputLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the layout still handle the touch while focus moves to the
                // field that actually takes the input.
                pinEditText.requestFocus();
                return false;
            }
        });
        closeButton = (ImageButton)findViewById(R.id.ibtn_input_dialog_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                getPinInputLayout().clearAll();
                clearPin();
            }
        });

        pinEditText = (EditText)findViewById(R.id.edt_inputpin_dialog_pin);
        pinEditText.setFocusable(true);
        pinEditText.setFocusableInTouchMode(true);
        pinEditText.requestFocus();
        pinEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String text = charSequence.toString();
                // A change that removes exactly one character (before == 1) counts as a delete.
                // Otherwise the text from start onward goes to setCircleTxt: typing 7 after "12"
                // gives text "127" with start 2, so substring(2) is "7".
                if(before == 1){//delete
                    Log.d("input","delete");
                    pinInputLayout.deleteLast();
                }else{
                    String appendChar = text.substring(start);
                    Log.d("substring",appendChar);
                    pinInputLayout.setCircleTxt(appendChar);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Returning true consumes every editor action, so the keyboard's action key has no effect
        // on the field or the dialog.
        pinEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return true;
            }
        });
    }
}
