/*
 * Stand-in for the BeerProgressView library, which no registry here serves: only the members the
 * app calls. It fills progress's share of max of its height, from the bottom, in one colour.
 */
package uk.co.daldarex.beerprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BeerProgressView extends View {
    private final Paint paint = new Paint();
    private int max = 100;
    private int progress;

    public BeerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFF2A900);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setBeerProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getHeight() * (1f - progress / (float) max);
        canvas.drawRect(0, top, getWidth(), getHeight(), paint);
    }
}
