/*
 * Keeps the paging and selection state of one WindowGroup and drives the group from it.
 * mNeedWindowCount, the number of windows in use, together with the mode's per-page count (1 or 4)
 * gives the page count. isShown and getDisplayIndex derive a window's visibility and grid cell
 * from its serial, which the constructor sets from list order. Page and mode changes and
 * notifyDataSetChanged end in requestLayout and dispatchVisibleHints, which sets every window
 * VISIBLE or GONE along with its user-visible hint. WindowItemView gestures come in through the
 * package-private onItem methods and go out to the registered listeners.
 */
package hik.bussiness.isms.vmsphone.widget.window;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * State of a {@link WindowGroup}: its windows, how many are in use, the window mode (1: one
 * window a page, 2: four a page), the page shown and the current window; it tells its listeners
 * of page, mode and selection changes.
 */
public class WindowGroupAdapter {

    private final WindowGroup mGroup;
    private final List<WindowItemView> mAllItems = new ArrayList<>();
    /**
     * Windows in use; the page count is worked out from this, not from the list size.
     */
    private int mNeedWindowCount;
    private int mWindowMode;
    private int mCurrentPage;
    /**
     * Null until some window is selected.
     */
    private WindowItemView mCurrentItem;
    private boolean mDoubleClickEnable = true;
    private boolean mAllowWindowSwap = true;
    private boolean mAllowScroller = true;
    private boolean mTouchEnable = true;
    /**
     * When set, flinging is off and long presses are refused, whatever mAllowScroller says.
     */
    private boolean mWindowForbidMove;
    private OnChangeWindowScreenModeListener mOnChangeModeListener;
    private OnSingleClickListener mOnCurrentSelectedWindowListener;
    private OnPageChangeListener mOnPageChangeListener;
    private OnViewGroupTouchEventListener mOnTouchEventListener;

    WindowGroupAdapter(WindowGroup group, List<WindowItemView> items, int windowMode) {
        mGroup = group;
        mAllItems.addAll(items);
        for (int i = 0; i < mAllItems.size(); i++) {
            mAllItems.get(i).setWindowSerial(i);
        }
        mWindowMode = windowMode;
        // Starts with one page in use, e.g. 4 of 16 windows in mode 2.
        mNeedWindowCount = Math.min(getPerPage(), mAllItems.size());
    }

    private int getPerPage() {
        return mWindowMode == 1 ? 1 : 4;
    }

    /** The number of pages the windows in use fill. */
    private int getPageCount() {
        // Rounds up and never goes below 1: e.g. 6 windows in use at 4 a page make 2 pages, and 0
        // in use make 1.
        return Math.max(1, (int) Math.ceil((float) mNeedWindowCount / getPerPage()));
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getWindowMode() {
        return mWindowMode;
    }

    /** The number of windows in use. */
    public int getMaxCount() {
        return mNeedWindowCount;
    }

    public WindowItemView getCurrentWindowItem() {
        return mCurrentItem;
    }

    public List<WindowItemView> getWindowItemStructAllList() {
        return Collections.unmodifiableList(mAllItems);
    }

    /** The windows of every page in use. */
    public List<WindowItemView> getWindowItemStructList() {
        // Counts whole pages, so it can return more windows than are in use: with 6 in use in mode
        // 2 it returns windows 0 to 7, capped by the list size.
        int count = Math.min(mAllItems.size(), getPageCount() * getPerPage());
        return new ArrayList<>(mAllItems.subList(0, count));
    }

    /** Lays the windows out again for the windows in use and shows the current page. */
    public void notifyDataSetChanged() {
        // Pulls the page back when the count in use has shrunk below it, e.g. page 3 with 2 pages
        // becomes page 1.
        if (mCurrentPage >= getPageCount()) {
            mCurrentPage = getPageCount() - 1;
        }
        mGroup.requestLayout();
        dispatchVisibleHints();
    }

    /** Keeps every given (playing) window within the windows in use. */
    public void refreshPlayWindowNum(List<? extends WindowItemView> playingWindows) {
        // Raises the count in use to cover the highest serial given and never lowers it; e.g. a
        // playing window with serial 9 makes it 10, three pages in mode 2. Nulls are skipped, and
        // layout is redone only when the count changes.
        int need = mNeedWindowCount;
        for (WindowItemView view : playingWindows) {
            if (view != null) {
                need = Math.max(need, view.getWindowSerial() + 1);
            }
        }
        if (need != mNeedWindowCount) {
            mNeedWindowCount = need;
            notifyDataSetChanged();
        }
    }

    public void setAllDoubleClickEnable(boolean enable) {
        mDoubleClickEnable = enable;
    }

    public void setAllowWindowSwap(boolean allowWindowSwap) {
        mAllowWindowSwap = allowWindowSwap;
    }

    /** Sets how many windows are in use, at least one page's worth and at most all windows. */
    public void setCurrentNeedWindowCount(int count) {
        // Only stores the count; nothing is laid out again until notifyDataSetChanged or a page or
        // mode change. E.g. 2 in mode 2 becomes 4, and 20 with 16 windows becomes 16.
        mNeedWindowCount = Math.min(mAllItems.size(), Math.max(count, getPerPage()));
    }

    public void setIsAllowScroller(boolean allowScroller) {
        mAllowScroller = allowScroller;
    }

    boolean isAllowScroller() {
        // The group's fling detector reads this, so forbidding window moves also stops paging.
        return mAllowScroller && !mWindowForbidMove;
    }

    public void setIsTouchEnable(boolean touchEnable) {
        mTouchEnable = touchEnable;
    }

    boolean isTouchEnable() {
        return mTouchEnable;
    }

    /** Shows the given page in the given mode and tells the windows and listeners. */
    public void setPageChangeEvent(int page, int mode) {
        // The mode is stored before the page is clamped, so the page range follows the new mode.
        // Unlike setWindowMode, this neither raises the count in use nor tells the mode listener.
        mWindowMode = mode;
        mCurrentPage = Math.max(0, Math.min(page, getPageCount() - 1));
        mGroup.requestLayout();
        dispatchVisibleHints();
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChange(mCurrentPage, mWindowMode, getMaxCount());
        }
    }

    public void setWindowForbidMove(boolean forbidMove) {
        mWindowForbidMove = forbidMove;
    }

    /** Switches between one and four windows a page, keeping the current window shown. */
    public void setWindowMode(int mode) {
        if (mode == mWindowMode) {
            return;
        }
        int oldMode = mWindowMode;
        int oldPage = mCurrentPage;
        mWindowMode = mode;
        // Keeps at least one page's worth in use, e.g. going to mode 2 with 1 window in use makes
        // 4.
        if (mNeedWindowCount < getPerPage()) {
            mNeedWindowCount = Math.min(mAllItems.size(), getPerPage());
        }
        int serial = mCurrentItem == null ? 0 : mCurrentItem.getWindowSerial();
        // Opens the page that holds the current window: e.g. serial 5 gives page 1 in mode 2 and
        // page 5 in mode 1, clamped to the last page. Without a current window, serial 0 gives
        // page 0.
        mCurrentPage = Math.min(serial / getPerPage(), getPageCount() - 1);
        mGroup.requestLayout();
        dispatchVisibleHints();
        if (mOnChangeModeListener != null) {
            mOnChangeModeListener.onChangeMode(oldPage, mCurrentPage, oldMode, mWindowMode);
        }
    }

    public void setOnChangeWindowScreenModeListener(OnChangeWindowScreenModeListener listener) {
        mOnChangeModeListener = listener;
    }

    public void setOnCurrentSelectedWindowListener(OnSingleClickListener listener) {
        mOnCurrentSelectedWindowListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void setOnWindowGroupTouchEventListener(OnViewGroupTouchEventListener listener) {
        mOnTouchEventListener = listener;
    }

    /** Whether the window is on the page shown and in use. */
    boolean isShown(WindowItemView view) {
        int serial = view.getWindowSerial();
        // A window is shown only if it lies within the pages in use and on the current page; e.g.
        // in mode 2, page 1 with 8 in use shows serials 4 to 7.
        return serial < getPageCount() * getPerPage() && serial / getPerPage() == mCurrentPage;
    }

    /** Position of a shown window within its page. */
    int getDisplayIndex(WindowItemView view) {
        // E.g. serial 6 in mode 2 takes cell 2.
        return view.getWindowSerial() % getPerPage();
    }

    int getColumns() {
        return mWindowMode == 1 ? 1 : 2;
    }

    void setCurrentWindowItem(WindowItemView view) {
        WindowItemView old = mCurrentItem;
        mCurrentItem = view;
        // The previous window is deselected first, so only one frame is drawn; the listener hears
        // only of a real change of window.
        if (old != null && old != view) {
            old.setWindowSelected(false);
        }
        view.setWindowSelected(true);
        if (old != view && mOnCurrentSelectedWindowListener != null) {
            mOnCurrentSelectedWindowListener.onWindowSingleClick(view);
        }
    }

    /** Selects the first window of the page shown. */
    void selectFirstOfPage() {
        // Clamped to the last window; with no windows the index is -1 and nothing is selected.
        int index = Math.min(mCurrentPage * getPerPage(), mAllItems.size() - 1);
        if (index >= 0) {
            setCurrentWindowItem(mAllItems.get(index));
        }
    }

    void snapToPage(int page) {
        // The target is clamped before it is compared with the old page, so a fling past either
        // end leaves the selection alone; the touch listener is still told where the snap ended.
        int target = Math.max(0, Math.min(page, getPageCount() - 1));
        int old = mCurrentPage;
        setPageChangeEvent(target, mWindowMode);
        if (old != target) {
            selectFirstOfPage();
        }
        if (mOnTouchEventListener != null && mCurrentItem != null) {
            mOnTouchEventListener.onSnapToScreenEnd(mCurrentPage, getDisplayIndex(mCurrentItem), mCurrentItem,
                    mGroup.getWidth(), mGroup.getHeight());
        }
    }

    void onItemDoubleClick(WindowItemView view, int x, int y) {
        // With double clicks off, the tap is ignored entirely, including the mode toggle.
        if (!mDoubleClickEnable) {
            return;
        }
        if (mOnTouchEventListener != null) {
            mOnTouchEventListener.onDoubleClick(getDisplayIndex(view), view, x, y);
        }
        // Toggles between one and four windows a page; because WindowItemView selects itself
        // before calling in, setWindowMode opens the page with the tapped window.
        setWindowMode(mWindowMode == 1 ? 2 : 1);
    }

    boolean onItemLongPress(WindowItemView view) {
        // Refused while moves are forbidden; the window then does not enter its long-press state.
        if (mWindowForbidMove) {
            return false;
        }
        if (mOnTouchEventListener != null) {
            mOnTouchEventListener.onLongPress(view);
        }
        return true;
    }

    /** A drag that ends above the group (over the delete bar) replaces the window: it is closed. */
    void onItemLongPressEnd(WindowItemView view, float x, float y) {
        if (mOnTouchEventListener == null) {
            return;
        }
        // y is relative to the window, so adding its top gives the position in the group; a
        // negative sum means the finger ended above the group. The same window is passed as both
        // current and replacement view.
        if (y + view.getTop() < 0) {
            mOnTouchEventListener.onReplaceWindowItem(getDisplayIndex(view), view, view);
        }
        // The end of the long press is reported in every case, after any replace.
        mOnTouchEventListener.onLongPressEnd(getDisplayIndex(view), view, view);
    }

    private void dispatchVisibleHints() {
        for (WindowItemView view : mAllItems) {
            boolean shown = isShown(view);
            view.setVisibility(shown ? android.view.View.VISIBLE : android.view.View.GONE);
            // Visibility is set every time, but the hint is set only when it differs.
            if (view.getUserVisibleHint() != shown) {
                view.setUserVisibleHint(shown);
            }
        }
    }

    public interface OnChangeWindowScreenModeListener {
        void onChangeMode(int oldPage, int newPage, int oldMode, int newMode);
    }

    public interface OnSingleClickListener {
        void onWindowSingleClick(WindowItemView view);
    }

    public interface OnPageChangeListener {
        void onPageChange(int currentPage, int windowMode, int maxCount);
    }

    public interface OnViewGroupTouchEventListener {
        void onLongPress(WindowItemView view);

        void onLongPressEnd(int curWindowIndex, WindowItemView curView, WindowItemView gestureCurView);

        void onSnapToScreenEnd(int currentPage, int currentDisplayIndex, WindowItemView currentView, int ow, int oh);

        void onReplaceWindowItem(int currentDisplayIndex, WindowItemView currentView, WindowItemView replaceView);

        void onDoubleClick(int currentDisplayIndex, WindowItemView currentView, int ox, int oy);
    }
}
