/* Stand-in for EnhancedListView (de.timroes.android.listview.EnhancedListView), with the settings
 * the app makes. Swiping an item more than half the list's width out dismisses it through the
 * dismiss callback; the undo it returns is offered in a popup until the undo hide delay passes
 * (then discarded) or the undo button is pressed. */
package de.timroes.android.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView whose items are dismissed by swiping them out, with an undo.
 */
public class EnhancedListView extends ListView
{
    private boolean swipeEnabled;

    private OnDismissCallback dismissCallback;

    private OnShouldSwipeCallback shouldSwipeCallback;

    private SwipeDirection swipeDirection = SwipeDirection.BOTH;

    private boolean touchBeforeAutoHide = true;

    private UndoStyle undoStyle = UndoStyle.SINGLE_POPUP;

    private int undoHideDelay = 5000;

    final List<Undoable> undoables = new ArrayList<>();

    private final HideUndoTask hideUndoTask = new HideUndoTask(this);

    private PopupWindow undoPopup;

    private TextView undoText;

    private float downX;

    private float downY;

    private int downPosition = INVALID_POSITION;

    private View downView;

    private boolean swiping;

    public EnhancedListView(final Context context)
    {
        super(context);
    }

    public EnhancedListView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EnhancedListView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public EnhancedListView enableSwipeToDismiss()
    {
        if (dismissCallback == null)
        {
            throw new IllegalStateException("You must pass an OnDismissCallback to the list before enabling Swipe to Dismiss.");
        }
        swipeEnabled = true;
        return this;
    }

    public EnhancedListView setDismissCallback(final OnDismissCallback dismissCallback)
    {
        this.dismissCallback = dismissCallback;
        return this;
    }

    public EnhancedListView setShouldSwipeCallback(final OnShouldSwipeCallback shouldSwipeCallback)
    {
        this.shouldSwipeCallback = shouldSwipeCallback;
        return this;
    }

    public EnhancedListView setUndoStyle(final UndoStyle undoStyle)
    {
        this.undoStyle = undoStyle;
        return this;
    }

    /** In milliseconds. */
    public EnhancedListView setUndoHideDelay(final int hideDelay)
    {
        undoHideDelay = hideDelay;
        return this;
    }

    /** Whether the undo hide delay starts only at the next touch rather than at once. */
    public EnhancedListView setRequireTouchBeforeDismiss(final boolean touchBeforeDismiss)
    {
        touchBeforeAutoHide = touchBeforeDismiss;
        return this;
    }

    public EnhancedListView setSwipeDirection(final SwipeDirection direction)
    {
        // The direction is stored but never read here, so items swipe either way, unlike the
        // library, which limits swipes to the chosen direction.
        swipeDirection = direction;
        return this;
    }

    /** Every pending dismiss becomes final and the popup closes. */
    public void discardUndo()
    {
        removeCallbacks(hideUndoTask);
        for (final Undoable undoable : undoables)
        {
            undoable.discard();
        }
        undoables.clear();
        if (undoPopup != null && undoPopup.isShowing())
        {
            undoPopup.dismiss();
        }
    }

    /** The undo button: undoes the pending dismiss and closes the popup. */
    void undo()
    {
        removeCallbacks(hideUndoTask);
        for (final Undoable undoable : undoables)
        {
            undoable.undo();
        }
        undoables.clear();
        undoPopup.dismiss();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        if (!swipeEnabled)
        {
            return super.onTouchEvent(event);
        }
        final float dx = event.getX() - downX;
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                if (touchBeforeAutoHide && !undoables.isEmpty())
                {
                    postDelayed(hideUndoTask, undoHideDelay);
                }
                downX = event.getX();
                downY = event.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                downView = downPosition == INVALID_POSITION ? null : getChildAt(downPosition - getFirstVisiblePosition());
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downView != null && !swiping && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && Math.abs(dx) > Math.abs(event.getY() - downY))
                {
                    swiping = shouldSwipeCallback == null || shouldSwipeCallback.onShouldSwipe(this, downPosition);
                    if (swiping)
                    {
                        final MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    else
                    {
                        downView = null;
                    }
                }
                if (swiping)
                {
                    downView.setTranslationX(dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping)
                {
                    swiping = false;
                    downView.setTranslationX(0);
                    downView = null;
                    // Only a lift past half the width dismisses here. The library also dismisses
                    // on a fast fling and animates the item out before calling onDismiss, while
                    // here the item snaps back and the callback runs at once.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 2)
                    {
                        dismiss(downPosition);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void dismiss(final int position)
    {
        if (undoStyle == UndoStyle.SINGLE_POPUP)
        {
            discardUndo();
        }
        final Undoable undoable = dismissCallback.onDismiss(this, position);
        if (undoable != null)
        {
            undoables.add(undoable);
            showUndoPopup(undoable.getTitle());
            if (!touchBeforeAutoHide)
            {
                postDelayed(hideUndoTask, undoHideDelay);
            }
        }
    }

    private void showUndoPopup(final String title)
    {
        if (undoPopup == null)
        {
            final LinearLayout layout = new LinearLayout(getContext());
            undoText = new TextView(getContext());
            final Button undoButton = new Button(getContext());
            undoButton.setText("Undo");
            undoButton.setOnClickListener(new UndoClickListener(this));
            layout.addView(undoText);
            layout.addView(undoButton);
            undoPopup = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        undoText.setText(title);
        if (!undoPopup.isShowing())
        {
            undoPopup.showAtLocation(this, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        }
    }
}
