/*
 * A dialog shown full width over a dimmed screen, with one dismiss hook. The constructor installs
 * the dismiss listener, which calls the event given to setOnBlurDialogDismissedEvent if one is set
 * by then; onCreate sets the layout, window size and dim amount.
 */
package com.renmelix.diary.customComponents;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * A popup over a dimmed screen. Subclasses call super.onCreate first, which sets the layout, and
 * then look up their views.
 */
public class BlurPopupDialog extends Dialog {

    public interface IBlurDialogAction {
        void onBlurDialogDismissed(BlurPopupDialog dialog);
    }

    protected Activity mActivity;
    protected int layout;
    /**
     * Dim amount used when the three-argument constructor is not.
     */
    float radius = 0.5f;
    IBlurDialogAction dismissedEvent;

    public BlurPopupDialog(Activity activity, int layout) {
        super(activity);
        mActivity = activity;
        this.layout = layout;
        // A later setOnDismissListener call on this dialog replaces this listener and stops the
        // event.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissedEvent != null) {
                    dismissedEvent.onBlurDialogDismissed(BlurPopupDialog.this);
                }
            }
        });
    }

    /**
     * The radius is how strongly the screen behind is dimmed, from 0 to 1.
     */
    public BlurPopupDialog(Activity activity, int layout, float radius) {
        this(activity, layout);
        this.radius = radius;
    }

    public void setOnBlurDialogDismissedEvent(IBlurDialogAction event) {
        dismissedEvent = event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(radius);
    }
}
