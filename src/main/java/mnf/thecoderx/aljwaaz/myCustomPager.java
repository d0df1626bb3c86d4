/*
 * While locked, both touch hooks return false without calling ViewPager, so the pager neither
 * drags nor steals child touches. While unlocked, it defers to ViewPager; it starts unlocked.
 */
package mnf.thecoderx.aljwaaz;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping stops while it is locked, e.g. while the page is zoomed in.
 */
public class myCustomPager extends ViewPager {
	private boolean locked;

	public myCustomPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !locked && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !locked && super.onTouchEvent(ev);
	}
}
