/*
 * Draws a rounded rectangle body with a triangular arrow on one side, optionally with an outline
 * in a second color. The Builder collects the settings. setBounds must run first: it carves
 * arrowLength or arrowWidth off the chosen side to get bodyRect and insets that by strokeWidth to
 * get fillRect. draw then paints the outline rectangle, the fill rectangle and the arrow
 * triangles, measuring paths from 0 rather than from the bounds' left and top. An up arrow sits
 * under the anchor view's horizontal center; other sides center on the body span, or on a span
 * derived from extraSize when that is positive.
 */
package ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.strings.StringDecoder;
import app.util.StyledText;
import app.util.DebugLogger;

/**
 * A rounded rectangle drawable with an arrow on one of its sides.
 */
public class ArrowDrawable extends Drawable {

    /**
     * Bounds minus the arrow's side, painted in strokeColor when an outline is drawn.
     */
    private RectF bodyRect;
    /**
     * bodyRect shrunk by strokeWidth on every side, so the stroke rectangle behind it shows as a
     * border of that width.
     */
    private RectF fillRect;

    // 箭头方向：0 上，1 下，2 左，3 右
    private int arrowSide;
    /**
     * Triangle base length for up and down arrows, but the triangle's depth for left and right
     * arrows.
     */
    private float arrowWidth;
    /**
     * Depth for up and down arrows, base length for left and right arrows.
     */
    private float arrowLength;

    private float cornerRadius;
    /**
     * When positive, down, left and right arrows center on the arrow size plus twice this value
     * instead of on the body's full span.
     */
    private float extraSize;
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;
    /**
     * draw reads this for every side, so it must be set before drawing.
     */
    private View anchorView;

    private Paint fillPaint;
    private Paint strokePaint;

    /**
     * strokePaint is created only when strokeColor is not -1. A null strokePaint is what turns off
     * every outline step in draw.
     */
    private ArrowDrawable(int arrowSide,
                          float arrowWidth,
                          float arrowLength,
                          float cornerRadius,
                          float extraSize,
                          int fillColor,
                          int strokeColor,
                          float strokeWidth,
                          View anchorView) {
        this.arrowSide = arrowSide;
        this.arrowWidth = arrowWidth;
        this.arrowLength = arrowLength;
        this.cornerRadius = cornerRadius;
        this.extraSize = extraSize;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.anchorView = anchorView;
        this.fillPaint = new Paint();
        this.fillPaint.setColor(fillColor);
        this.fillPaint.setAntiAlias(true);
        if (-1 != strokeColor) {
            this.strokePaint = new Paint();
        }
    }

    /**
     * Defers to Drawable, which reports no intrinsic size, so the drawable takes whatever bounds
     * it is given.
     */
    @Override
    public int getIntrinsicHeight() {
        return super.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return super.getIntrinsicWidth();
    }

    @Override
    public int getOpacity() {
        // Rounded corners and the arrow's sides leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Alpha applies to the fill paint only; the outline paint keeps its own color.
     */
    @Override
    public void setAlpha(int alpha) {
        this.fillPaint.setAlpha(alpha);
    }

    // outer bounds，bodyRect
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Must run before draw, which uses bodyRect and fillRect. An arrowSide outside 0..3
        // throws here.
        super.setBounds(left, top, right, bottom);
        // 主体矩形（去掉箭头所占部分）
        if (arrowSide == 0) {
            // 掐头部分
            bodyRect = new RectF(left, top + arrowLength, right, bottom);
        } else if (1 == arrowSide) {
            // 下方，掐尾部分
            bodyRect = new RectF(left, top, right, bottom - arrowLength);
        } else if (2 == arrowSide) {
            // 左方，掐头部分
            bodyRect = new RectF(left + arrowWidth, top, right, bottom);
        } else if (3 == arrowSide) {
            // 右方，掐尾部分
            bodyRect = new RectF(left, top, right - arrowWidth, bottom);
        } else {
            throw new NullPointerException(StringDecoder.decode("MnIGbwUgDWkcZQR0D28BIBdhQ2FfIDpyBm8XIQ==", "testflag"));
        }
        fillRect = new RectF(bodyRect.left + strokeWidth, bodyRect.top + strokeWidth, bodyRect.right - strokeWidth, bodyRect.bottom - strokeWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        if (null != strokePaint) {
            strokePaint.setColor(strokeColor);
            // FILL style means the outline is the whole bodyRect painted in strokeColor, and the
            // inset fillRect drawn over it leaves a border of strokeWidth.
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setAntiAlias(true);
            canvas.drawRoundRect(bodyRect, cornerRadius, cornerRadius, strokePaint);
        }
        canvas.drawRoundRect(fillRect, cornerRadius, cornerRadius, fillPaint);
        Path path = new Path();
        Path strokePath = new Path();
        // 锚点位置
        int left = anchorView.getLeft();
        int width = anchorView.getWidth();

        // 向上
        if (arrowSide == 0) {
            // 中心x
            float mid = left + width / 2;
            // width / 2 is integer division: left 100 and width 41 give mid 120. The base lies 1
            // pixel below arrowLength + strokeWidth, which is fillRect's top when the bounds start
            // at 0. No outline triangle is built for this side.
            path.moveTo(mid, strokeWidth * 2.0f);
            path.lineTo((arrowWidth / 2.0f + mid) - strokeWidth, arrowLength + strokeWidth + 1.0f);
            path.lineTo((mid - (arrowWidth / 2.0f)) + strokeWidth, arrowLength + strokeWidth + 1.0f);
        } else {
            // 向下
            if (1 == arrowSide) {
                // Example: arrowWidth 20 and extraSize 10 give spanWidth 40, a tip at x 20 and
                // base corners at x 30 and 10. With extraSize 0 the arrow centers on the body
                // width.
                float spanWidth = bodyRect.width();
                if (extraSize > 0.0f) {
                    spanWidth = arrowWidth + (extraSize * 2.0f);
                }
                // 底部y
                float height = bodyRect.height() + arrowLength;
                // 中线
                float mid = spanWidth / 2.0f;
                // The fill tip stops 2*strokeWidth short of the bottom while the outline triangle
                // reaches it, so the outline shows around the tip.
                path.moveTo(mid, height - (strokeWidth * 2.0f));
                if (null != strokePaint) {
                    path.lineTo((spanWidth + arrowWidth) / 2.0f, height - arrowLength);
                    path.lineTo((spanWidth - arrowWidth) / 2.0f, height - arrowLength);
                    strokePath.moveTo(mid, height);
                    // 右边到箭头，左边到箭头
                    strokePath.lineTo((arrowWidth + spanWidth) / 2.0f, height - arrowLength);
                    strokePath.lineTo((spanWidth - arrowWidth) / 2.0f, height - arrowLength);
                } else {
                    // 右边到箭头，左边到箭头
                    path.lineTo((arrowWidth + spanWidth) / 2.0f, height - arrowLength);
                    path.lineTo((spanWidth - arrowWidth) / 2.0f, height - arrowLength);
                }
            } else {
                // 左方
                if (2 == arrowSide) {
                    float spanHeight = bodyRect.height();
                    if (extraSize > 0.0f) {
                        spanHeight = arrowLength + (extraSize * 2.0f);
                    }
                    float midY = spanHeight / 2.0f;
                    // The fill triangle runs from x 2*strokeWidth to arrowWidth + strokeWidth,
                    // inset from the outline triangle, which spans x 0 to arrowWidth.
                    path.moveTo(2.0f * strokeWidth, midY);
                    path.lineTo(arrowWidth + strokeWidth, ((spanHeight + arrowLength) / 2.0f) - strokeWidth);
                    path.lineTo(arrowWidth + strokeWidth, ((spanHeight - arrowLength) / 2.0f) + strokeWidth);
                    if (null != strokePaint) {
                        strokePath.moveTo(0.0f, midY);
                        // 箭头包线
                        strokePath.lineTo(arrowWidth, (spanHeight + arrowLength) / 2.0f);
                        strokePath.lineTo(arrowWidth, (spanHeight - arrowLength) / 2.0f);
                    }
                } else {
                    // 向右
                    if (3 == arrowSide) {
                        float spanHeight = bodyRect.height();
                        // 主体宽度加上1个箭头
                        float totalWidth = bodyRect.width() + arrowWidth;
                        if (extraSize > 0.0f) {
                            spanHeight = arrowLength + (extraSize * 2.0f);
                        }
                        float midY = spanHeight / 2.0f;
                        // Mirror of the left case measured from totalWidth, so the outline tip
                        // lands on the right edge of body plus arrow.
                        path.moveTo(totalWidth - (2.0f * strokeWidth), midY);
                        path.lineTo((totalWidth - arrowWidth) - strokeWidth, ((spanHeight + arrowLength) / 2.0f) - strokeWidth);
                        path.lineTo((totalWidth - arrowWidth) - strokeWidth, ((spanHeight - arrowLength) / 2.0f) + strokeWidth);
                        // 尖端包线
                        if (null != strokePaint) {
                            strokePath.moveTo(totalWidth, midY);
                            strokePath.lineTo(totalWidth - arrowWidth, (spanHeight + arrowLength) / 2.0f);
                            strokePath.lineTo(totalWidth - arrowWidth, (spanHeight - arrowLength) / 2.0f);
                        }
                    }
                }
            }
        }
        path.close();
        // 包线
        if (null != strokePaint) {
            // The outline triangle is drawn before the fill triangle, so the fill covers its
            // inside and leaves a border around the arrow.
            strokePath.close();
            canvas.drawPath(strokePath, strokePaint);
        }
        // 填充
        canvas.drawPath(path, fillPaint);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Like alpha, the color filter affects only the fill paint.
        fillPaint.setColorFilter(colorFilter);
    }

    /**
     * Defaults give a left arrow, no outline because strokeColor starts at -1, and an arrow
     * centered on the full body span.
     */
    public static class Builder {
        // 方向
        private int arrowSide = 2;
        // 宽度
        private float arrowWidth;
        // 高度
        private float arrowLength;
        // 圆角弧度
        private float cornerRadius;
        private float extraSize = 0.0f;
        private int fillColor;
        private int strokeColor = -1;
        private float strokeWidth = 0.0f;
        private View anchorView;

        public Builder setArrowSide(int arrowSide) {
            this.arrowSide = arrowSide;
            return this;
        }

        public Builder setArrowWidth(float arrowWidth) {
            this.arrowWidth = arrowWidth;
            return this;
        }

        public Builder setArrowLength(float arrowLength) {
            this.arrowLength = arrowLength;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setFillColor(int fillColor) {
            this.fillColor = fillColor;
            return this;
        }

        public Builder setAnchorView(View anchorView) {
            // The anchor's left and width are read here only for logging, which happens when
            // StyledText.isNotLocked() holds; draw reads them again later.
            int left = anchorView.getLeft();
            int width = anchorView.getWidth();
            if (StyledText.isNotLocked()) {
                String tag = StringDecoder.decode("J2ETRABhHmEMbGU=", "testflag");
                DebugLogger.getInstance().logDebug(tag, StringDecoder.decode("H2USdFI9", "testflag") + left
                        + StringDecoder.decode("X3cdZAZoST0g", "testflag") + width);
            }
            this.anchorView = anchorView;
            return this;
        }

        public ArrowDrawable build() {
            // No values are checked here, so a missing anchor view only surfaces when draw runs.
            return new ArrowDrawable(
                    this.arrowSide,
                    this.arrowWidth,
                    this.arrowLength,
                    this.cornerRadius,
                    this.extraSize,
                    this.fillColor,
                    this.strokeColor,
                    this.strokeWidth,
                    this.anchorView);
        }
    }
}
