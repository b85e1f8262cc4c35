/*
 * Draws a dial whose marks build up one step at a time and puts the glass bitmap on top. Each step
 * adds the tik bitmap rotated three degrees per step around the center. MyHandler turns a
 * message's what value into the current step and invalidates the view. onDraw adds to the bitmap
 * kept from the previous frame, so marks accumulate, and nothing is drawn until setParent has been
 * called.
 */
package com.talsavan.pokerguidehd.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.talsavan.pokerguidehd.R;

public class Off_Tiks_View  extends View {

	private Bitmap tiks;
	private boolean redraw_tiks = false;
	private boolean mustRedrawAllTicks = false;
	private int count_step;
	/**
	 * These centers are used until setParent sees a laid-out parent, after which they become half
	 * the parent's height and width.
	 */
	int centerY = 325;
	int centerX = 325 ;
	int tik_;
	public MyHandler handler=new MyHandler();
	private Bitmap tik=BitmapFactory.decodeResource(getResources(), R.drawable.blind_timer_off_tik);
	private Bitmap glass;
	public int count_sec;
	private RelativeLayout rl_parent;
	private Matrix m ;

public 	Off_Tiks_View (Context context, AttributeSet attrs){

		super(context,attrs);
		setDrawingCacheEnabled(true);
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		tik.getHeight();
		tik.getWidth();
		glass=BitmapFactory.decodeResource(getResources(), R.drawable.blind_timer_dial_glass);
		glass.getHeight();
		glass.getWidth();
		count_sec=0;
		m = new Matrix();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(rl_parent!=null){
			// The first draw only flips the flag and paints just the glass, so marks start on the
			// next frame.
			if(redraw_tiks==true){
				if (tiks != null) {
					canvas.drawBitmap(tiks, 0, 0, null);
				}
				// After onResume every step from 0 to count_step is repainted, so step 40 paints
				// 41 marks from 0 to 120 degrees. Otherwise only the newest mark at count_step * 3
				// degrees is added, and 120 steps make a full turn.
				if (mustRedrawAllTicks) {
					for (int i = 0; i <= count_step; i++) {
						m.setRotate(i * 3, centerX, centerY);
						canvas.drawBitmap(tik, m, null);
					}

					mustRedrawAllTicks = false;
				}else {
					m.setRotate(count_step * 3, centerX, centerY);
					canvas.drawBitmap(tik, m, null);	
				}
				
				tiks = null; 
				// The drawing cache is copied so the next frame starts from the marks already
				// drawn.
				tiks=Bitmap.createBitmap(getDrawingCache(true));
			}else {
				redraw_tiks = !redraw_tiks;
			}
			
			canvas.drawBitmap(glass, 0,0, null);	
			
		}
		
	}
	
	public void setParent(RelativeLayout rl){
		this.rl_parent=rl;
		if (rl_parent.getHeight() != 0) {
			centerY = rl_parent.getHeight()/2;
		}
		if (rl_parent.getWidth() != 0) {
			centerX = rl_parent.getWidth()/2;
		}
		tiks = null;
		// Before layout there is no size for the bitmap, so the ticks start from none.
		if (rl.getWidth() != 0 && rl.getHeight() != 0) {
			tiks=Bitmap.createBitmap(rl.getWidth(),rl.getHeight(),Bitmap.Config.ARGB_8888);
		}
	}
	
	public void setCountStep(int count){
		this.count_step=count;
		// Step 0 starts a new cycle, so the accumulated tick bitmap is replaced with an empty one
		// the size of the parent, or with none while the parent has not been laid out.
		if (count_step == 0) {
			if (rl_parent != null) {
				tiks = null;
				if (rl_parent.getWidth() != 0 && rl_parent.getHeight() != 0) {
					tiks = Bitmap.createBitmap(rl_parent.getWidth(),
							rl_parent.getHeight(), Bitmap.Config.ARGB_8888);
				}
			}
			
		}
	}
	public void set_tik(int tik){
		this.tik_=tik;
	}
	
	public boolean isRedraw_tiks() {
		return redraw_tiks;
	}

	public void setRedraw_tiks(boolean redraw_tiks) {
		this.redraw_tiks = redraw_tiks;
	}


	
	private void redraw(){
		invalidate();
	}
	
	public void onResume() {
		mustRedrawAllTicks = true;
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The message's what field carries the step number, and redraw then schedules onDraw.
			setCountStep(msg.what);
			redraw();
		}
		
	}
}
