package com.evtetra.bitreal.spin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

// Prize wheel: equal segments, the first one starting at the top, and a marker at the top
// showing the segment picked. The wheel turns clockwise by rotating the view.
public class WheelView extends View {

    // Variables
    private List<SpinItem> spinItemList = new ArrayList<>();
    private int round = 15; // Full turns of a spin
    private LuckyRoundItemSelectedListener luckyRoundItemSelectedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF wheelBounds = new RectF();
    private final Path marker = new Path();

    private static final long SPIN_DURATION = 4000; // Milliseconds

    // Called when the wheel stops, with the index (from 1) of the segment under the marker
    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<SpinItem> spinItemList) {
        this.spinItemList = spinItemList;
        invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        luckyRoundItemSelectedListener = listener;
    }

    // Turn the wheel its rounds and on until the segment of index (from 1) is under the marker
    public void startWheelWithTargetIndex(int index) {
        float sweep = 360F / spinItemList.size();
        setRotation(getRotation() % 360); // Start from the current position
        float target = round * 360 + 360 - (index - 0.5F) * sweep; // Middle of the segment at the top

        ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.ROTATION, target);
        animator.setDuration(SPIN_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> invalidate()); // Redraw the marker in place
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (luckyRoundItemSelectedListener != null) {
                    luckyRoundItemSelectedListener.LuckyRoundItemSelected(index);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (spinItemList.isEmpty()) {
            return;
        }
        float centerX = getWidth() / 2F;
        float centerY = getHeight() / 2F;
        float radius = Math.min(centerX, centerY) * 0.9F;
        float sweep = 360F / spinItemList.size();
        wheelBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        paint.setTextSize(radius / 8);

        // Segments, clockwise from the top, with their prize
        for (int i = 0; i < spinItemList.size(); i++) {
            float startAngle = -90 + i * sweep;
            paint.setColor(spinItemList.get(i).color);
            canvas.drawArc(wheelBounds, startAngle, sweep, true, paint);

            canvas.save();
            canvas.rotate(startAngle + sweep / 2 + 90, centerX, centerY);
            paint.setColor(Color.BLACK);
            canvas.drawText(spinItemList.get(i).text, centerX, centerY - radius * 0.7F, paint);
            canvas.restore();
        }

        // Marker at the top, drawn against the wheel's rotation so it stays in place
        canvas.rotate(-getRotation(), centerX, centerY);
        marker.reset();
        marker.moveTo(centerX - radius / 10, centerY - radius * 1.04F);
        marker.lineTo(centerX + radius / 10, centerY - radius * 1.04F);
        marker.lineTo(centerX, centerY - radius * 0.85F);
        marker.close();
        paint.setColor(Color.rgb(200, 30, 30));
        canvas.drawPath(marker, paint);
    }
}
