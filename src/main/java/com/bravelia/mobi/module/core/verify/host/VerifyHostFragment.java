/*
 * Single-page verify host that shows only the PIN page, with a close icon and an optional payment
 * note. newInstance stores the page index and note in the arguments. onCreate reads them back,
 * applies the index and forwards the note to the PIN page. Both a successful verify and a finish
 * request close the host.
 */
package com.bravelia.mobi.module.core.verify.host;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.R;
import com.bravelia.mobi.module.core.verify.callback.FinishCallback;
import com.bravelia.mobi.module.core.verify.fragment.BaseVerifyFragment;
import com.bravelia.mobi.module.core.verify.fragment.VerifyType;
import com.bravelia.mobi.module.core.verify.input.PinVerifyFragment;

public class VerifyHostFragment extends BaseVerifyFragment implements FinishCallback {

    public static Fragment createDefault(int fragmentIndex) {
        // Delegates to newInstance with an empty payment note.
        return newInstance(fragmentIndex, "");
    }

    public static Fragment newInstance(int fragmentIndex, String payNote) {
        VerifyHostFragment fragment = new VerifyHostFragment();
        Bundle args = new Bundle();
        args.putInt("extra_key_data", fragmentIndex);
        args.putString("extra_key_data_two", payNote);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to an empty note, so the PIN page gets a string even when arguments are
        // missing. Bundle.getString with a default also returns "" when the stored note is null.
        String payNote = "";
        if (arguments != null) {
            int fragmentIndex = arguments.getInt("extra_key_data");
            setFragmentIndex(fragmentIndex);
            payNote = arguments.getString("extra_key_data_two", "");
        }

        Bundle args = new Bundle();
        // The note travels under the same "extra_key_data_two" key that PinVerifyFragment reads,
        // and the close icon replaces the PIN page's default back arrow.
        args.putString("extra_key_data_two", payNote);
        args.putInt("extra_key_navigation_icon", R.drawable.icon_normal_gray_close);
        addFragment(PinVerifyFragment.class, args);
    }

    @Override
    protected void initContent(@Nullable Bundle bundle) {
        super.initContent(bundle);
        showContent();
    }

    @Override
    public void onVerify(String extras, VerifyType verifyType) {
        super.onVerify(extras, verifyType);

        close();
    }

    @Override
    public void onFinish() {
        close();
    }

}
