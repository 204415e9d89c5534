/*
 * Runs the consent flow: showNotice shows text whose two titles link to agreement pages, each
 * opened by showTipDialog in a WebView popup. Agreeing calls onEnsure and stores true under
 * "isUserXieYiAgree". Refusing calls onCannel, stores false and opens the showDisagree popup. From
 * there the user can reopen the consent popup with the listener kept in mNoticeListener, or close
 * the Activity and end the process, so the two popups alternate until the user agrees or leaves.
 */
package com.CytaVio.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows the agreement consent popup, and a second popup when the user refuses. Views and windows
 * are static and reused across calls from the same Activity.
 */
public class XieYiUtils {

    /**
     * Inflated with the Activity passed in, and kept until a call comes from another Activity.
     */
    private static View l_dialog_xieyi;
    /**
     * Refusal layout; when it is re-inflated for a new Activity, disagreePopupWindow is reset so a
     * window wrapping the new view is built.
     */
    private static View l_dialog_disagree;

    /**
     * Kept so the refusal popup's agree button can reopen showNotice with the same listener.
     */
    static NoticeListener mNoticeListener;

    public static void showNotice(@NonNull final Activity activity, final NoticeListener noticeListener){
        mNoticeListener = noticeListener;
        // A PopupWindow that is already showing ignores showAtLocation, so dismissing first makes
        // the call below show it afresh.
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        // A view belongs to the Activity that inflated it, so a different Activity needs a new
        // view; clearing the window forces a new one around that view.
        if(l_dialog_xieyi == null || l_dialog_xieyi.getContext() != activity){
            l_dialog_xieyi  = View.inflate(activity,MResources.getLayoutId(activity,"l_dialog_xieyi"),null);
            popupWindow = null;
        }
        TextView textView =  l_dialog_xieyi.findViewById(MResources.getId(activity,"tv_content"));
        // Rebuilt on each call so the link spans capture the current Activity.
        loadText(textView,activity);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(l_dialog_xieyi, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setTouchable(true);
            // Outside touches do not close the popup, so only its two buttons end it.
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        popupWindow.showAtLocation(l_dialog_xieyi, Gravity.CENTER, 0, 0);
        TextView ensureTV = l_dialog_xieyi.findViewById(MResources.getId(activity,"l_dialog_tip_ensure"));
        // Listeners are replaced on every call and close over this call's Activity and listener.
        // Agreeing notifies the listener, persists true, then dismisses.
        ensureTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeListener.onEnsure();
                SharedPreUtil.saveBoolean(activity,"isUserXieYiAgree",true);
                popupWindow.dismiss();
            }
        });
        TextView cancelTV = l_dialog_xieyi.findViewById(MResources.getId(activity,"l_dialog_tip_cancel"));
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener hears of the refusal before the flag is stored as false and the
                // refusal popup appears.
                noticeListener.onCannel();
                popupWindow.dismiss();
                SharedPreUtil.saveBoolean(activity,"isUserXieYiAgree",false);
                showDisagree(activity);
            }
        });
    }

    static PopupWindow popupWindow;
    static PopupWindow disagreePopupWindow;
    /**
     * Uses the same view and window reuse rules as showNotice, applied to the refusal layout and
     * disagreePopupWindow.
     */
    public static void showDisagree(@NonNull final Activity activity){
        if(disagreePopupWindow != null && disagreePopupWindow.isShowing()){
            disagreePopupWindow.dismiss();
        }
        if(l_dialog_disagree == null || l_dialog_disagree.getContext() != activity){
            l_dialog_disagree = View.inflate(activity,MResources.getLayoutId(activity,"l_dialog_disagree"),null);
            disagreePopupWindow = null;
        }

        if (disagreePopupWindow == null) {
            disagreePopupWindow = new PopupWindow(l_dialog_disagree, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            disagreePopupWindow.setTouchable(true);
            disagreePopupWindow.setOutsideTouchable(false);
            disagreePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        disagreePopupWindow.showAtLocation(l_dialog_disagree, Gravity.CENTER, 0, 0);
        TextView ensureTV = l_dialog_disagree.findViewById(MResources.getId(activity,"l_dialog_tip_ensure"));
        ensureTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disagreePopupWindow.dismiss();
                // Reuses the listener stored by the most recent showNotice call.
                showNotice(activity,mNoticeListener);
            }
        });
        TextView cancelTV = l_dialog_disagree.findViewById(MResources.getId(activity,"l_dialog_tip_cancel"));
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disagreePopupWindow.dismiss();
                // Finishing the Activity alone would leave the process running; System.exit(0)
                // ends it.
                activity.finish();
                System.exit(0);
            }
        });

    }


    /**
     * 用户协议、隐私协议显示
     * @param activity 上下文Activity
     * @param url 需要显示的网页地址
     * @param supportZoom 未使用
     */
    public static void showTipDialog(@NonNull final Activity activity,@NonNull String url, boolean supportZoom){
        // Unlike the consent popups, each call inflates a new view and window, so several pages
        // can be open at once.
        View  view  = View.inflate(activity,MResources.getLayoutId(activity,"l_pop_window_web_layout"),null);
        WebView webView = view.findViewById(MResources.getId(activity,"pop_window_webview"));
        Button button = view.findViewById(MResources.getId(activity,"pop_window_close"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // With a WebViewClient set, link navigation stays inside this WebView instead of going to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);

        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setTouchable(true);
        window.setOutsideTouchable(false);
        window.setBackgroundDrawable(new BitmapDrawable());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        // The close button dismisses the window; outside taps do not.
        window.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private static void loadText(TextView textView,final Activity activity) {
        String name = "《示例科技用户协议》";
        String name1 = "《示例科技隐私政策》";
        String xieyi = "        感谢您使用本游戏，在开始游戏之前，需要您阅读并同意"+name+"和"+name1+"。我们将严格按照您同意的各项条款使用您的个人信息，以便为您提供更好的服务。";

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(xieyi);
        // Offset of the first title: eight spaces plus 25 characters of text give 33, so the span
        // covers offsets 33 to 43.
        int start = xieyi.indexOf("《");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showTipDialog(activity,"http://agreement.example/UserAgreement.html",true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Links use the colour resource named "okgame_theme_blue", found by name through
                // MResources, and are not underlined.
                ds.setColor(activity.getResources().getColor(MResources.getColorId(activity, "okgame_theme_blue")));
                ds.setUnderlineText(false);
            }
        }, start, start + name.length(), 0);
        // The last opening bracket starts the second title, at 44, just after the character that
        // joins the two titles. Both titles are ten characters long.
        int start1 = xieyi.lastIndexOf("《");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showTipDialog(activity,"http://docs.example/download/document/blby_yinsi.html",true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(MResources.getColorId(activity, "okgame_theme_blue")));
                ds.setUnderlineText(false);
            }
        }, start1, start1 + name.length(), 0);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
        // Sets the colour shown while a link is pressed.
        textView.setHighlightColor(ContextCompat.getColor(activity, MResources.getColorId(activity, "okgame_theme_blue")));
    }

    /**
     * onEnsure runs when the user agrees and onCannel when they refuse, each before the choice is
     * stored and the popup closes.
     */
    public interface NoticeListener {
        void onEnsure();
        void onCannel();
    }
}
