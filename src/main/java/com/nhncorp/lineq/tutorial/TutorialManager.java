/*
 * Shows a one-time tutorial overlay over an activity's content and records through TutorialSp that
 * it should not appear again once dismissed. showTutorial inflates the given TutorialType's layout
 * into the parent view only while its stored flag still says show. A touch release or back key
 * release then calls removeTutorial, which clears the flag, removes the view and notifies the
 * OnTutorialListener. At most one overlay is held, in tutorialView.
 */
package com.nhncorp.lineq.tutorial;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.sharedpreferences.TutorialSp;
import com.nhncorp.lineq.util.LineQLog;

public class TutorialManager {

    public interface OnTutorialListener {
        void onTutorialClosed(TutorialType type);
    };

    private static final boolean TUTORIAL_SHOW = true;
    private static final boolean TUTORIAL_NOT_SHOW = false;

    private LineqBaseActivity activity;
    private ViewGroup parent;
    private TutorialSp tutorialSp;
    
    /**
     * Non-null exactly while an overlay is attached; its tag holds the TutorialType that
     * removeTutorial needs.
     */
    private View tutorialView;
    private OnTutorialListener listener;

    private final View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Consumes the event only when it closes the tutorial, so other keys reach the rest of
            // the view tree.
            boolean consumed = true;
            if (event.getAction() == MotionEvent.ACTION_UP && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                removeTutorial();
            } else {
                consumed = false;
            }
            return consumed;
        }
    };

    private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                removeTutorial();
            }

            // Does not consume the touch, so it still passes on to other handlers.
            return false;
        }
    };

    private TutorialManager(LineqBaseActivity activity) {
        this.activity = activity;
        this.tutorialSp = TutorialSp.newInstance(activity);
    }

    public static TutorialManager getInstance(LineqBaseActivity activity) {
        return new TutorialManager(activity);
    }

    public void setParentView(ViewGroup parent) {
        this.parent = parent;
    }

    public void setOnTutorialListener(OnTutorialListener listener) {
        this.listener = listener;
    }

    public boolean isShown() {
        return (tutorialView != null);
    }
    
    public View getTutorialView() {
        return tutorialView;
    }
    
    public boolean showTutorial(TutorialType tutorialType) {
        boolean shown = false;
        if (activity != null && tutorialType != null) {
            // An overlay already showing is removed first, which also marks it as seen and
            // notifies the listener.
            if (tutorialView != null) {
                removeTutorial();
            }

            boolean tutorialShow = tutorialSp.getTutorialValue(tutorialType.getSpKey());
            if (tutorialShow == TUTORIAL_SHOW) {
                try {
                    addTutorialView(tutorialType);
                    shown = true;
                } catch (Exception e) {
                    LineQLog.e(TutorialManager.class.getSimpleName(), "fail to add tutorial view");
                    // If inflating or attaching throws, the field is reset so isShown stays false
                    // and removeTutorial does nothing.
                    tutorialView = null;
                }
            }
        }

        return shown;
    }

    private void addTutorialView(TutorialType tutorialType) throws Exception {
        ViewGroup viewGroup = getParent();
        tutorialView = LayoutInflater.from(activity).inflate(tutorialType.getLayout(), viewGroup, false);

        tutorialView.setTag(tutorialType);
        tutorialView.setVisibility(View.VISIBLE);
        tutorialView.setOnKeyListener(onKeyListener);
        tutorialView.setOnTouchListener(onTouchListener);
        // Focus lets the key listener receive the back key.
        tutorialView.requestFocus();

        // Index getChildCount appends the overlay as the last child, drawn above its siblings.
        viewGroup.addView(tutorialView, viewGroup.getChildCount());
    }

    public void removeTutorial() {
        if (tutorialView != null) {
            TutorialType tutorialType = (TutorialType)tutorialView.getTag();
            // The flag is saved and the view removed before the listener runs, so the callback
            // already sees isShown false.
            tutorialSp.setTutorialValue(tutorialType.getSpKey(), TUTORIAL_NOT_SHOW);
            removeTutorialView();

            notifyTutorialClosed(tutorialType);
        }
    }

    private void removeTutorialView() {
        if (tutorialView != null) {
            ViewGroup viewGroup = getParent();
            viewGroup.removeView(tutorialView);

            tutorialView = null;
        }
    }

    protected ViewGroup getParent() {
        // Without setParentView, the activity's content frame is looked up once and cached for
        // later calls.
        if (parent == null) {
            parent = ((ViewGroup)activity.getWindow().getDecorView().findViewById(android.R.id.content));
        }

        return parent;
    }

    private void notifyTutorialClosed(TutorialType tutorialType) {
        if (listener != null) {
            listener.onTutorialClosed(tutorialType);
        }
    }
}
