/*
 * Drives the invite-code friend binding flow through two overlays. showInputCodeDialog collects a
 * code, and once InputValidator accepts it, loadFriendInfo asks FriendApi for the matching master
 * info. A usable result opens showFriendInfoDialog through openFriendInfoDialog, and its invite
 * button calls bindFriend. On success, bindFriend closes both overlays and then calls the resume
 * listener. The input overlay is passed down each step so that the final success can close it
 * together with the info overlay.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.core.util.ToastUtil;
import app.base.core.util.ActivityStateUtil;
import app.base.core.util.FragmentResumeListener;
import app.base.core.util.LoginChecker;
import app.client.core.check.InputValidator;
import app.net.api.FriendApi;
import app.net.support.BaseObserver;

import com.android.base.controller.BaseFragment;
import com.android.base.net.exception.ApiException;
import com.android.base.view.ColorfulButton;
import com.android.base.view.Overlay;
import com.bumptech.glide.Glide;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.remote.model.VmMasterInfo;
import com.bravatro.aishangguoyuan.remote.model.VmResultString;

public class FriendDialogs {


    /**
     * Forwards unchanged to showFriendInfoDialog. previousOverlay becomes the input-code overlay
     * that bindFriend closes on success, and the result is null when the fragment is no longer
     * alive.
     */
    public static Overlay openFriendInfoDialog(BaseFragment fragment,
                                               VmMasterInfo masterInfo,
                                               String code,
                                               Overlay previousOverlay,
                                               FragmentResumeListener resumeListener) {
        return showFriendInfoDialog(fragment, masterInfo, code, previousOverlay, resumeListener);
    }


    /**
     * 绑定好友
     */
    public static void bindFriend(Overlay inputCodeDialog, Overlay friendInfoDialog, String code, FragmentResumeListener resumeListener) {
        // Posts the code to the bound-friend endpoint. Either overlay and the listener may be
        // null, and each is skipped when null. On success the input overlay closes first, then the
        // info overlay, then the listener runs, so the caller resumes only after both dialogs are
        // gone.
        FriendApi.getInstance().fetchFriendBound("shua-lovegn/friend/boundFriend", code).subscribe(new BaseObserver<VmResultString>(null) {

            @Override
            public void onApiError(ApiException e) {
                super.onApiError(e);
                // The toast appears only when the error carries a display message; otherwise only
                // the base handling runs.
                if (e != null && e.getDisplayMessage() != null) {
                    ToastUtil.show(e.getDisplayMessage());
                }
            }

            @Override
            public void onSuccess(VmResultString result) {
                if (inputCodeDialog != null) inputCodeDialog.close();
                if (friendInfoDialog != null) friendInfoDialog.close();
                if (resumeListener != null) resumeListener.onResumed();
            }
        });
    }

    /**
     * 按邀请码查询好友信息，有效时打开好友信息弹窗
     */
    public static void loadFriendInfo(BaseFragment fragment,
                                      String friendCode,
                                      Overlay inputCodeDialog,
                                      FragmentResumeListener offerResumeListener) {
        // Looks up the owner of the typed code. No error override is given here, so a failure gets
        // only BaseObserver's default handling and the input overlay stays open for another try.
        FriendApi.getInstance()
                .submitBound(friendCode)
                .subscribe(new BaseObserver<VmMasterInfo>(null) {
                    @Override
                    public void onSuccess(VmMasterInfo masterInfo) {
                        // A result counts as missing when it is null or when both nickname and
                        // photo URL are empty, so either one alone is enough to open the info
                        // dialog. The input dialog stays open in both cases.
                        if (masterInfo == null || (LoginChecker.isEmpty(masterInfo.nickName) && LoginChecker.isEmpty(masterInfo.photoUrl))) {
                            ToastUtil.show("请输入有效的邀请码~");
                            return;
                        }
                        openFriendInfoDialog(fragment, masterInfo, friendCode, inputCodeDialog, offerResumeListener);
                    }
                });
    }

    /**
     * 输入邀请码
     */
    public static Overlay showInputCodeDialog(BaseFragment fragment,
                                              FragmentResumeListener resumeListener) {
        // Returns null without showing anything once the fragment is not alive, so callers must
        // handle a null overlay.
        if (!ActivityStateUtil.isAlive(fragment)) return null;

        // Not cancelable, so it closes only through the close icon or a successful bind.
        Overlay overlay = Overlay.create(R.layout.dialog_input_invite_code)
                .setCancelable(false);
        overlay.setViewListener((o, view) -> {

            ColorfulButton btnOK = view.findViewById(R.id.btn_invite_ok);
            EditText etInput = view.findViewById(R.id.et_invite_code);
            ImageView ivClose = view.findViewById(R.id.exercise_iv_red_close);
            // Keeps the OK button enabled and red only while the field holds at least one
            // character; clearing the field disables it and switches to the disabled color.
            // Whitespace counts as content here, so the click handler still validates.
            etInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.toString().length() > 0) {
                        btnOK.setEnabled(true);
                        btnOK.setNormalColor(App.resources().getColor(R.color.main_red));
                    } else {
                        btnOK.setEnabled(false);
                        btnOK.setNormalColor(App.resources().getColor(R.color.main_red_disable));
                    }
                }
            });

            btnOK.setOnClickListener(v -> {
                // The typed text must pass InputValidator before any network call. The overlay o
                // is passed along so bindFriend can close it later.
                if (InputValidator.isValidCode(etInput.getText().toString())) {
                    loadFriendInfo(fragment, etInput.getText().toString(), o, resumeListener);
                } else {
                    ToastUtil.show("请输入有效的验证码~");
                }
            });
            ivClose.setOnClickListener(v -> o.close());
        });

        overlay.show(fragment.getBaseActivity());
        return overlay;
    }

    /**
     * 好友信息弹窗
     */
    public static Overlay showFriendInfoDialog(BaseFragment fragment,
                                               VmMasterInfo masterInfo,
                                               String code,
                                               Overlay inputCodeDialog,
                                               FragmentResumeListener offerResumeListener) {
        // Returns null without showing anything once the fragment is not alive.
        if (!ActivityStateUtil.isAlive(fragment)) return null;

        Overlay overlay = Overlay.create(R.layout.dialog_friends_info)
                .setCancelable(false);
        overlay.setViewListener((o, view) -> {
            TextView tvNick = view.findViewById(R.id.exercise_tv_red_nick);
            TextView tvTitle = view.findViewById(R.id.exercise_tv_red_title);
            TextView tvTip = view.findViewById(R.id.exercise_tv_red_tip);
            ImageView ivIcon = view.findViewById(R.id.exercise_iv_red_icon);
            ImageView ivClose = view.findViewById(R.id.exercise_iv_red_close);

            Button btnInvite = view.findViewById(R.id.btn_invite_ok);
            // Button label and title are cleared here; only the nickname and avatar come from
            // masterInfo.
            btnInvite.setText("");

            tvTitle.setText("");

            // Binding uses the code captured when this dialog opened, not anything typed
            // afterwards. It passes this overlay so that both dialogs close on success.
            btnInvite.setOnClickListener(v -> bindFriend(inputCodeDialog, o, code, offerResumeListener));

            // masterInfo must be non-null here; loadFriendInfo filters out null results before
            // this dialog is opened.
            tvNick.setText(masterInfo.nickName);
            tvTip.setVisibility(View.GONE);
            // Glide loads the avatar URL into the icon view, bound to the fragment's activity.
            Glide.with(fragment.getBaseActivity()).load(masterInfo.photoUrl).into(ivIcon);
            ivClose.setVisibility(View.VISIBLE);
            // Closing this dialog leaves the input-code dialog underneath open.
            ivClose.setOnClickListener(v -> o.close());
        });

        overlay.show(fragment.getBaseActivity());
        return overlay;
    }
}
