/*
 * Watches every layout pass of the view's root and tells the listeners, in the order they were
 * added, only when the keyboard state flips.
 */
package com.renmelix.diary.helpers;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

/** The keyboard is open while it hides over a quarter of the window. */
public class SoftKeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final ArrayList<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private final View rootView;
    /**
     * Starts false, so the first report comes when the keyboard first opens.
     */
    private boolean opened;

    public SoftKeyboardStateWatcher(View view) {
        rootView = view.getRootView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        // Height hidden below the visible frame: a 2000 px root with the frame ending at 1200
        // gives 800, above 500, so the listeners are told it opened with 800.
        int hidden = rootView.getHeight() - r.bottom;
        if (opened != hidden > rootView.getHeight() / 4) {
            opened = !opened;
            for (SoftKeyboardStateListener l : listeners) {
                if (opened)
                    l.onSoftKeyboardOpened(hidden);
                else
                    l.onSoftKeyboardClosed();
            }
        }
    }
}
