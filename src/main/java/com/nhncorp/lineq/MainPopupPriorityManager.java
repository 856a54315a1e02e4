/*
 * A single shared instance steps a listener through the main-screen popups by shifting one bit.
 * executePopup resets the value to 1 and shifts once, so the first value sent is 2 (POINT_POPUP).
 * Each later executeNextPopup call yields 4, 8 and then 16, in the order of the listener
 * constants.
 */
package com.nhncorp.lineq;

import com.nhncorp.lineq.util.LineQLog;

public class MainPopupPriorityManager {
    
    public interface PopupListener {
        int FRINED_INVITE_POPUP = 1 << 3;
        int SALLY_OFFICAIL_QUESTION_POPUP = 1 << 2;
        int POINT_POPUP = 1 << 1;
        int OFFICIAL_FOLLOW_POPUP = 1 << 4;
        
        public void showNextPopup(int popupType);
    }

    private static MainPopupPriorityManager instance = null;

    public static final MainPopupPriorityManager getInstance() {
        if (instance == null) {
            synchronized (MainPopupPriorityManager.class) {
                if (instance == null) {
                    instance = new MainPopupPriorityManager();
                }
            }
        }
        return instance;
    }

    private static final int INITIAL_VALUE = 1;

    private PopupListener listener;

    private int popupType = INITIAL_VALUE;
    

    private MainPopupPriorityManager() {

    }

    public void setPopupListener(PopupListener listener) {
        this.listener = listener;
    }

    public void executePopup() {
        popupType = INITIAL_VALUE;
        executeNextPopup();
    }

    public synchronized void executeNextPopup() {
        // Each call doubles the value. After 16 it goes on to 32, 64 and so on, which match none
        // of the listener constants.
        popupType = popupType << 1;

        LineQLog.d("popupType ===> " + popupType);
        if (listener != null) {
            // With no listener set, the value still advances, so that popup step is skipped.
            listener.showNextPopup(popupType);
        }
    }

}
