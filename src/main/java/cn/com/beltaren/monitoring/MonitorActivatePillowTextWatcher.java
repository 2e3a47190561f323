/*
 * Keeps MonitorActivatePillow's cardFilled flag equal to whether the watched field is non-empty
 * and asks the pillow to update its activate button on each edit; it pairs with the watcher that
 * sets passwordFilled.
 */
package cn.com.beltaren.monitoring;

import android.text.Editable;
import android.text.TextWatcher;

class MonitorActivatePillowTextWatcher implements TextWatcher {

    final MonitorActivatePillow pillow;

    MonitorActivatePillowTextWatcher(MonitorActivatePillow activatePillow) {
        pillow = activatePillow;
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (text.length() > 0) {
            pillow.cardFilled = true;
        } else {
            pillow.cardFilled = false;
        }

        pillow.updateActivateButton();
    }

    public void afterTextChanged(Editable editable) {
    }
}
