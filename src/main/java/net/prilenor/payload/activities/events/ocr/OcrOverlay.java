/*
 * Draws the scanning overlay: a view finder framed by four views, sample lines that show the
 * expected text, a progress bar and a done mark. The activity calls setSampleLines once at start,
 * hideSampleContent and showProgress when scanning begins, and onCaptureDone at the end. The view
 * finder rectangle that the activity passes on to the detector is computed from dimension
 * resources.
 */
package net.prilenor.payload.activities.events.ocr;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.util.Utils2;

public class OcrOverlay extends FrameLayout {
    @BindView(R.id.done) View mDoneView;
    @BindView(R.id.top_frame) View mTopFrame;
    @BindView(R.id.bottom_frame) View mBottomFrame;
    @BindView(R.id.left_frame) View mLeftFrame;
    @BindView(R.id.right_frame) View mRightFrame;
    @BindView(R.id.progress_bar) LinearLayout mProgressBar;
    @BindView(R.id.sample_content) LinearLayout mSampleContent;

    public OcrOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ocr_view_finder, this);
        ButterKnife.bind(this);
    }

    public void setSampleLines(List<String> fields) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // At most the first three fields get a sample line, each shown as the capitalized name
        // followed by a placeholder. Lines are appended, so a second call adds more lines.
        for (int i = 0; i < 3; ++i) {
            if (fields.size() > i) {
                // With a null root the inflated line's own layout parameters are not applied, so
                // the container's defaults are used.
                TextView v = (TextView)inflater.inflate(R.layout.ocr_sample_line, null);
                v.setText(String.format("%s:  ####", Utils2.capitalize(fields.get(i))));
                mSampleContent.addView(v);
            } else
                break;
        }

    }

    public void hideSampleContent() {
        mSampleContent.animate().alpha(0f).setDuration(300).start();
    }

    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void onCaptureDone() {
        // The done mark fades in while all four frame views fade out, each over 400 ms with
        // deceleration.
        mProgressBar.setVisibility(View.GONE);
        mDoneView.animate().alpha(1).setDuration(400).setInterpolator(new DecelerateInterpolator()).start();
        mTopFrame.animate().alpha(0).setDuration(400).setInterpolator(new DecelerateInterpolator()).start();
        mBottomFrame.animate().alpha(0).setDuration(400).setInterpolator(new DecelerateInterpolator()).start();
        mLeftFrame.animate().alpha(0).setDuration(400).setInterpolator(new DecelerateInterpolator()).start();
        mRightFrame.animate().alpha(0).setDuration(400).setInterpolator(new DecelerateInterpolator()).start();
    }

    public Rect getViewFinderRect() {
        Resources r = getResources();
        // Top and left are the resource margins shifted by this view's position in its parent, and
        // bottom is top plus the configured view finder height.
        int top = (int)r.getDimension(R.dimen.view_finder_top_margin) + getTop();
        int left = (int)r.getDimension(R.dimen.view_finder_side_margin) + getLeft();
        int bottom = top + (int)r.getDimension(R.dimen.view_finder_height);
        int right = (int)r.getDimension(R.dimen.view_finder_side_margin) - getRight();
        return new Rect(left, top, right, bottom);
    }
}
