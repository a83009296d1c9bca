// Stand-in for DanmakuFlameMaster 0.9.x (master.flame.danmaku): AndroidDisplayer, the screen metrics and paints danmaku are drawn with.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Paint;
import android.text.TextPaint;

public class AndroidDisplayer {

    /** The paints a cache stuffer draws with. */
    public static class DisplayerConfig {
        public final TextPaint PAINT = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        public final Paint STROKE_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
        public int STROKE_WIDTH = 4;
        public boolean isFakeBold;

        public DisplayerConfig() {
            STROKE_PAINT.setStyle(Paint.Style.STROKE);
            STROKE_PAINT.setStrokeWidth(STROKE_WIDTH);
        }

        public TextPaint getPaint(boolean bold) {
            PAINT.setFakeBoldText(bold);
            return PAINT;
        }
    }

    private float density = 1;
    private int densityDpi = 160;
    private float scaledDensity = 1;
    private int width;
    private int height;

    public void setDensities(float density, int densityDpi, float scaledDensity) {
        this.density = density;
        this.densityDpi = densityDpi;
        this.scaledDensity = scaledDensity;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public float getDensity() {
        return density;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public float getScaledDensity() {
        return scaledDensity;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
