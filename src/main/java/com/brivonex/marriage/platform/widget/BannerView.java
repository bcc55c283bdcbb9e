/*
 * Draws a drifting crossfade slideshow of up to three album images. After setHeaderList,
 * loadHeaderImages starts loads whose listeners fill the bitmap fields and reset frameCounter.
 * Each onDraw step derives two complementary alphas from frameCounter and swaps whichever layer is
 * invisible at each multiple of 256, where it also holds six seconds through BannerResetTask.
 * updateOffset moves both layers together.
 */
package com.brivonex.marriage.platform.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

import com.jayfeng.lesscode.core.DisplayLess;
import com.brivonex.marriage.platform.model.Album;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Random;

public class BannerView extends View{

    /**
     * Static, so every instance shares them; both are derived from the display width plus 2 *
     * padding, which makes the scaled banner square.
     */
    static int bannerWidth;
    static int bannerHeight;
    private static final int padding = DisplayLess.$dp2px(20f);

    List<Album> headerList;
    Bitmap bitmapOne;
    Bitmap bitmapTwo;
    Bitmap bitmapThree;
    Bitmap currentBitmap;
    Bitmap nextBitmap;
    private int alphaFront;
    private int alphaBack;

    private float offsetX = 0;
    private float offsetY = 0;


    private Paint frontPaint = new Paint();
    private Paint backPaint = new Paint();


    /**
     * Animation clock, advanced by 2 per frame: frame % 512 spans one full crossfade cycle, and
     * 256 is its midpoint.
     */
    int frameCounter = 258;
    boolean transitioning = false;
    private int directionX=0,directionY=3;

    private Handler handler = new Handler();

    public BannerView(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws.
        bannerWidth = DisplayLess.$width((Activity)getContext()) + padding * 2;
        bannerHeight =  DisplayLess.$width((Activity)getContext()) + padding * 2;
        offsetX = new Random().nextInt(padding * 2);
        offsetY = new Random().nextInt(padding * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentBitmap == null) {
            // Nothing is loaded yet, so poll again in 100 ms.
            postInvalidateDelayed(100);
        } else {
            // The front alpha is 0 here, so the front layer changes bitmap unseen; adding 2 leaves
            // the boundary, so the swap happens once. Example: 512 cycles the bitmap and becomes
            // 514, drawn with front 2 and back 254.
            if (frameCounter % 512 == 0) {
                currentBitmap = cycleBitmap(currentBitmap);
                frameCounter += 2;
            } else if (frameCounter % 256 == 0 && frameCounter % 512 != 0) {
                // At 256 (mod 512) the back alpha is 0, so the back layer changes bitmap unseen.
                nextBitmap = cycleBitmap(nextBitmap);
                frameCounter += 2;
            }

            alphaFront = alphaFor(frameCounter);
            alphaBack = reverseAlphaFor(frameCounter);
            frontPaint.setAlpha(alphaFront);
            backPaint.setAlpha(alphaBack);
            updateOffset();

            if (transitioning) {

            } else {
                frameCounter += 2;
            }

            // Recycled bitmaps are skipped, since recycleBitmaps does not clear these references.
            if(nextBitmap != null && !nextBitmap.isRecycled() && alphaBack > 0){
                canvas.drawBitmap(nextBitmap, offsetX - padding * 2, offsetY - padding * 2, backPaint);
            }
            if(currentBitmap != null && !currentBitmap.isRecycled() && alphaFront > 0){
                canvas.drawBitmap(currentBitmap,offsetX - padding * 2, offsetY - padding * 2, frontPaint);
            }

            // Reached just after a step lands on a multiple of 256; the next frame moves 2 past
            // it, so only one hold is posted per half cycle.
            if (frameCounter % 256 == 0) {
                transitioning = true;
                handler.postDelayed(new BannerResetTask(this), 6000);
            }
            postInvalidateDelayed(10);
        }
    }

    /**
     * A null or empty list does nothing; otherwise each of the first three albums gets an
     * asynchronous load with its own listener.
     */
    public void loadHeaderImages(){
        if(headerList == null || headerList.size() == 0){
            return;
        }
        if(headerList.size() > 0){
            String image = ApiUrls.getWebpUrl(this.headerList.get(0).getImg_url());
            ImageLoader.getInstance().loadImage(ApiUrls.imageBaseUrl + image, new BannerImageListener(this));
        }
        if(headerList.size() > 1){
            String image = ApiUrls.getWebpUrl(this.headerList.get(1).getImg_url());
            ImageLoader.getInstance().loadImage(ApiUrls.imageBaseUrl + image, new BannerImageTwoListener(this));
        }
        if(headerList.size() > 2){
            String image = ApiUrls.getWebpUrl(this.headerList.get(2).getImg_url());
            ImageLoader.getInstance().loadImage(ApiUrls.imageBaseUrl + image, new BannerImageThreeListener(this));
        }
    }

    /**
     * Moves each offset 0.2 px per call and reverses at 1 and at 2 * padding. Drawing subtracts 2
     * * padding, so the left edge stays between -2 * padding and 0 and the wider bitmap still
     * spans the screen width.
     */
    private void updateOffset() {

        if (offsetX <= 1 && directionX == 0) {
            directionX = 2;
        } else if (offsetX >= padding * 2 && directionX == 2) {
            directionX = 0;
        }

        if (offsetY <= 1 && directionY == 1) {
            directionY = 3;
        } else if (offsetY >= padding * 2 && directionY == 3) {
            directionY = 1;
        }
        if (directionX == 0) {
            offsetX -= 0.2f;
        } else if (directionX == 2) {
            offsetX += 0.2f;
        }
        if (directionY == 1) {
            offsetY -= 0.2f;
        } else if (directionY == 3) {
            offsetY += 0.2f;
        }
    }

    /**
     * With three or more albums this maps one to three, three to two and two to one; otherwise it
     * returns source unchanged.
     */
    private Bitmap cycleBitmap(Bitmap source) {
        if (headerList.size() > 2) {
            if(source == bitmapOne){
                source = bitmapThree;
            }
            else if(source == bitmapTwo){
                source = bitmapOne;
            }
            else if(source == bitmapThree){
                source = bitmapTwo;
            }
        }
        return source;
    }


    /**
     * Rises from 0 to 254 as frame % 512 goes from 0 to 254, is 255 at 256, then falls to 2 at
     * 510; for example, 300 gives 212.
     */
    private int alphaFor(int frame) {
        int rem = frame % 512;
        if(rem == 256){
            rem = 255;
        }else if(rem >= 256){
            rem = 512 - rem;
        }
        return rem;
    }

    /**
     * Complement of alphaFor: 255 at 0, 256 - rem below 256, 0 at 256 and rem - 256 above it. For
     * example, 300 gives 44, so front plus back is 256.
     */
    private int reverseAlphaFor(int frame) {
        int leftRem = frame % 512;
        if(leftRem == 0){
            leftRem = 255;
        }else if(leftRem < 256){
            leftRem = 256 - leftRem;
        }else{
            leftRem = leftRem - 256;
        }
        return leftRem;
    }

    public void setHeaderList(List<Album> headerList) {
        this.headerList = headerList;
    }

    /**
     * Also cancels pending hold tasks; currentBitmap and nextBitmap keep their references, which
     * onDraw skips once they are recycled.
     */
    public void recycleBitmaps(){
        if(this.bitmapOne != null && !this.bitmapOne.isRecycled()){
            this.bitmapOne.recycle();
            this.bitmapOne = null;
        }

        if(this.bitmapTwo != null && !this.bitmapTwo.isRecycled()){
            this.bitmapTwo.recycle();
            this.bitmapTwo = null;
        }

        if(this.bitmapThree != null && !this.bitmapThree.isRecycled()){
            this.bitmapThree.recycle();
            this.bitmapThree = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Crops a centred region of src with the target's aspect ratio, then scales it to dstWidth by
     * dstHeight. Returns null for a null src, a zero target side or a caught failure.
     */
    public Bitmap centerCropScale(Bitmap src, int dstWidth, int dstHeight){
        if(src == null || dstWidth == 0 || dstHeight == 0){
            return null;
        }
        int desireWidth = dstWidth;
        int desireHeight = dstHeight;
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        // A source smaller than the target on either side shrinks the desired size to fit inside
        // it while keeping target proportions: a 440x440 target on a 300x600 src becomes 300x300.
        if (srcWidth < desireWidth || srcHeight < desireHeight) {
            if (srcWidth < desireWidth && srcHeight < desireHeight) {
                if (srcWidth * desireHeight < srcHeight * desireWidth) {
                    desireHeight = srcWidth * desireHeight / desireWidth;
                    desireWidth = srcWidth;
                } else {
                    desireWidth = srcHeight * desireWidth / desireHeight;
                    desireHeight = srcHeight;
                }
            } else if (srcWidth < desireWidth) {
                desireHeight = srcWidth * desireHeight / desireWidth;
                desireWidth = srcWidth;
            } else if (srcHeight < desireHeight) {
                desireWidth = srcHeight * desireWidth / desireHeight;
                desireHeight = srcHeight;
            }
        }
        Bitmap processed = null;
        int scaleX = 0;
        int scaleY = 0;
        // When the target is relatively taller, keep the full height and cut a centred column.
        // Example: src 1000x500 with target 440x440 gives a 500 px column from x = 250, which is
        // then scaled to 440x440.
        if ((float) desireHeight / (float) desireWidth - (float) srcHeight / (float) srcWidth > 0) {
            int numPixels = desireWidth * srcHeight / desireHeight;
            scaleX = Math.abs(srcWidth - numPixels) / 2;
            try {
                processed = Bitmap.createBitmap(src, scaleX, scaleY, numPixels, srcHeight);
            } catch (Exception e) {
                e.printStackTrace();
                processed = null;
            }
        } else {
            int numPixels = desireHeight * srcWidth / desireWidth;
            scaleY = Math.abs(srcHeight - numPixels) / 2;
            try {
                processed = Bitmap.createBitmap(src, scaleX, scaleY, srcWidth, numPixels);
            } catch (Exception e) {
                e.printStackTrace();
                processed = null;
            }
        }
        Bitmap scaled = null;
        try {
            scaled = Bitmap.createScaledBitmap(processed, dstWidth, dstHeight, true);
            if (processed != src && processed != scaled) {
                processed.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scaled;
    }

}
