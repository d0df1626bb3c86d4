/*
 * A ScrollView whose drag scrolling can be switched off. While it is disabled, MOVE events are
 * neither handled nor intercepted, so a zoomed child gets them instead. DOWN and other events
 * still reach the ScrollView, which keeps its touch tracking consistent.
 */
package mnf.thecoderx.aljwaaz;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView {
	// true if we can scroll (not locked)
	// false if we cannot scroll (locked)
	private boolean mScrollable = true;

	public LockableScrollView(Context context) {
		super(context);
	}

	public LockableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LockableScrollView(Context context,
	                          AttributeSet attrs,
	                          int defStyle) {
		super(context, attrs, defStyle);
	}


	public void setScrollingEnabled(boolean enabled) {
		// PhotoViewIniz calls this with false while the page is zoomed above 1x.
		mScrollable = enabled;
	}


	@Override
	public boolean onTouchEvent(@NonNull MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				return super.onTouchEvent(ev);
			case MotionEvent.ACTION_MOVE:
				// When locked this returns false, so the move is not consumed.
				return mScrollable ? super.onTouchEvent(ev) : mScrollable;
			default:
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				return super.onInterceptTouchEvent(ev);
			case MotionEvent.ACTION_MOVE:
				// Returning false keeps moves with the child view instead of starting a scroll.
				return mScrollable ? super.onInterceptTouchEvent(ev) : mScrollable;
			default:
		}
		return super.onInterceptTouchEvent(ev);
	}

}
