/*
 * Previews an image given by file path in the "burn_image" extra and lets the user turn on burn
 * mode and pick a price with a seek bar. A label above the thumb shows the price and is moved
 * along with it. Sending scales the image to a 100dp thumbnail on a background thread. It then
 * posts a SendBurnImageEvent, on the main thread, carrying the thumbnail path, the burn flag and
 * the seek bar progress, and finishes.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.event.SendBurnImageEvent;
import com.brivonex.marriage.platform.helper.ImageScaler;
import com.brivonex.marriage.platform.widget.form.ToggleButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 阅后即焚 选择金币
 *
 */
public class BurnImageEditActivity extends ExtendBaseActivity {
    String imgPath;
    private ImageView imageView;
    Button sendButton;

    private ToggleButton burnSwitchButton;

    View burnPriceContainer;

    View burnPriceMoveContainer;
    TextView burnPriceMoveView;
    boolean isBurnOn = false;
    /**
     * The price label is filled from the seek bar only on the first toggle-on, because until the
     * bar moves nothing has set its text.
     */
    boolean isFirst = true;
    SeekBar burnPriceSeekBar;
    /**
     * Created with the activity on the main thread, so the work it posts runs there, where views
     * and finish() may be touched.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_burn_image_edit);
        imgPath = getIntent().getStringExtra("burn_image");

        initHeaderView(getTitle().toString(),true);


        imageView = (ImageView) ViewLess.$(this, R.id.image);
        sendButton= (Button) ViewLess.$(this, R.id.send);
        burnSwitchButton= (ToggleButton) ViewLess.$(this, R.id.burn_switch);
        burnPriceContainer= ViewLess.$(this, R.id.burn_price_container);
        burnPriceMoveContainer= ViewLess.$(this, R.id.burn_price_container_move);
        burnPriceSeekBar= (SeekBar) ViewLess.$(this, R.id.burn_price_seek);
        burnPriceMoveView= (TextView) ViewLess.$(this, R.id.burn_price_move);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabled at once so repeated taps cannot start several scaling threads and post
                // several events.
                sendButton.setEnabled(false);
                sendBurnImage();
            }
        });

        burnSwitchButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    isBurnOn = true;
                    burnPriceContainer.setVisibility(View.VISIBLE);
                    burnPriceMoveContainer.setVisibility(View.VISIBLE);

                    if (isFirst) {
                        burnPriceMoveView.setText(burnPriceSeekBar.getProgress() + "");
                        isFirst = false;
                    }
                } else {
                    isBurnOn = false;
                    burnPriceContainer.setVisibility(View.GONE);
                    burnPriceMoveContainer.setVisibility(View.GONE);
                }
            }
        });


        burnPriceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                burnPriceMoveView.setText(i + "");
                // The label's left margin follows the thumb across the track width minus 24dp.
                // With a 624px bar, 24dp = 48px, progress 50 and max 100: (624 - 48) * 50 / 100 =
                // 288px. Multiplying before dividing keeps integer precision.
                int widthLeft = (burnPriceSeekBar.getWidth() - DisplayLess.$dp2px(24)) * burnPriceSeekBar.getProgress() / burnPriceSeekBar.getMax();

                LinearLayout.LayoutParams  params = (LinearLayout.LayoutParams) burnPriceMoveView.getLayoutParams();
                params.setMargins(widthLeft, 0,0,0);

                burnPriceMoveView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        ImageLoader.getInstance().displayImage("file://"+imgPath, imageView);
    }

    //发送阅后即焚图
    final void sendBurnImage() {
        new Thread() {
            @Override
            public void run() {
                // Scaling runs off the main thread; the target size is 100dp converted to pixels.
                final String thumbnailPath = ImageScaler.scaleImage(imgPath, DisplayLess.$dp2px(100f));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        SendBurnImageEvent ev = new SendBurnImageEvent();
                        ev.setImgPath(thumbnailPath);
                        ev.setIsBurn(isBurnOn);
                        // The progress is sent even when burn is off; receivers can tell by the
                        // separate burn flag.
                        ev.setPrice(burnPriceSeekBar.getProgress());

                        EventBus.getDefault().post(ev);
                        BurnImageEditActivity.this.finish();
                    }
                });
            }
        }.start();
    }
}
