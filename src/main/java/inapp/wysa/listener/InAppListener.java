/*
 * Callback contract receiving a tapped button, a dismissed model, or an expand-state change.
 */
package inapp.wysa.listener;

import inapp.wysa.InAppModel;

public interface InAppListener {

    void onButtonClick(InAppModel.Button button);

    void onDismiss2(InAppModel inAppModel);

    void onExpandChanged(boolean isCollapsed, InAppModel inAppModel);
}
