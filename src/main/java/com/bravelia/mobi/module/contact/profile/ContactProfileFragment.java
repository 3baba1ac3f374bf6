/*
 * Shows one contact's formatted phone number, remark, note and avatar, and lets the user send to
 * the contact, rename them or delete them, depending on uiType. initView finds the country code
 * and mobile either from a friend id or from the arguments, looks up the contact and the linked
 * record through WalletHelper, wires the buttons and calls refreshView. Delete and rename run on
 * two ModeUseCase instances created in onCreate and cancelled in onDestroy. A successful delete or
 * rename sets changed, and finishWithResult turns that into RESULT_OK whenever the screen closes
 * by back press, the top bar or send in uiType 1.
 */
package com.bravelia.mobi.module.contact.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.ModeUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.UserHelper;
import com.bravelia.mobi.api.phone.WalletHelper;
import com.bravelia.mobi.base.ui.action.ActionFragment;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.FriendEntity;
import com.bravelia.mobi.data.model.Order;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.settings.CoinListHelper;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.transaction.send.SendCurrencyData;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.util.PhoneUtils;
import com.bravelia.mobi.widget.mobiwidget.MobiToast;

/**
 * 联系人详情
 */
public class ContactProfileFragment extends ActionFragment {

    /**
     * Argument keys, also used by ContactProfileActivity.newIntent to fill the intent extras.
     */
    public static final String ARG_COUNTRY_CODE = "extra_key_country_code";
    public static final String ARG_MOBILE = "extra_key_mobile";
    public static final String ARG_UI_TYPE = "extra_key_ui_type";
    /**
     * Within this class, only onActivityResult reads this code; a matching OK result closes the
     * screen with RESULT_OK.
     */
    private static final int REQUEST_CODE = 1006;

    private ImageView avatarView;
    private ImageView logoView;
    private TextView phoneView;
    private TextView nameView;
    private TextView sendButton;
    private EditText nameEdit;
    private LinearLayout editButtonLayout;
    private ImageView pencilView;
    private TextView deleteButton;
    private LinearLayout editLayout;

    private String countryCode;
    private String mobile;
    /**
     * Stored contact found by id or by country code and mobile; its id and remark feed delete,
     * rename and the name field.
     */
    private FriendEntity contact;
    /**
     * Linked record that supplies the note, avatar and logo flag, and the code and title sent with
     * delete and rename.
     */
    private Order friend;
    /**
     * Set only by a successful delete or rename; it decides whether finishWithResult reports
     * RESULT_OK.
     */
    private boolean changed;
    /**
     * 0 shows send, delete and edit; 1 hides delete and makes send return to the caller; any other
     * value, including -1 when missing, wires no click listeners.
     */
    private int uiType;
    /**
     * True while the name field is unlocked; toggleEdit flips it.
     */
    private boolean editing;

    private ModeUseCase deleteTask;
    private ModeUseCase updateTask;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0: delete contact, 1: update contact name
        deleteTask = new ModeUseCase(0);
        updateTask = new ModeUseCase(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.profile_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // With no arguments there is nothing to show, so the host closes before any view is looked
        // up.
        if (arguments == null) {
            finishHost();
            return;
        }

        // A friend id takes priority over the country code and mobile extras; if the lookup fails
        // both stay null and the emptiness check below closes the screen.
        if (arguments.containsKey("extra_key_friend_id")) {
            contact = WalletHelper
                    .getWalletById(arguments.getLong("extra_key_friend_id"));

            if (contact != null) {
                countryCode = contact.getUser().getBankName();
                mobile = contact.getUser().getGender();
            }

        } else {
            countryCode = arguments.getString(ARG_COUNTRY_CODE);
            mobile = arguments.getString(ARG_MOBILE);
            contact = WalletHelper.getWalletByPair(countryCode, mobile);
        }

        // -1 falls to the default branch of the switch below, so no buttons get listeners.
        uiType = arguments.getInt(ARG_UI_TYPE, -1);

        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(mobile)) {
            finishHost();
            return;
        }

        // May be null; refreshView then shows the default avatar. Delete and rename do nothing
        // when it or contact is null.
        friend = WalletHelper.getWalletByCoin(countryCode, mobile);

        editLayout = (LinearLayout)findView(R.id.ll_edit_layout);
        avatarView = (ImageView) findView(R.id.img_profile_avatar);
        phoneView = (TextView) findView(R.id.txt_profile_phone);
        nameView = (TextView) findView(R.id.txt_profile_name);
        nameEdit = (EditText) findView(R.id.edt_profile_name);
        // The name stays read-only until toggleEdit unlocks it.
        nameEdit.setEnabled(false);
        editButtonLayout = (LinearLayout) findView(R.id.llayout_profile_edit);
        pencilView = (ImageView) findView(R.id.img_profile_pencil);
        sendButton = (TextView) findView(R.id.btn_profile_send);
        deleteButton = (TextView) findView(R.id.btn_profile_delete);
        logoView = (ImageView) findView(R.id.img_logo);

        switch (uiType) {
            case 0:
                editLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.VISIBLE);
                sendButton.setOnClickListener(this);
                deleteButton.setOnClickListener(this);
                editButtonLayout.setOnClickListener(this);
                break;
            case 1:
                editLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                sendButton.setOnClickListener(this);
                editButtonLayout.setOnClickListener(this);
                break;
            default:
                break;
        }
        refreshView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_profile_send:
                AnalyticsTracker.getInstance().trackSelect("Contacts - Contact Details",
                        getString(R.string.google_analytic_button_press),"C805");
                // In uiType 1 send does not start a transfer; it closes the screen, reporting
                // RESULT_OK only if changed is set.
                if (uiType == 1) {
                    finishWithResult();
                } else {
                    openTransfer(mobile, countryCode);
                }
                break;
            case R.id.llayout_profile_edit :
                toggleEdit();
                break;
            case R.id.btn_profile_delete:
                AnalyticsTracker.getInstance().trackSelect("Contacts - Contact Details",
                        getString(R.string.google_analytic_button_press),"C807");
                deleteContact();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the contact's country and mobile, plus the chain and token coin name lists from
     * CoinListHelper, to the send chooser.
     */
    private void openTransfer(String mobile,String country) {
        UserProfile2 userProfile = UserHelper.getUserProfile(PrefsStore.getCurrentAccountId());
        if (userProfile != null && userProfile.getCity().equals(mobile) && userProfile.getName().equals(country)) {
        }

        SendCurrencyData sendData = new SendCurrencyData();
        sendData.setCountryCode(country);
        sendData.setMobile(mobile);
        ActivityNavigator.openSendChooserForContacts(getActivity(),
                sendData,
                CoinListHelper.getChainCoinNames(),CoinListHelper.getTokenCoinNames());
    }
    private void deleteContact() {
        // Without both records there is no id, code or title to send, so the tap does nothing.
        if (contact == null || friend == null) {
            return;
        }
        // reset() here pairs with release() in each callback, so every path that starts the task
        // ends it.
        reset();
        deleteTask.execute(new ModeUseCase.ModeParams(contact.getId()
                        , friend.getCode(), friend.getTitle())
                , new UseCase.Callback<EmptyEntity>() {
                    @Override
                    public void onSuccess(EmptyEntity data) {
                        release();
                        // changed must be set before finishWithResult so the caller receives
                        // RESULT_OK after a delete.
                        changed = true;
                        finishWithResult();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        release();
                        dispatchEvent(code, msg);
                    }
                });
    }

    private void updateName(String name) {
        if (contact == null || friend == null) {
            return;
        }
        reset();
        updateTask.execute(new ModeUseCase.ModeParams(contact.getId(),
                        friend.getCode(), friend.getTitle(), name)
                , new UseCase.Callback<EmptyEntity>() {
                    @Override
                    public void onSuccess(EmptyEntity data) {
                        release();
                        // Rename keeps the screen open; the flag only makes the later exit report
                        // RESULT_OK.
                        changed = true;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        release();
                        dispatchEvent(code, msg);
                    }
                });
    }

    @Override
    public void resetTopBar() {
        // The back item on the top bar goes through finishWithResult, like the hardware back
        // press.
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);

            topBar.setLeftItem(R.drawable.icon_white_back,
                    getString(R.string.me_view_title), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishWithResult();
                        }
                    });
        }
    }

    /**
     * Fills the views from contact, friend, mobile and countryCode; when friend is null it falls
     * back to the default avatar and hides the logo.
     */
    private void refreshView() {
        if (contact != null) {
            nameEdit.setText(contact.getRemark());
        }
        // The number is shown in international form built from mobile and countryCode.
        phoneView.setText(PhoneUtils.formatInternational(mobile, countryCode));
        //有关联用户
        if (friend != null) {
            nameView.setText(" " + friend.getNote());
            //加载头像
            ImageLoader.loadImage(friend.getDate(),
                    R.drawable.default_user_icon
                    , avatarView, true);

            // setCompoundDrawables uses the bounds already set on the drawable, so setBounds is
            // needed first or the logo would not show.
            if (friend.isDone()) {
                Drawable drawable = getResources().getDrawable(R.drawable.phone_logo);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                phoneView.setCompoundDrawables(drawable, null, null, null);
            } else {
                // In this branch and the null-friend branch the logo view is hidden; the isDone
                // branch leaves its visibility as the layout sets it.
                logoView.setVisibility(View.GONE);
                phoneView.setCompoundDrawables(null, null, null, null);
            }

        } else {
            avatarView.setImageResource(R.drawable.default_user_icon);
            logoView.setVisibility(View.GONE);
            phoneView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Each call flips between editing and saving: entering unlocks the field, swaps the pencil for
     * a save icon and shows the keyboard; leaving locks the field again and sends the text as the
     * new name unless it is empty, in which case only a toast appears.
     */
    public void toggleEdit() {
        if (editing) {
            nameEdit.setEnabled(false);
            editing = false;
            pencilView.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_me_contacts_edit));

            AnalyticsTracker.getInstance().trackSelect("Contacts - Contact Details",
                    getString(R.string.google_analytic_button_press),"C809");

            String name = nameEdit.getText().toString();
            if (TextUtils.isEmpty(name)) {
                String str = "user name don't null";
                MobiToast.makeText(activity, str, Toast.LENGTH_SHORT).show();
            } else {
                // The rename is sent even if the text did not change.
                updateName(name);
            }

        } else {
            editing = true;
            nameEdit.setEnabled(true);
            pencilView.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_save));

            AnalyticsTracker.getInstance().trackSelect("Contacts - Contact Details",
                    getString(R.string.google_analytic_button_press),"C804");
            // Moves the cursor to the end of the current name before showing the soft keyboard.
            nameEdit.setSelection(nameEdit.getText().toString().length());
            InputMethodManager imm = (InputMethodManager) getActivity().
                    getSystemService(getContext().INPUT_METHOD_SERVICE);
            imm.showSoftInput(nameEdit, 0);
        }
    }

    /**
     * When changed is false no result is set here, so the caller receives whatever result the
     * activity already had.
     */
    private void finishWithResult() {
        if (changed) {
            Intent data = new Intent();
            activity.setResult(Activity.RESULT_OK, data);
        }
        finishHost();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for REQUEST_CODE is passed on; other results leave the screen open.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            activity.setResult(Activity.RESULT_OK, intent);
            finishHost();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both pending tasks are cancelled when the fragment is destroyed.
        deleteTask.cancel();
        updateTask.cancel();
    }

    @Override
    public boolean handleBackPress() {
        // Returning true consumes the back press, so closing always goes through finishWithResult.
        finishWithResult();
        return true;
    }


}
