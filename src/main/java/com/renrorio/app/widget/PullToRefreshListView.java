/*
 * 下拉刷新 list: a header is hidden above the rows by a negative top padding equal to its measured
 * height, and pulling at the top shrinks that padding. The touch handler moves through DONE,
 * PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, and setState alone updates the header's
 * arrow, progress, title and, for DONE and REFRESHING, its padding. While REFRESHING, moves are
 * ignored, so only onRefreshComplete returns the list to DONE.
 */
package com.renrorio.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrorio.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新列表: pulling the list down at its top uncovers a header; releasing it once it is fully
 * shown calls OnRefreshListener.onRefresh(), and onRefreshComplete() hides the header again.
 */
public class PullToRefreshListView extends ListView {

    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;
    /** The header moves half as far as the finger. */
    private static final int RATIO = 2;

    private View headerView;
    private ImageView iv_arrow;
    private ProgressBar pb_refresh;
    private TextView tv_title;
    private TextView tv_time;
    private int headerHeight;

    /**
     * Current step of the pull; changed only through setState.
     */
    private int state = DONE;
    /**
     * -1 means no pull baseline yet; otherwise the y counted from.
     */
    private float startY = -1;
    private OnRefreshListener refreshListener;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        headerView = LayoutInflater.from(context).inflate(R.layout.widget_pull_to_refresh_header, this, false);
        iv_arrow = (ImageView) headerView.findViewById(R.id.iv_arrow);
        pb_refresh = (ProgressBar) headerView.findViewById(R.id.pb_refresh);
        tv_title = (TextView) headerView.findViewById(R.id.tv_title);
        tv_time = (TextView) headerView.findViewById(R.id.tv_time);
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Measuring with UNSPECIFIED gives the header's natural height before any layout has run.
        headerHeight = headerView.getMeasuredHeight();
        // A top padding of minus the full height places the whole header above the list's top.
        headerView.setPadding(0, -headerHeight, 0, 0);
        // Added as not selectable, so a tap on the header is not an item click.
        addHeaderView(headerView, null, false);
        setState(DONE);
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /** Ends a refresh: the header goes back out of sight and shows the time of this update. */
    public void onRefreshComplete() {
        // Local time in hours and minutes.
        tv_time.setText("最后更新: " + new SimpleDateFormat("HH:mm").format(new Date()));
        setState(DONE);
    }

    private boolean isAtTop() {
        // At the top when the header row is first and its top is not above the list padding; an
        // empty list counts as at the top.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A baseline is set only when the gesture starts at the top.
                startY = isAtTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // While refreshing, the list scrolls as usual.
                if (state == REFRESHING) {
                    break;
                }
                // A gesture that began lower in the list takes its baseline once the list reaches
                // the top.
                if (startY < 0) {
                    if (isAtTop()) {
                        startY = ev.getY();
                    }
                    break;
                }
                // With a 100 px header, a 300 px drag gives 150: RELEASE_TO_REFRESH, and a padding
                // of 50 moves the header below its resting place.
                int pull = (int) (ev.getY() - startY) / RATIO;
                if (pull > 0 && isAtTop()) {
                    setState(pull >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
                    headerView.setPadding(0, pull - headerHeight, 0, 0);
                    return true;
                }
                // Dragging back above the baseline or leaving the top ends the pull and hides the
                // header.
                if (state != DONE) {
                    setState(DONE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                if (state == RELEASE_TO_REFRESH || state == PULL_TO_REFRESH) {
                    // Refreshes only on ACTION_UP in RELEASE_TO_REFRESH; a cancel or a short pull
                    // only hides the header.
                    boolean refresh = state == RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP;
                    setState(refresh ? REFRESHING : DONE);
                    // The list saw no move of this gesture: a cancel keeps it from taking it as a tap.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    if (refresh && refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setState(int newState) {
        state = newState;
        iv_arrow.setVisibility(newState == REFRESHING ? View.GONE : View.VISIBLE);
        pb_refresh.setVisibility(newState == REFRESHING ? View.VISIBLE : View.GONE);
        // The arrow turns over only in RELEASE_TO_REFRESH.
        iv_arrow.setRotation(newState == RELEASE_TO_REFRESH ? 180 : 0);
        switch (newState) {
            case RELEASE_TO_REFRESH:
                tv_title.setText("松开刷新");
                break;
            case REFRESHING:
                tv_title.setText("正在刷新...");
                // Zero padding keeps the whole header in sight while refreshing.
                headerView.setPadding(0, 0, 0, 0);
                break;
            case DONE:
                // DONE hides the header, then takes the default title below.
                headerView.setPadding(0, -headerHeight, 0, 0);
                // fall through
            default:
                tv_title.setText("下拉刷新");
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
