// Replacement for QBadgeView (q.rorbin.badgeview): draws a number in a round badge over the top end
// corner of the target view, as a drawable in the target's overlay.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

public class QBadgeView extends Drawable {
    private final float density;
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private float offsetX;
    private float offsetY;
    private int number;

    public QBadgeView(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        background.setColor(Color.RED);
        text.setColor(Color.WHITE);
        text.setTextSize(11 * density);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public QBadgeView bindTarget(View view) {
        target = view;
        setBounds(0, 0, view.getWidth(), view.getHeight());
        view.getOverlay().add(this);
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> setBounds(0, 0, r - l, b - t));
        return this;
    }

    public QBadgeView setGravityOffset(float x, float y, boolean isDpValue) {
        offsetX = isDpValue ? x * density : x;
        offsetY = isDpValue ? y * density : y;
        return refresh();
    }

    public QBadgeView setBadgeBackgroundColor(int color) {
        background.setColor(color);
        return refresh();
    }

    public QBadgeView setBadgeTextColor(int color) {
        text.setColor(color);
        return refresh();
    }

    public QBadgeView setBadgeNumber(int badgeNumber) {
        number = badgeNumber;
        return refresh();
    }

    /**
     * The animate flag is ignored here, while the library's hide(true) plays a dismiss animation
     * first.
     */
    public void hide(boolean animate) {
        setBadgeNumber(0);
    }

    private QBadgeView refresh() {
        invalidateSelf();
        if (target != null) {
            target.invalidate();
        }
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        // A negative number draws nothing here, while the library shows a plain dot without a
        // number.
        if (number <= 0) {
            return;
        }
        String label = number > 99 ? "99+" : String.valueOf(number);
        float radius = Math.max(8 * density, text.measureText(label) / 2 + 4 * density);
        float cx = getBounds().right - offsetX - radius;
        float cy = getBounds().top + offsetY + radius;
        canvas.drawCircle(cx, cy, radius, background);
        canvas.drawText(label, cx, cy - (text.descent() + text.ascent()) / 2, text);
    }

    @Override
    public void setAlpha(int alpha) {
        background.setAlpha(alpha);
        text.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        background.setColorFilter(colorFilter);
        text.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
