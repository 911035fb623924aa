/* Stand-in for EnhancedListView 0.3 (de.timroes.android.listview.EnhancedListView), with the
 * obfuscated fields the app sets: a swipe enabled, b_3 dismiss callback, c should-swipe callback,
 * d swipe direction, e touch before the undo hides, f_3 undo style, g undo hide delay (ms).
 * Swiping an item more than half the list's width out dismisses it through b_3; the undo it returns
 * is offered in a popup until g ms pass (then discarded) or the undo button is pressed. */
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
    public boolean a;

    public h b_3;

    public i c;

    public m d = m.a;

    public boolean e = true;

    public k f_3 = k.a;

    public int g = 5000;

    final List<n> undoables = new ArrayList<>();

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

    /** discardUndo(): every pending dismiss becomes final and the popup closes. */
    public void a()
    {
        removeCallbacks(hideUndoTask);
        for (final n undoable : undoables)
        {
            undoable.c();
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
        for (final n undoable : undoables)
        {
            undoable.a();
        }
        undoables.clear();
        undoPopup.dismiss();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        if (!a)
        {
            return super.onTouchEvent(event);
        }
        final float dx = event.getX() - downX;
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                if (e && !undoables.isEmpty())
                {
                    postDelayed(hideUndoTask, g);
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
                    swiping = c == null || c.a();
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
        if (f_3 == k.a)
        {
            a();
        }
        final n undoable = b_3.a(position);
        if (undoable != null)
        {
            undoables.add(undoable);
            showUndoPopup(undoable.b());
            if (!e)
            {
                postDelayed(hideUndoTask, g);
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
