/*
 * Bridge object for JavaScript running in a WebView. Its two @JavascriptInterface methods show or
 * hide the soft keyboard for that WebView through the activity's InputMethodManager. The activity
 * and the view are fixed at construction.
 */
package com.norratro.appstoreapplication.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class AndroidKeyBoard
{
    private WebView mAppView;
    private Activity mAct;
    
    public AndroidKeyBoard(Activity act, WebView view)
    {
        this.mAct = act;
        this.mAppView = view;
    }
    
    
    /**
     * 显示键盘
     */
    @JavascriptInterface
    public void showKeyBoard()
    {
        InputMethodManager imm = (InputMethodManager)mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
        
        //强制显示
        imm.showSoftInput(mAppView, InputMethodManager.SHOW_FORCED);
    }
    
    /**
     * 隐藏键盘
     */
    @JavascriptInterface
    public void hideKeyBoard()
    {
        InputMethodManager imm = (InputMethodManager)mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
        
        // The window token is taken from the WebView, so the hide request targets the window that
        // holds the page.
        imm.hideSoftInputFromWindow(mAppView.getApplicationWindowToken(), 
                    InputMethodManager.HIDE_NOT_ALWAYS | InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

}
