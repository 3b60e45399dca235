/*
 * LinearLayout subclass that keeps its construction context in a field and implements
 * View.OnClickListener; setBackColorData accepts a VideoEditorBean.
 */
package com.talvivia.android.solo.video.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvivia.android.solo.video.data.bean.VideoEditorBean;

public class BackColorView extends LinearLayout implements View.OnClickListener {
    private Context context;

    public BackColorView(Context context) {
        super(context);
        setContext(context);
    }

    public BackColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    /**
     * Shared by both constructors, so the context field is set whether the view is built in code
     * or inflated from XML.
     */
    private void setContext(Context context) {
        this.context = context;
    }


    @Override
    public void onClick(View v) {
    }

    public void setBackColorData(VideoEditorBean v) {
    }
}
