/*
 * One callback that passes the clicked slide's model to whoever listens.
 */
package com.norratro.appstoreapplication.common.view.listener;

import com.norratro.appstoreapplication.provider.result.SlideModel;

public interface OnItemClickListener {
    void onClick(SlideModel slide);
}
