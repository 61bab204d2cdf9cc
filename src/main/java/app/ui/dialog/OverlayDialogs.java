/*
 * Shows one-off overlay prompts for a fragment and closes them through null-guarded dismiss
 * helpers. Each show method inflates a non-cancelable layout, wires its views inside the view
 * listener, and shows it on the fragment's activity. The confirm or open button calls the resume
 * listener so the caller can continue, while close icons only dismiss. Two prompts offer a
 * don't-show-again toggle, and its choice is written to Pref only when the open button is pressed
 * with the toggle visible and selected.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.core.util.ActivityStateUtil;
import base.image.ImageLoader;
import app.base.core.util.FragmentResumeListener;
import app.client.core.common.ThemeHelper;
import app.analytics.EventReporter;

import com.android.base.application.BaseApp;
import com.android.base.controller.BaseFragment;
import com.android.base.helper.Pref;
import com.android.base.view.ColorfulButton;
import com.android.base.view.Overlay;
import com.android.base.view.ViewBindingOverlay;
import com.bravatro.aishangguoyuan.R;

public class OverlayDialogs {


    /**
     * Closes only when the overlay exists and reports itself added, so null or not-added overlays
     * are ignored.
     */
    public static void dismissOverlay(Overlay overlay) {
        if (overlay != null && overlay.isAdded()) {
            overlay.close();
        }
    }

    /**
     * Same guard as dismissOverlay, for view-binding overlays.
     */
    public static void dismissBindingOverlay(ViewBindingOverlay overlay) {
        if (overlay != null && overlay.isAdded()) {
            overlay.close();
        }
    }


    /**
     * Shows the action prompt with no alive check and returns no handle. Only the confirm button
     * notifies the listener, after closing; the close icon and the content image just close it.
     */
    public static void showActionDialog(BaseFragment fragment, FragmentResumeListener resumeListener) {
        Overlay dialog = Overlay.create(R.layout.dialog_action).setCancelable(false);
        dialog.setViewListener(new Overlay.ViewListener() {
            @Override
            public void onBind(Overlay overlay, View itemView) {
                itemView.findViewById(R.id.btn_action_confirm).setOnClickListener(v -> {
                    overlay.close();
                    if (resumeListener != null) {
                        resumeListener.onResumed();
                    }
                });
                itemView.findViewById(R.id.iv_action_close).setOnClickListener(v -> overlay.close());
                itemView.findViewById(R.id.iv_action_content).setOnClickListener(v -> overlay.close());
            }
        });
        dialog.show(fragment.getBaseActivity());
    }


    /**
     * Returns null when the fragment is not alive. resumeListener is called without a null check,
     * so it must be non-null for the open button.
     */
    public static Overlay showUsageTaskDialog(BaseFragment fragment, FragmentResumeListener resumeListener) {
        if (!ActivityStateUtil.isAlive(fragment)) return null;
        Overlay overlay = Overlay.create(R.layout.dialog_usage_task).setCancelable(false);
        overlay.setViewListener((o, view) -> {
            EventReporter.reportPageView("查看应用使用任务弹窗");

            view.findViewById(R.id.exercise_iv_red_close).setOnClickListener(v -> {
                dismissOverlay(o);
                EventReporter.reportClick("", "");
            });

            ColorfulButton cb = view.findViewById(R.id.usage_task_btn_open);
            // Normal and pressed states get the same primary color from the current theme.
            cb.setNormalColor(BaseApp.instance().getResources().getColor(ThemeHelper.current().primaryColor()));
            cb.setPressedColor(BaseApp.instance().getResources().getColor(ThemeHelper.current().primaryColor()));
            cb.setOnClickListener(v -> {
                // Here the listener runs before the dismiss, the reverse of the order in the
                // countdown dialog.
                resumeListener.onResumed();
                dismissOverlay(o);
                EventReporter.reportClick("", "");
            });
        });

        overlay.show(fragment.getBaseActivity());
        return overlay;
    }

    /**
     * type 为 1 时不显示“不再提示”选项
     */
    public static Overlay showNotificationDialog(BaseFragment fragment, FragmentResumeListener resumeListener, int type) {
        // Type 0 also records when the prompt was shown, and type 1 hides the toggle. Any other
        // type shows the toggle but records no time and reports no type-specific events.
        if (!ActivityStateUtil.isAlive(fragment)) return null;
        Overlay overlay = Overlay.create(R.layout.dialog_read_guide_status).setCancelable(false);
        overlay.setViewListener((o, view) -> {
            if (type == 0) {
                // Stores the current time from System.currentTimeMillis with commit, before any
                // view is wired.
                Pref.edit().putLong("is_open_noti_dialog", System.currentTimeMillis()).commit();
                EventReporter.reportPageView("");
            } else if (type == 1) {
                EventReporter.reportPageView("");
            }

            ImageView iv_guide = view.findViewById(R.id.exercise_iv_red_phone_guide);
            // Loads the guide animation as a GIF, bound to the fragment.
            ImageLoader.withFragment(fragment).asGif().load(R.mipmap.gif_ceping).into(iv_guide);

            view.findViewById(R.id.exercise_iv_red_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissOverlay(o);
                    if (type == 0) {
                        EventReporter.reportClick("", "");
                    } else if (type == 1) {
                        EventReporter.reportClick("", "");
                    }
                }
            });

            TextView dontTip = view.findViewById(R.id.usage_task_tv_tip);
            if (type == 1) {
                dontTip.setVisibility(View.GONE);
            }
            // 不再提示
            dontTip.setOnClickListener(v -> {
                // Each tap flips the selected state and swaps the left drawable between the
                // checked and unchecked images to match.
                dontTip.setSelected(!dontTip.isSelected());
                dontTip.setCompoundDrawablesWithIntrinsicBounds(dontTip.isSelected() ? R.mipmap.choose : R.mipmap.un_check, 0, 0, 0);
            });
            ColorfulButton cb = view.findViewById(R.id.usage_task_btn_open);
            cb.setNormalColor(BaseApp.instance().getResources().getColor(ThemeHelper.current().primaryColor()));
            cb.setPressedColor(BaseApp.instance().getResources().getColor(ThemeHelper.current().primaryColor()));
            cb.setOnClickListener(v -> {
                // isShown is false for the hidden type 1 toggle, so only a visible, selected
                // toggle writes notification_dont_tip. Unselecting before pressing leaves the
                // preference untouched.
                if (dontTip.isShown() && dontTip.isSelected()) {
                    Pref.edit().putBoolean("notification_dont_tip", true).commit();
                    EventReporter.reportClick("", "");
                }
                // resumeListener must be non-null here; it runs before the dismiss.
                resumeListener.onResumed();
                dismissOverlay(o);
                if (type == 0) {
                    EventReporter.reportClick("", "");
                } else if (type == 1) {
                    EventReporter.reportClick("", "");
                }
            });
        });

        overlay.show(fragment.getBaseActivity());
        return overlay;
    }

    public static void showRewardCountdownDialog(BaseFragment fragment,
                                                 FragmentResumeListener resumeListener,
                                                 String pageTitle,
                                                 int pageType) {
        if (!ActivityStateUtil.isAlive(fragment)) return;
        Overlay overlay = Overlay.create(R.layout.dialog_reward_countdown).setCancelable(false);
        overlay.setViewListener((o, view) -> {
                    TextView tvTitle = view.findViewById(R.id.title);
                    tvTitle.setText("");
                    TextView tvTip = view.findViewById(R.id.tv_tip);
                    // pageTitle is placed directly before the seconds suffix, so it is shown as
                    // the countdown; for example, "15" reads as 15 seconds.
                    tvTip.setText(pageTitle + "秒即可获得奖励!");
                    TextView dontTip = view.findViewById(R.id.usage_task_tv_tip);
                    dontTip.setOnClickListener(v -> {
                        dontTip.setSelected(!dontTip.isSelected());
                        dontTip.setCompoundDrawablesWithIntrinsicBounds(dontTip.isSelected() ? R.mipmap.choose : R.mipmap.un_check, 0, 0, 0);
                    });
                    ColorfulButton cb = view.findViewById(R.id.usage_task_btn_open);
                    cb.setNormalColor(BaseApp.instance().getResources().getColor(ThemeHelper.current().primaryColor()));
                    cb.setPressedColor(BaseApp.instance().getResources().getColor(ThemeHelper.current().primaryColor()));
                    cb.setOnClickListener(v -> {
                        if (dontTip.isShown() && dontTip.isSelected()) {
                            // The key is suffixed with pageType, so each page type keeps its own
                            // flag; pageType 2 writes read_guide_dont_tip2.
                            Pref.edit().putBoolean("read_guide_dont_tip" + pageType, true).commit();
                        }
                        // Dismisses first, then notifies the listener if one was given.
                        dismissOverlay(o);
                        if (resumeListener != null) {
                            resumeListener.onResumed();
                        }
                    });
                    // The close icon dismisses without calling the listener or saving the toggle.
                    view.findViewById(R.id.exercise_iv_red_close).setOnClickListener(v -> dismissOverlay(o));
                });
        overlay.show(fragment.getBaseActivity());
    }

}
