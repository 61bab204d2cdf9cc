/*
 * Lets the user type an invite code and bind it through the bound API. onInit wires the views: the
 * back icon closes the page, the paste label clears the input, and the bind button sends the typed
 * code. On a successful reply a toast is shown and the listener passed to newInstance, if there is
 * one, is told through onResumed.
 */
package com.bravatro.aishangguoyuan.game.fragment;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.core.util.ToastUtil;
import app.base.core.util.FragmentResumeListener;
import app.net.support.BaseObserver;
import app.net.api.BoundApi;

import com.android.base.controller.BaseFragment;
import com.android.base.net.exception.ApiException;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.remote.model.VmResultString;

public class InviteFrag extends BaseFragment {

  private RelativeLayout hintLayout;
  private ImageView bindButton;
  private EditText inviteInput;
  /**
   * Set only by newInstance and may be null; in that case a successful bind only shows the toast.
   */
  private FragmentResumeListener bindListener;

  public static InviteFrag newInstance(FragmentResumeListener bindListener){
    InviteFrag inviteFrag = new InviteFrag();
    inviteFrag.bindListener = bindListener;
    return inviteFrag;
  }
  @Override
  public void onInit() {
    hintLayout = findView(R.id.rl_hint);
    // The hint layout is hidden on every init, and nothing in this class shows it again.
    hintLayout.setVisibility(View.GONE);
    ImageView goBack = findView(R.id.iv_go_back);
    goBack.setOnClickListener(view ->{
      close();
    });
    TextView pasteContent = findView(R.id.tv_paste);
    bindButton = findView(R.id.iv_bind_invite);
    inviteInput = findView(R.id.et_input);

    SpannableString spannableString = new SpannableString("请输入邀请码");
    // Shrinks only the hint to 12 dp, since the true flag means density-independent pixels; typed
    // text keeps its normal size.
    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
    spannableString.setSpan(sizeSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    inviteInput.setHint(new SpannedString(spannableString));

    pasteContent.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Empty input is left as it is; any other text is cleared.
        if (TextUtils.isEmpty(inviteInput.getText().toString())){
        }else {
          inviteInput.setText("");
        }
      }
    });
    bindButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String inviteCode = inviteInput.getText().toString();
        // A blank code sends no request and shows no message.
        if (!TextUtils.isEmpty(inviteCode)){
          BoundApi.getInstance().fetchBound(inviteCode)
              .subscribe(new BaseObserver<VmResultString>(disposables) {
                @Override
                public void onApiError(ApiException e) {
                  super.onApiError(e);
                  // Failures keep the base handling and also toast the error's display message;
                  // the input is not cleared, so the user can retry.
                  ToastUtil.show(e.getDisplayMessage());
                }

                @Override
                public void onSuccess(@NonNull VmResultString vmResultString) {
                  ToastUtil.show("绑定成功！");
                  if (bindListener != null){
                    bindListener.onResumed();
                  }
                }
              });
        }
      }
    });
  }

  @Override
  public int layoutId() {
    return R.layout.fragment_invite_code;
  }
}
