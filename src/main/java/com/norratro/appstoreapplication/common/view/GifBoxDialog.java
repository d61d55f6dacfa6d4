/*
 * Dialog subclass whose only constructor passes the context to Dialog.
 */
package com.norratro.appstoreapplication.common.view;

import android.app.Dialog;
import android.content.Context;

public class GifBoxDialog extends Dialog {
    public GifBoxDialog(Context context) {
        super(context);
    }
}
