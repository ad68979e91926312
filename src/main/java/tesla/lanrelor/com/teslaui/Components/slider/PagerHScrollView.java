/*
 * On release the scroller compares the release x with the first move x and smooth-scrolls one page
 * back, one page forward, or back to the current page, targeting multiples of realWidth. Swipes
 * report the resulting currentPage through the Page callback, while gotoPage moves silently.
 * realWidth is set by the owner; while it is 0 every scroll goes to x 0.
 */
package tesla.lanrelor.com.teslaui.Components.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

/**
 * Horizontal scroller that snaps to whole pages of width realWidth; the page count comes from
 * addChild and removeChild calls, not from the child views.
 */
public class PagerHScrollView extends HorizontalScrollView {
	//子元素的个数
	private int subChildCount = 0;
	
	//HorizontalScrollView的也仅仅能有一个ViewGroup的子元素
	private ViewGroup firstChild = null;
	
	/**
	 * First x of a drag, 0 meaning not yet recorded; reset after each release.
	 */
	private int downX = 0;
	
	private int currentPage = 0;
	
	private ArrayList<Integer> pointList = new ArrayList<Integer>();
	
	private String TAG = "PagerHScrollView";

	interface Page{
		void pageChange(int index);
	}

	public Page mpage;

	public PagerHScrollView(Context context) {
		super(context);
		init();
	}

	public PagerHScrollView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PagerHScrollView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		setHorizontalScrollBarEnabled(false);
	}

	public void addChild(){
		subChildCount ++;
	}

	public void removeChild(){
		subChildCount --;
	}
	
	/**
	 * Release and cancel are consumed without reaching the base class, so snapping replaces its
	 * fling. Any nonzero drag is a swipe: from x 300, releasing at 120 goes to the next page, at
	 * 450 to the previous one.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean consume = false;
		switch(ev.getAction()){
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Log.d(TAG, "downX" + downX + "upX"+ev.getX());
			if (downX != 0 && Math.abs(ev.getX() - downX) > 0) {//认为是滑动行为
				if (ev.getX() - downX > 0) {//向左滑动
					Log.d(TAG, "向左滑");
					smoothScrollToPrePage();
				}else{//向右滑动
					Log.d(TAG, "向右滑");
					smoothScrollToNextPage();
				}
			}else{//回来
				Log.d(TAG, "回来");
				smoothScrollToCurrent();
			}
			downX = 0;
			consume = true;
			break;
		case MotionEvent.ACTION_MOVE://记录起点
			if (downX == 0) downX = (int) ev.getX();
			break;
		}
		
		if(consume){
			return true;
		}
		return super.onTouchEvent(ev);
	}
	
	/**
	 * Function:滚动到当前页面
	 */
	private void smoothScrollToCurrent() {
		if (currentPage < pointList.size()) {
			smoothScrollTo(realWidth * currentPage, 0);
		}
		Log.d(TAG, "滚到" + (realWidth * currentPage));
		// Also reached after a tap or a swipe past either end, so the listener may get an
		// unchanged page.
		if(mpage!=null){
			mpage.pageChange(currentPage);
		}
	}
	
	/**
	 * Function:滚动到前一个页面
	 */
	private void smoothScrollToPrePage() {
		if (currentPage > 0) {
			currentPage --;
			smoothScrollTo(realWidth * currentPage, 0);
			Log.d(TAG, "滚到" + (realWidth * currentPage));
			if(mpage!=null){
				mpage.pageChange(currentPage);
			}
		}else{
			smoothScrollToCurrent();
		}
	}

	/**
	 * Function:滚动到后一个页面
	 */
	private void smoothScrollToNextPage() {
		// With 3 pages the last index is 2; with none, a swipe only snaps back.
		if (currentPage < subChildCount - 1) {
			currentPage ++ ;
			smoothScrollTo(realWidth * currentPage, 0);
			Log.d(TAG, "滚到" + (realWidth * currentPage));
			if(mpage!=null){
				mpage.pageChange(currentPage);
			}

		}else{
			smoothScrollToCurrent();
		}
	}
	
	/**
	 * Function:滚动到下一个 
	 */
	public void nextPage(){
		smoothScrollToNextPage();
	}

	/**
	 * Function:滚动到上一个 
	 */
	public void prePage(){
		smoothScrollToPrePage();
	}

	/**
	 * Function:滚动到指定的分页 
	 * @param pagerIndex
	 */
	public boolean gotoPage(int pagerIndex){
		boolean flag = false;
		// Out-of-range indexes return false and leave currentPage as is; with 4 pages, gotoPage(3)
		// scrolls to 3 * realWidth.
		if (pagerIndex >= 0 && pagerIndex <= subChildCount - 1){
			smoothScrollTo(realWidth * pagerIndex, 0);
			Log.d(TAG, "smoothScrollTo" + (realWidth * pagerIndex));
			currentPage = pagerIndex;
			flag = true;
		}
		return flag;
	}

	public void setpagechange(Page page){
		mpage = page;
	}

	public int realWidth = 0;
	public int realHeight = 0;
}
