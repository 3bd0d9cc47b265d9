// Stand-in for the SlidingMenu widget (a library not to be had here), written from the app's calls: a menu
// layer behind and the activity's content above it. Opening shifts the content sideways by the behind width
// and shows the menu; closing shifts it back and hides the menu so its views take no touches. A horizontal
// drag opens or closes it; touches it does not take go on to the views below and the activity. Code only.
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    private final FrameLayout behind;
    private View content;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindWidth = -1;
    private boolean fadeEnabled;
    private float fadeDegree;
    private boolean menuShowing;

    private final int touchSlop;
    private final int marginWidth;
    private float downX;
    private float downY;
    private float downTranslation;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
        behind = new FrameLayout(context);
        behind.setVisibility(INVISIBLE);
        addView(behind, behindParams());
    }

    public void setMode(int mode) {
        this.mode = mode;
        behind.setLayoutParams(behindParams());
        applyOffset(menuShowing ? openOffset() : 0);
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setBehindWidth(int px) {
        behindWidth = px;
        behind.setLayoutParams(behindParams());
        applyOffset(menuShowing ? openOffset() : 0);
    }

    public void setFadeEnabled(boolean b) {
        fadeEnabled = b;
    }

    public void setFadeDegree(float f) {
        fadeDegree = Math.max(0f, Math.min(1f, f));
    }

    /**
     * Takes the activity's content (SLIDING_CONTENT: the child of android.R.id.content; SLIDING_WINDOW: the
     * child of the window's decor view), puts this view in its place and holds that content above the menu.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (getParent() != null) {
            throw new IllegalStateException("This SlidingMenu already has a parent");
        }
        ViewGroup host = slideStyle == SLIDING_WINDOW
                ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        View above = host.getChildCount() > 0 ? host.getChildAt(0) : null;
        if (above != null) {
            host.removeView(above);
            if (above.getBackground() == null) {
                TypedArray a = activity.getTheme().obtainStyledAttributes(
                        new int[] {android.R.attr.windowBackground});
                Drawable bg = a.getDrawable(0);
                a.recycle();
                above.setBackground(bg);
            }
            setContent(above);
        }
        host.addView(this, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Inflates the menu with this view's context (the activity), so android:onClick reaches the activity. */
    public void setMenu(int layoutResId) {
        View menu = LayoutInflater.from(getContext()).inflate(layoutResId, behind, false);
        behind.removeAllViews();
        behind.addView(menu);
    }

    public void showMenu() {
        menuShowing = true;
        applyOffset(openOffset());
    }

    public void showContent() {
        menuShowing = false;
        applyOffset(0);
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyOffset(menuShowing ? openOffset() : 0);
    }

    private LayoutParams behindParams() {
        LayoutParams lp = new LayoutParams(
                behindWidth > 0 ? behindWidth : LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(mode == RIGHT ? ALIGN_PARENT_RIGHT : ALIGN_PARENT_LEFT);
        return lp;
    }

    /** How far the content moves when the menu is open: right for a left menu, left for a right one. */
    private float openOffset() {
        int width = behindWidth > 0 ? behindWidth : getWidth() * 3 / 4;
        return mode == RIGHT ? -width : width;
    }

    /** Places the content at the given offset; the menu is visible whenever the content is moved at all. */
    private void applyOffset(float offset) {
        if (content != null) {
            content.setTranslationX(offset);
        }
        float open = openOffset();
        float fraction = open == 0 ? (menuShowing ? 1f : 0f) : Math.max(0f, Math.min(1f, offset / open));
        behind.setVisibility(fraction > 0f || menuShowing ? VISIBLE : INVISIBLE);
        behind.setAlpha(fadeEnabled ? 1f - fadeDegree * (1f - fraction) : 1f);
    }

    private boolean onShiftedContent(MotionEvent ev) {
        if (content == null) {
            return false;
        }
        float x = ev.getX() - content.getTranslationX();
        return x >= content.getLeft() && x < content.getRight();
    }

    /** Whether a drag whose press came at x may move the menu. */
    private boolean canDragFrom(float x) {
        if (content == null) {
            return false;
        }
        if (menuShowing) {
            return true;
        }
        switch (touchModeAbove) {
            case TOUCHMODE_FULLSCREEN:
                return true;
            case TOUCHMODE_MARGIN:
                return mode == RIGHT ? x >= getWidth() - marginWidth : x <= marginWidth;
            default:
                return false;
        }
    }

    /** A horizontal move past the slop, in the direction that opens a closed menu or closes an open one. */
    private boolean isDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        boolean opening = mode == RIGHT ? dx < 0 : dx > 0;
        return opening != menuShowing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // While open, a press on the pushed-aside content belongs to the menu: it closes it.
                return menuShowing && onShiftedContent(ev);
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canDragFrom(downX) && isDrag(ev)) {
                    startDrag();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (canDragFrom(downX) && isDrag(ev)) {
                    // A swipe whose only move came with the release.
                    toggle();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // No child took this press. Take it when it may open the menu by a drag, or when it falls on the
                // pushed-aside content of an open menu (that closes it); any other press (e.g. on the empty part
                // of an open menu) goes on to the activity, whose own swipe handling then applies.
                return menuShowing ? onShiftedContent(ev) : canDragFrom(downX);
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isDrag(ev)) {
                    startDrag();
                }
                if (dragging) {
                    float open = openOffset();
                    float offset = downTranslation + ev.getX() - downX;
                    applyOffset(open > 0 ? clamp(offset, 0, open) : clamp(offset, open, 0));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging || isDrag(ev)) {
                    float dx = ev.getX() - downX;
                    boolean open = mode == RIGHT ? dx < 0 : dx > 0;
                    if (open) {
                        showMenu();
                    } else {
                        showContent();
                    }
                } else if (menuShowing && onShiftedContent(ev)) {
                    showContent();
                } else {
                    applyOffset(menuShowing ? openOffset() : 0);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                applyOffset(menuShowing ? openOffset() : 0);
                return true;
            default:
                return true;
        }
    }

    private void startDrag() {
        dragging = true;
        downTranslation = content != null ? content.getTranslationX() : 0;
        behind.setVisibility(VISIBLE);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}
