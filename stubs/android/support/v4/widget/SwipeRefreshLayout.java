/*
 * Stand-in for the support-library SwipeRefreshLayout (android.support.v4.widget.SwipeRefreshLayout):
 * a FrameLayout around one scrolling child; pulling down while the child is at its top starts a
 * refresh (ai.a()); while refreshing a bar in the first indicator colour is drawn along the top.
 * Field a is the indicator (colours g..j), a() makes sure it exists.
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    /** mProgressBar. */
    public aa a = new aa();

    private ai listener;
    private boolean refreshing;
    private float downY = -1;
    private final Paint paint = new Paint();

    public SwipeRefreshLayout(final Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** ensureTarget. */
    public void a() {
        if (a == null) {
            a = new aa();
        }
    }

    public void setOnRefreshListener(final ai listener) {
        this.listener = listener;
    }

    public void setRefreshing(final boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        final boolean atTop = getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = atTop ? event.getY() : -1;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && downY >= 0 && atTop && !refreshing
                && event.getY() - downY > getHeight() / 4f) {
            downY = -1;
            setRefreshing(true);
            if (listener != null) {
                listener.a();
            }
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);
        if (refreshing) {
            paint.setColor(a.g);
            canvas.drawRect(0, 0, getWidth(), 4 * getResources().getDisplayMetrics().density, paint);
        }
    }
}
