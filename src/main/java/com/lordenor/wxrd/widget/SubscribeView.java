/*
 * Draws faded concentric rings around a central user cover, places round text items on those rings
 * and animates both. Each addItem call appends a child view after the inflated children and a Ball
 * record to balls, so child i + 2 and balls.get(i) describe the same item, and every positioning
 * method relies on that pairing. Items are first placed hidden once the view has a size;
 * resetBalls and playEnterAnimation then move them along their ring by STEP degrees while fading
 * them in. Clicking the cover adds an entry to ripples that onDraw paints, shrinks the cover and
 * passes the click to clickThrottle, whose doAction spins the cover.
 */
package com.lordenor.wxrd.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.Keyframe;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.listener.ViewImageClickListener;
import com.lordenor.wxrd.util.NClick;
import com.woodys.core.control.util.UnitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubscribeView extends RelativeLayout {

    /**
     * Degrees an item swings along its ring during the enter animation, and also the amount
     * lighten adds to each color channel.
     */
    private static final int STEP = 30;
    /**颜色表*/
    private int[] itemColors;

    /**用户头像ImageView*/
    @ID(id = R.id.iv_user_cover)
    ImageView userCoverView;

    /**用户名TextView*/
    @ID(id = R.id.tv_user_name)
    private TextView userNameView;

    //~ blow fields is the attributes of this View

    /**分隔线颜色*/
    private int divideColor;
    /**分隔线宽*/
    private float divideWidth;
    /**文本颜色*/
    private int textColor;
    /**波纹效果颜色*/
    private int rippleColor;
    /**分隔线的数量*/
    int count;
    /**分隔线之间的距离*/
    float interval;
    /**最小半径*/
    float minWidth;
    /**
     * Gets every cover click from animateClick; its doAction override, set up in applyAttributes,
     * runs the cover rotation.
     */
    private NClick clickThrottle;


    public SubscribeView(Context context) {
        this(context, null, 0);
    }

    public SubscribeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscribeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // ViewGroups skip onDraw by default; without this the rings and ripples drawn in onDraw
        // would never appear.
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        balls = new ArrayList<Ball>();
        ripples = new HashMap<>();
        // Item views are appended after the inflated children, which is why item code offsets
        // child indexes by 2 and clearItems keeps the first two children.
        LayoutInflater.from(context).inflate(R.layout.subscribe_layout, this);

        ViewHelper.init(this);

        // Must come after inflation and ViewHelper.init because it attaches a click listener to
        // userCoverView.
        applyAttributes(context, attrs);
    }

    /**
     * 解析xml中定义的参数
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        Resources resources = getResources();

        // Attributes are read by index 0 to 5 of R.styleable.SubscribeView; each default applies
        // when its attribute is absent, such as 4 rings and white text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SubscribeView);
        setDivideColor(typedArray.getColor(0, resources.getColor(R.color.line)));
        setDivideWidth(typedArray.getDimension(1, UnitUtils.dip2px(context, 1.f)));
        setTextColor(typedArray.getColor(2, Color.WHITE));
        // -1 marks a missing colors attribute; itemColors then stays null, and addItem fails
        // unless colors are set some other way first.
        setItemColors(typedArray.getResourceId(3, -1));
        setRippleColor(typedArray.getColor(4, Color.GREEN));
        setCount(typedArray.getInteger(5, 4));
        typedArray.recycle();

        // Ring spacing and the inner ring radius are fixed in pixels here rather than read from
        // XML.
        setInterval(UnitUtils.dip2px(context, 10.0f));
        setMinWidth(UnitUtils.dip2px(context, 50.0f));

        clickThrottle = new NClick(3, 1000) {
            @Override
            protected void doAction(Object... args) {
                // Keyframes at each quarter of the 2 s run turn the cover to 90°, back to 0°, on
                // to -90° and back to 0°.
                Keyframe rotationFrameOne = Keyframe.ofFloat(0.25f, 90f);
                Keyframe rotationFrameTwo = Keyframe.ofFloat(0.5f, 0f);
                Keyframe rotationFrameThree = Keyframe.ofFloat(0.75f, -90f);
                Keyframe rotationFrameFour = Keyframe.ofFloat(1f, 0f);
                PropertyValuesHolder val = PropertyValuesHolder.ofKeyframe("rotation", rotationFrameOne, rotationFrameTwo, rotationFrameThree, rotationFrameFour);
                ObjectAnimator rotationAnim = ObjectAnimator.ofPropertyValuesHolder(userCoverView, val);
                rotationAnim.setDuration(2000L);
                rotationAnim.start();
            }
        };
        userCoverView.setOnClickListener(new ViewImageClickListener(v -> animateClick(v)));
    }

    private void animateClick(View v) {
        // Below API 11 a cover click gives no ripple, shrink or rotation.
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }

        // The start time keys this click's ripple, so overlapping clicks each draw their own ring;
        // two clicks in the same millisecond share one entry.
        final long startTime = System.currentTimeMillis();
        ValueAnimator anim = ObjectAnimator.ofFloat(1f); // ripple progress from 0 to 1
        anim.setDuration(1000L); // 1s
        anim.addUpdateListener(animation -> storeRipple(startTime, animation));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator done) {
                // Once the key is removed, onDraw no longer paints this ripple.
                ripples.remove(startTime);
            }
        });
        anim.start();

        PropertyValuesHolder pX = PropertyValuesHolder.ofFloat("scaleX", 0.9f);
        PropertyValuesHolder pY = PropertyValuesHolder.ofFloat("scaleY", 0.9f);
        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(v, pX, pY); // create shrink animation of user cover
        scaleAnim.setDuration(500L);
        // Repeat mode 2 reverses, so the cover shrinks to 90% over 500 ms and grows back over the
        // next 500 ms.
        scaleAnim.setRepeatCount(1); // repeat in reverse
        scaleAnim.setRepeatMode(2);
        scaleAnim.start();
        clickThrottle.click();
    }

    /**
     * Stores how far this ripple has spread, 0 to 1, for onDraw to read, then requests a redraw.
     */
    private void storeRipple(long start, ValueAnimator anim){
        ripples.put(start, (Float) anim.getAnimatedFraction());
        invalidate();
    }

    //~ The setter of this View's attributes

    public void setDivideColor(int divideColor) {
        this.divideColor = divideColor;
        invalidate();
    }

    public void setDivideWidth(float divideWidth) {
        this.divideWidth = divideWidth;
        invalidate();
    }

    /**
     * No invalidate here: only items created by later addItem calls take the new color.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Set the item rect bg colors from a colors array resource; -1 is ignored.
     *
     * @param id the colors array resource id
     */
    public void setItemColors(int id) {
        if (-1 != id) {
            int[] colors = getResources().getIntArray(id);
            if (null != colors) {
                setItemColors(colors);
            }
        }
    }

    /**
     * Set items colors
     *
     * @param colors the colors array
     */
    public void setItemColors(int[] colors) {
        this.itemColors = colors;
    }

    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
        invalidate();
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setInterval(int interval) {
        this.interval = interval;
        invalidate();
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        invalidate();
    }

    /**
     * <p>Add item view to the SubscribeView, you should be specifies the diameter</p>
     *
     * @param id            item id
     * @param text          item text
     * @param diameter      item diameter
     * @param textSize      item textSize
     * @param ringIndex     the ring index which item at, such as 0- N
     * @param degree        the item's absolute position in the ring
     * @param offset        distance offset
     */
    public void addItem(@IdRes int id, String text, int diameter, int textSize, int ringIndex, int degree, int offset) {
        // Builds a square item of diameter dp, colors it, records its Ball and defers placement
        // until this view has a size.
        Context context = getContext();
        int index = getChildCount();
        // index counts every child, including the leading ones, so with 5 colors the first item
        // takes itemColors[2]; itemColors must be set and non-empty.
        int color = itemColors[index % itemColors.length];

        final TextViewFlat flat = new TextViewFlat(context);
        int ps = UnitUtils.dip2px(context, diameter);
        flat.setId(id);
        flat.setFlatBackgroud(color);
        flat.setFlatColor(lighten(color));
        flat.setPadding(0, 0, 0, 0);
        flat.setText(text);
        flat.setTextColor(textColor);
        flat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        flat.setGravity(Gravity.CENTER);
        // The listener receives the item's text, not its id.
        flat.setOnClickListener(v -> onItemClick(text, v));

        // mutate keeps the color changes below from reaching other drawables loaded from the same
        // resource.
        Drawable drawable = getResources().getDrawable(R.drawable.subscribe_cover).mutate();
        if (drawable instanceof StateListDrawable) {
            StateListDrawable listDrawable = (StateListDrawable) drawable;

            // State 0 gets the lighter pressed color and state 1 the base color; each named layer
            // must exist and be a GradientDrawable or the cast fails.
            listDrawable.selectDrawable(0);
            Drawable d = listDrawable.getCurrent();
            if (d instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) d;
                GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.ll_cover_press);
                gradientDrawable.setColor(lighten(color));
            }

            listDrawable.selectDrawable(1);
            d = listDrawable.getCurrent();
            if (d instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) d;
                GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.ll_cover);
                gradientDrawable.setColor(color);
            }
        }
        flat.setBackgroundDrawable(drawable);

        addView(flat, ps, ps);
        // The Ball keeps size and offset already converted to pixels, which layoutBall uses as
        // they are.
        balls.add(new Ball(ps, ringIndex, degree, UnitUtils.dip2px(context, offset)));

        // wait for View Created
        flat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int w = getWidth();
                int h = getHeight();

                // Until this view has a size the listener stays registered and runs again on the
                // next layout pass.
                if (0 == w || 0 == h) {
                    return;
                }

                // Items stay invisible until playEnterAnimation fades them in.
                com.nineoldandroids.view.ViewHelper.setAlpha(flat, 0);
                flat.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                final int length = Math.min(w, h);
                // Same ring geometry as onDraw; with a 1000 px square, minWidth 150 and count 4,
                // step is (500 - 150) / 5 = 70.
                float step = ((length / 2) - minWidth) / (count + 1);
                float dis = (minWidth + step * ringIndex + interval * ringIndex + UnitUtils.dip2px(getContext(), offset));
                // The angle used here is degree + STEP, so before any animation the item sits 30°
                // further clockwise than its Ball angle.
                int x = (int) (dis + Math.cos((90 - degree - STEP) / 360f * 2 * Math.PI) * dis);
                int y = (int) (dis - Math.sin((90 - degree - STEP) / 360f * 2 * Math.PI) * dis);
                com.nineoldandroids.view.ViewHelper.setX(flat, (w / 2 - dis) - (ps / 2) + x);
                com.nineoldandroids.view.ViewHelper.setY(flat, (h / 2 - dis) - (ps / 2) + y);
            }
        });
    }

    /**
     * 列表项点击事件
     */
    private void onItemClick(String text, View v) {
        if (null != clickListener) {
            clickListener.onSubscribe(text);
        }
    }

    /**
     * 以美化Item背景颜色
     */
    private int lighten(int color) {
        // Adds 30 to each channel and caps at 255, so 0x3366CC becomes (81, 132, 234); Color.rgb
        // makes the result fully opaque.
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = red + STEP > 0xff ? 0xff : red + STEP;
        green = green + STEP > 0xff ? 0xff : green + STEP;
        blue = blue + STEP > 0xff ? 0xff : blue + STEP;
        return Color.rgb(red, green, blue);
    }

    /**
     * Clear the views which item views within the SubscribeView
     */
    public void clearItems() {
        // Removes the Ball records together with every child after the first two, keeping the
        // index + 2 pairing intact.
        if (null != balls) {
            balls.clear();
        }
        while (2 < getChildCount()) {
            removeViewAt(2);
        }
    }

    /**
     * Set the user nick name.
     *
     * @param userName the nick name of user
     */
    public void setUserName(String userName) {
        userNameView.setText(userName);
    }

    /**
     * Get the View of user cover
     *
     * @return ImageView within cover of user
     */
    public ImageView getUserCoverView() {
        return userCoverView;
    }

    /**
     * 重新排列
     */
    public void playEnterAnimation() {
        // Each item fades in over 300 ms and swings from ball.angle - STEP to ball.angle, starting
        // 50 ms after the one before; with four items the last starts at 150 ms.
        int size = balls.size();
        for (int i = 0; i < size; i++) {
            ViewPropertyAnimator.animate(getChildAt(i + 2)).alpha(1f).setDuration(300L).setStartDelay(i * 50);
            // Only the animated fraction of this animator is read.
            ValueAnimator anim = ObjectAnimator.ofInt(STEP);
            anim.setDuration(300L);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setStartDelay((long) (i * 50));
            // All runs last 300 ms and the last item starts latest, so this listener fires when
            // the whole entrance ends; with no items it never fires.
            if (i == size - 1) {
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator done) {
                        if (null != animationEndListener) {
                            animationEndListener.run();
                        }
                    }
                });
            }

            Ball ball = balls.get(i);
            // degree is captured before any update, so the ball ends exactly at its stored angle
            // even though updateBallAngle overwrites ball.angle.
            final int degree = ball.angle - STEP;
            final int position = i;
            anim.addUpdateListener(animation -> updateBallAngle(degree, ball, position, animation));
            anim.start();
        }
    }
    /**
     * Update the ball's angle with animation
     *
     * @param degree    the ball's init absolute angle
     * @param ball      ball
     * @param position  the ball's index in balls list
     * @param animation animation
     */
    final void updateBallAngle(int degree, Ball ball, int position, ValueAnimator animation) {
        // With degree 60 and fraction 0.5 the angle is 75; the Ball keeps the new angle, ending at
        // degree + 30.
        ball.angle = degree + (int) (animation.getAnimatedFraction()
                * STEP);
        layoutBall(position, ball);
    }

    /**
     * 旋转后切换使之复位
     */
    public void resetBalls() {
        // Hides each item and moves it back to the enter animation's start angle; a copy is
        // positioned so the stored angle stays the animation's target.
        int size = balls.size();
        for (int i = 0; i < size; i++) {
            com.nineoldandroids.view.ViewHelper.setAlpha(getChildAt(i + 2), 0);
            Ball ball = balls.get(i).copy();
            ball.angle = ball.angle - STEP;
            layoutBall(i, ball);
        }
    }

    /**
     * 按给定参数重新定位指定子项
     */
    public void addBall(int index, int diameter, int angle, int offset, int ringIndex) {
        // Repositions the existing child index + 2 from these dp values; no view is added and
        // balls is left unchanged.
        Context context = getContext();
        layoutBall(index, new Ball(UnitUtils.dip2px(context, diameter),
                ringIndex, angle, UnitUtils.dip2px(context, offset)));
    }

    /**
     * Angle runs clockwise from the top: with w = h = 1000, minWidth 150, count 4 (step 70),
     * interval 30, orbit 1, offset 0 and angle 90, dis is 250, x is 500 and y is 250, so the
     * item's center lands at (750, 500), 250 px right of center.
     */
    private void layoutBall(int index, Ball ball) {
        final int w = getWidth();
        final int h = getHeight();
        final int length = Math.min(w, h);
        float step = ((length / 2) - minWidth) / (count + 1);
        float dis = (minWidth + step * ball.orbit + interval * ball.orbit + ball.offset);
        int x = (int) (dis + Math.cos((90 - ball.angle) / 360f * 2 * Math.PI) * dis);
        int y = (int) (dis - Math.sin((90 - ball.angle) / 360f * 2 * Math.PI) * dis);
        com.nineoldandroids.view.ViewHelper.setX(getChildAt(index + 2), (w / 2 - dis) - (ball.size / 2) + x);
        com.nineoldandroids.view.ViewHelper.setY(getChildAt(index + 2), (h / 2 - dis) - (ball.size / 2) + y);
    }

    private Paint paint;
    /**
     * Ball i describes child i + 2.
     */
    private final ArrayList<Ball> balls;
    /**
     * Start time of each running ripple mapped to its progress from 0 to 1; storeRipple writes it,
     * the end listener removes it, onDraw reads it.
     */
    final HashMap<Long, Float> ripples;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int w = getWidth();
        final int h = getHeight();
        final int length = Math.min(w, h);
        // length / 2 is integer division; the same spacing formula in addItem and layoutBall keeps
        // items on the rings drawn here.
        float step = ((length / 2) - minWidth) / (count + 1);

        //~ Reset paint properties
        paint.setColor(divideColor);
        paint.setStrokeWidth(divideWidth);
        paint.setStyle(Paint.Style.STROKE);

        canvas.save();
        canvas.translate(w / 2, h / 2);
        // Ring i has radius minWidth + i * (step + interval) and grows fainter with i through
        // withAlpha.
        for (int i = 0; i < count; i++) {
            paint.setColor(withAlpha(divideColor, i));
            canvas.drawCircle(0, 0, minWidth + step * i + interval * i, paint);
        }
        canvas.restore();

        // Ripples grow from the cover's edge, half its shorter side, out to the outermost ring
        // drawn above.
        int maxRadius = Math.min(userCoverView.getWidth(), userCoverView.getHeight()) >> 1;
        float radius = minWidth + step * (count - 1) + interval * (count - 1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(rippleColor);

        // 涟漪效果
        for (Map.Entry<Long, Float> entry : ripples.entrySet()) {
            // At fraction 0.5 the alpha is 127 and the radius is halfway between cover edge and
            // outer ring.
            paint.setAlpha((int) ((1 - entry.getValue()) * 255));
            canvas.drawCircle(w / 2, h / 2, maxRadius + (radius - maxRadius) * entry.getValue(), paint);
        }
    }

    /** 线条随着等级的不断升高而改变颜色 */
    private int withAlpha(int color, int level) {
        // Ring 0 gets alpha 127 and each level drops about 12.75, so level 4 gives 76 and level 10
        // gives 0.
        int alpha = (int) (127.5f - (255 * level * 0.05f));
        return Color.argb(alpha , Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * 添加事件之后再做处理
     */
    public interface OnSubscribeClickListener {
        void onSubscribe(String site);
    }

    /**
     * 动画完成处理
     */
    Runnable animationEndListener;
    /**
     * Runs when the last item's enter animation ends.
     */
    public void setOnAnimationEndListener(Runnable listener){
        this.animationEndListener = listener;
    }

    private OnSubscribeClickListener clickListener;
    public void setOnSubscribeClickListener(OnSubscribeClickListener listener){
        this.clickListener = listener;
    }

    /**
     * 用来保存分隔线上的球
     *
     */
    class Ball implements Cloneable {

        /**尺寸，圆、方*/
        public int size;
        /**所在圆环的序号*/
        public int orbit;
        /**角度*/
        public int angle;
        /**相对中心的偏移量*/
        public int offset;

        Ball(int size, int orbit, int angle, int offset) {
            this.size = size;
            this.orbit = orbit;
            this.angle = angle;
            this.offset = offset;
        }

        /**
         * Gives resetBalls a Ball it can move without changing the stored angle.
         */
        public Ball copy() {
            return new Ball(size, orbit, angle, offset);
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // Builds a new Ball through copy rather than Object.clone.
            return copy();
        }
    }
}
