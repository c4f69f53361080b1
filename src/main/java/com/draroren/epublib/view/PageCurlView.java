package com.draroren.epublib.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the reader's pages. It lies over the page views, hidden until a turn starts: it then
 * shows a picture of the current page (from PageCurlInterface.onStartMovement) sliding away
 * under the finger, its moving edge in the curl edge colour, and lets the interface change the
 * page. A turn by swipe ends when the finger lifts: past a quarter of the width it completes,
 * otherwise the page slides back. Directions: 1 forward, 0 back.
 */
public class PageCurlView extends View {

    private static final int FORWARD = 1;
    private static final int BACKWARD = 0;

    private static final long DURATION_MS = 300;
    private static final float SLOP_DP = 8;

    private final Paint edgePaint = new Paint();
    private PageCurlInterface pageCurlInterface;

    private Bitmap page;
    private int direction;
    private float offset;
    private boolean moving;
    private boolean tracking;
    private boolean refused;
    private float originX;
    private ValueAnimator animator;

    public PageCurlView(Context context) {
        super(context);
    }

    public PageCurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageCurlInterface(PageCurlInterface pageCurlInterface) {
        this.pageCurlInterface = pageCurlInterface;
    }

    public void setCurlEdgeColor(int color) {
        edgePaint.setColor(color);
        invalidate();
    }

    /**
     * A tap on a side of the page: 2 the right side turns forward, 1 the left side turns back.
     */
    public void onPageClick(int side) {
        if (!moving && start(side == 2 ? FORWARD : BACKWARD)) {
            finishMovement(true);
        }
    }

    /**
     * Takes the swipes of the page views (their events, in the same coordinates).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (animator != null) {
                    return true;
                }
                if (!tracking) {
                    tracking = true;
                    originX = event.getX();
                    return true;
                }
                float distance = event.getX() - originX;
                if (!moving && !refused && Math.abs(distance) > SLOP_DP * getResources().getDisplayMetrics().density) {
                    refused = !start(distance < 0 ? FORWARD : BACKWARD);
                }
                if (moving) {
                    offset = direction == FORWARD ? Math.min(0, distance) : Math.max(0, distance);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moving && animator == null) {
                    finishMovement(event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(offset) > getWidth() / 4f);
                }
                tracking = false;
                refused = false;
                return true;
            default:
                return true;
        }
    }

    private boolean start(int direction) {
        Bitmap bitmap = pageCurlInterface != null ? pageCurlInterface.onStartMovement(direction) : null;
        if (bitmap == null) {
            return false;
        }
        this.page = bitmap;
        this.direction = direction;
        this.offset = 0;
        this.moving = true;
        setVisibility(VISIBLE);
        pageCurlInterface.onMoving(direction);
        invalidate();
        return true;
    }

    private void finishMovement(boolean complete) {
        float target = complete ? (direction == FORWARD ? -getWidth() : getWidth()) : 0;
        animator = ValueAnimator.ofFloat(offset, target).setDuration(DURATION_MS);
        animator.addUpdateListener(animation -> {
            offset = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                moving = false;
                page = null;
                setVisibility(GONE);
                if (complete) {
                    pageCurlInterface.onFinishMovement(direction);
                } else {
                    pageCurlInterface.onCancelMovement(direction);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (page == null) {
            return;
        }
        canvas.drawBitmap(page, offset, 0, null);
        // The edge widens as the page moves, up to a tenth of the width.
        float edge = Math.min(Math.abs(offset) / 4, getWidth() / 10f);
        float x = direction == FORWARD ? getWidth() + offset - edge : offset;
        canvas.drawRect(x, 0, x + edge, getHeight(), edgePaint);
    }

    /**
     * The reader's side of a page turn.
     */
    public interface PageCurlInterface {

        /**
         * The picture of the page to turn, or null to refuse the turn.
         */
        Bitmap onStartMovement(int direction);

        /**
         * The turn has started.
         */
        void onMoving(int direction);

        void onFinishMovement(int direction);

        void onCancelMovement(int direction);
    }
}
