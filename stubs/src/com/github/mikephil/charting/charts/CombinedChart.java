// Stand-in for MPAndroidChart (not served by the registry): only the members the app calls.
// A plain View: it keeps the data, axes and settings it is given and draws no bars (no renderer).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import java.util.ArrayList;

public class CombinedChart extends View {
    private CombinedData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler, mXAxis, mAxisLeft);
    private final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler, mXAxis, mAxisRight);
    private final ArrayList<Runnable> mJobs = new ArrayList<>();
    private final float[] mOffsets = new float[4];
    private final float[] mExtraOffsets = new float[4];
    private boolean mCustomViewPortEnabled = false;
    private IMarker mMarker;
    private String mNoDataText = "No chart data available.";
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDrawBarShadow = false;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mPinchZoomEnabled = false;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mHighlightFullBarEnabled = false;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private int mMaxVisibleCount = 100;
    private int mAnimationDurationX = 0;
    private int mAnimationDurationY = 0;

    public CombinedChart(Context context) {
        super(context);
        init();
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(com.github.mikephil.charting.utils.Utils.convertDpToPixel(12f));
    }

    public void setData(CombinedData data) {
        mData = data;
        if (data != null) {
            data.notifyDataChanged();
            mXAxis.calculate(data.getXMin(), data.getXMax());
            // Both y axes take the range of all the data here, while the library gives each axis
            // the range of only the data sets bound to it.
            mAxisLeft.calculate(data.getYMin(), data.getYMax());
            mAxisRight.calculate(data.getYMin(), data.getYMax());
        }
        invalidate();
    }

    public CombinedData getData() { return mData; }

    public BarData getBarData() { return mData == null ? null : mData.getBarData(); }

    /** Drops the data and redraws. */
    public void clear() {
        mData = null;
        invalidate();
    }

    public XAxis getXAxis() { return mXAxis; }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    public Description getDescription() { return mDescription; }

    public Legend getLegend() { return mLegend; }

    public IMarker getMarker() { return mMarker; }

    public void setMarker(IMarker marker) { mMarker = marker; }

    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPortEnabled = true;
        mOffsets[0] = left;
        mOffsets[1] = top;
        mOffsets[2] = right;
        mOffsets[3] = bottom;
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        // The extra offsets are only stored and never read here, while the library converts them
        // from dp to pixels and adds them around the plot.
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    public void setNoDataText(String text) { mNoDataText = text; }

    public void setNoDataTextColor(int color) { mInfoPaint.setColor(color); }

    public void setDrawBarShadow(boolean enabled) { mDrawBarShadow = enabled; }

    /**
     * The touch, drag, zoom and scale flags are only stored, and no touch listener is set, so
     * gestures do nothing, unlike in the library.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoomEnabled = enabled; }

    public void setPinchZoom(boolean enabled) { mPinchZoomEnabled = enabled; }

    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }

    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }

    public void setHighlightFullBarEnabled(boolean enabled) { mHighlightFullBarEnabled = enabled; }

    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }

    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }

    /** Scaling on both axes. */
    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    /** Values are drawn only while fewer than this many entries are visible. */
    public void setMaxVisibleValueCount(int count) { mMaxVisibleCount = count; }

    public int getMaxVisibleCount() { return mMaxVisibleCount; }

    public void animateX(int durationMillis, Easing.EasingFunction easing) {
        // The easing is ignored and no animation runs here, while the library animates the chart
        // over the duration with the easing.
        mAnimationDurationX = durationMillis;
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        mAnimationDurationY = durationMillis;
        invalidate();
    }

    /** Runs the job now if the chart has its size, else after the first layout. */
    public void addViewportJob(Runnable job) {
        if (mViewPortHandler.hasChartDimens()) post(job);
        else mJobs.add(job);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        if (mCustomViewPortEnabled) mViewPortHandler.restrainViewPort(mOffsets[0], mOffsets[1], mOffsets[2], mOffsets[3]);
        for (Runnable r : mJobs) post(r);
        mJobs.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
        }
    }
}
