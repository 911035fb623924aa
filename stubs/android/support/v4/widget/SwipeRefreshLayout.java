/*
 * Stand-in for the support-library SwipeRefreshLayout (android.support.v4.widget.SwipeRefreshLayout):
 * a FrameLayout around one scrolling child; pulling down while the child is at its top starts a
 * refresh (OnRefreshListener.onRefresh()); while refreshing a bar in the first colour of the scheme
 * is drawn along the top.
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    private int firstColor;
    private OnRefreshListener listener;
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

    public void setColorScheme(final int color1, final int color2, final int color3, final int color4) {
        // Only the first colour is kept and drawn, while the library's layout cycles through all
        // four in its progress animation.
        firstColor = color1;
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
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
                listener.onRefresh();
            }
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);
        if (refreshing) {
            paint.setColor(firstColor);
            canvas.drawRect(0, 0, getWidth(), 4 * getResources().getDisplayMetrics().density, paint);
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
