package bot.touchkin.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is an always visible header and whose second child is the
 * content, hidden until expanded. Tapping the header toggles the content.
 */
public class ExpandableLayout extends LinearLayout {

    /**
     * Receives this layout and its new state each time the content is shown or hidden.
     */
    public interface OnChildToggleListener {
        void onToggle(View layout, boolean expanded);
    }

    /**
     * Set in onFinishInflate from children 0 and 1. They stay null when the layout is built in
     * code or has fewer children.
     */
    public View headerLayout;
    public View contentLayout;
    /**
     * Starts false, matching the content that onFinishInflate hides.
     */
    private boolean expanded;
    private OnChildToggleListener onChildToggleListener;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first two children count; any further child is laid out but never toggled.
        headerLayout = getChildAt(0);
        contentLayout = getChildAt(1);
        if (contentLayout != null) {
            // Content starts hidden whatever the XML says, so that it agrees with expanded.
            contentLayout.setVisibility(GONE);
        }
        // A caller may replace this click listener to make the header do something else.
        if (headerLayout != null) {
            headerLayout.setOnClickListener(v -> setExpanded(!expanded));
        }
    }

    public void setOnChildToggleListener(OnChildToggleListener listener) {
        this.onChildToggleListener = listener;
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    /**
     * Does nothing, and tells no listener, when the content is already in that state.
     */
    private void setExpanded(boolean expand) {
        if (contentLayout == null || expand == expanded) return;
        expanded = expand;
        contentLayout.setVisibility(expanded ? VISIBLE : GONE);
        if (onChildToggleListener != null) {
            // Called after the visibility change, so the listener sees the new state already on
            // screen.
            onChildToggleListener.onToggle(this, expanded);
        }
    }
}
