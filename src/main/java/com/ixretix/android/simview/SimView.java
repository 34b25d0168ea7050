/*
 * A custom view that draws a background picture scaled to fit an area as wide as the screen and
 * half as tall, with a list of overlay images drawn on top that the user can add, select, drag,
 * resize, mirror, rotate and remove. initializeView must run before drawing or touch handling,
 * because it creates the image list and the unscaled original that setBackground and
 * rotateBackground scale from. Adding an image selects it and passes its bitmap to the owning
 * activity, and designAction then edits whichever image is selected. onTouchEvent selects and
 * drags images, and a long swipe that ends near a corner turns the background by 90 degrees.
 */
package com.ixretix.android.simview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixretix.android.memeselfapp.MemeselfActivity;
import com.ixretix.android.memeselfapp.R;

import java.util.LinkedList;

public class SimView extends View {

	private Bitmap mOriginalBackgroundPic;
	private Bitmap mBackgroundPic;
	public Image m_chosenImage = null;
	public int m_backgroundX = 0;
	public int m_backgroundY = 0;
	private int m_downX = -1;
	private int m_downY = -1;
	private int m_memeCounter = 0;
	private boolean m_messageShown = false;
	private int m_touchStartPosX = -1;
	private int m_touchStartPosY = -1;
	private LinkedList<Image> m_imageList = null;
	private int mBackgroundAngle = 0;
	private boolean m_chosenImageMovable = false;

	private MemeselfActivity m_mainActivity;
	private static final int LEFT = -90;
	private static final int RIGHT = 90;
	public int m_viewWidth;
	public int m_viewHeight;

	public SimView(Context context) {
		super(context);
		BitmapFactory.Options o = new BitmapFactory.Options();
		// This placeholder gives setBackground a bitmap to recycle the first time it runs.
		mBackgroundPic = BitmapFactory.decodeResource(getResources(),R.drawable.badass, o);
		m_mainActivity = (MemeselfActivity)context;
		m_viewWidth = m_mainActivity.mMetrics.widthPixels;
		m_viewHeight = m_mainActivity.mMetrics.heightPixels/2;
	}
	public void setActivityLink(MemeselfActivity mainActivity){
		m_mainActivity = mainActivity;
	}

	/**
	 * Always rotates the untouched original by the running total angle, so repeated turns are not
	 * resampled again and again; for example, two RIGHT turns rotate the original by 180.
	 */
	private void rotateBackground(int direction)
	{
		mBackgroundAngle += direction;
		Matrix matrix = new Matrix();
		matrix.postRotate(mBackgroundAngle);
		mBackgroundPic.recycle();
		this.destroyDrawingCache();
		Bitmap newBitmap = Bitmap.createBitmap(mOriginalBackgroundPic, 0, 0, mOriginalBackgroundPic.getWidth(), mOriginalBackgroundPic.getHeight(),matrix,true);
		setBackground(newBitmap);
		// The rotated full-size bitmap is only the source of the scaled one, unless no scaling
		// was needed and both are the same bitmap.
		if (newBitmap != mBackgroundPic)
			newBitmap.recycle();
	}
	public void initializeView(Bitmap bp){
		m_imageList = new LinkedList<Image>();
		// The view keeps its own copy, so the caller's bitmap can be recycled straight away.
		mOriginalBackgroundPic = bp.copy(bp.getConfig(),true);
		bp.recycle();	
		setBackground(mOriginalBackgroundPic);
	}
	public void setBackground(Bitmap bp){
		
		// The scale is the smaller of the two ratios, so the whole bitmap fits. With a 1080x960
		// area, a 2000x1000 bitmap scales by 0.54 to 1080x540 at x 0, and a 1000x2000 bitmap
		// scales by 0.48 to 480x960 with x = (1080-480)/2 = 300.
		int bm_height = bp.getHeight(),
			bm_width = bp.getWidth();
		float width_scale,
			height_scale,
			bm_scale;

		width_scale = (float)m_viewWidth/(float)bm_width;
		height_scale = (float)m_viewHeight/(float)bm_height;

		if (width_scale>height_scale)
		{
			bm_scale = height_scale;
		}
		else
		{
			bm_scale = width_scale; // need to also move bitmap so that its x = (screen_width - bitmap_width)/2
		}
		if (width_scale>=height_scale)
		{
			m_backgroundX = (m_viewWidth - (int)((float)bm_width * bm_scale))/2;
		}
		else
		{
			m_backgroundX = 0;
		}
		// This holds the scaled height, which is the bottom edge of the background because onDraw
		// draws it at y 0.
		m_backgroundY = (int)((float)bm_height * bm_scale);

		mBackgroundPic.recycle();
		mBackgroundPic = Bitmap.createScaledBitmap(bp, (int)((float)bm_width * bm_scale),(int)((float)bm_height * bm_scale), true);

		invalidate();
	}
	/**
	 * Counts the images present and shows the warning when the tenth is added. m_messageShown is
	 * private and never cleared, so the dialog appears at most once for each view.
	 */
	private void checkNumOfMemes(){
		m_memeCounter++;
		if ((m_memeCounter==10) && (!m_messageShown)){
			m_messageShown = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(m_mainActivity);
			builder.setMessage("Warning - adding too many memes will cause MeMeSelF to crash. Continue at your own risk")
			     .setCancelable(true)
			     .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
			         public void onClick(DialogInterface dialog, int id) {
			              dialog.cancel();
			         }
			     });
			AlertDialog dlg = builder.create();
			dlg.show();
		}
	}
	public void addNewBitmap(Bitmap bitmap)
	{
		checkNumOfMemes();
		Image newImage = new Image(bitmap,m_mainActivity.dstWidth, m_mainActivity.dstHeight);
		// Centers the new image horizontally over the background at the activity's target size. y
		// stays 0, so the image starts at the top edge.
		newImage.x = mBackgroundPic.getWidth()/2 + m_backgroundX - m_mainActivity.dstWidth/2;
		m_imageList.addLast(newImage);
		m_chosenImage = newImage;
		m_mainActivity.setCurrImage(newImage.m_bitmap);
		invalidate();
	}
	public void addTextBitmap(Bitmap bitmap)
	{
		checkNumOfMemes();
		// Text images keep their own pixel size. Their top edge starts at the vertical middle of
		// the background.
		Image newImage = new Image(bitmap,bitmap.getWidth(), bitmap.getHeight());
		newImage.x = mBackgroundPic.getWidth()/2 + m_backgroundX - bitmap.getWidth()/2;
		newImage.y = mBackgroundPic.getHeight()/2;
		m_imageList.addLast(newImage);
		m_chosenImage = newImage;
		m_mainActivity.setCurrImage(newImage.m_bitmap);
		invalidate();
	}
	public void designAction(String action) {
		if (m_chosenImage != null){
			// Shrinking stops once the height is 20 or less. Sizes are truncated when cast to int,
			// so a height of 100 becomes 90 after a shrink and 110 after an enlarge.
			if ((action=="shrink") && (m_chosenImage.m_currHeight>20)){
				m_chosenImage.m_currHeight = (int)((double)m_chosenImage.m_currHeight*0.9);
				m_chosenImage.m_currWidth = (int)((double)m_chosenImage.m_currWidth*0.9);
			}
			else if (action=="enlarge"){
				m_chosenImage.m_currHeight = (int)((double)m_chosenImage.m_currHeight*1.1);
				m_chosenImage.m_currWidth = (int)((double)m_chosenImage.m_currWidth*1.1);
			}
			else if (action=="flip"){
				m_chosenImage.flip = !m_chosenImage.flip;
			}
			else if (action=="rotateLeft"){
				m_chosenImage.decAngleConst();
			}
			else if (action=="rotateRight"){
				m_chosenImage.incrAngleConst();
			}
			else if (action=="remove"){
				// Removal hides the design buttons, clears the activity's current image, frees the
				// bitmap and lowers the count that checkNumOfMemes warns on.
				m_mainActivity.setDesignButtonsVisibility(View.INVISIBLE);
				m_mainActivity.setCurrImage(null);
				m_imageList.remove(m_chosenImage);              
				m_chosenImage.m_bitmap.recycle();
				m_chosenImage = null;
				m_memeCounter--;
			}
			invalidate();
		}
	}
	/**
	 * A horizontal scale of -1 mirrors the bitmap left to right into a new bitmap.
	 */
	private Bitmap flip(Bitmap bitmap){
		Matrix m = new Matrix();
		m.preScale(-1, 1);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
	}
	@Override
    protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(mBackgroundPic,m_backgroundX,(float)0,null);
		// Overlays are drawn in list order, so images added later appear on top. Each frame
		// rescales from the stored bitmap, so resizing many times does not lose detail.
		for (Image im:m_imageList){
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(im.m_bitmap,im.m_currWidth,im.m_currHeight,true);
			if (im.flip){
				scaledBitmap = flip(scaledBitmap);
			}
			
			if (im.getAngleConst() != 0) {  
				// Turns the canvas about the image's center by 10 degrees per step, so step 9
				// gives 90 degrees. save and restore keep the turn from affecting later images.
				canvas.save();
				int angle = im.getAngleConst()*10;
				canvas.rotate(angle, im.x+im.m_currWidth/2, im.y+im.m_currHeight/2);
				canvas.drawBitmap(scaledBitmap,im.x,im.y,null);
				canvas.restore();
			}  
			else{
				canvas.drawBitmap(scaledBitmap,im.x,im.y,null);
			}
		}
	}
	public void clean()
	{
		// After this call m_imageList is null, so initializeView must run again before the next
		// draw or touch.
		mOriginalBackgroundPic.recycle();
		mBackgroundPic.recycle();
		for (Image im:m_imageList){
			im.m_bitmap = null;	
		}
		m_imageList = null;
		m_memeCounter  = 0;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch on the picture closes the soft keyboard while text is being edited.
		if (m_mainActivity.isCurrentlyEditing()){
			InputMethodManager imm =(InputMethodManager) m_mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(m_mainActivity.getTextView().getWindowToken(),0);
		}
		int eventaction = event.getAction(); 
		boolean caughtPic = false;
		int X = (int)event.getX(); 
		int Y = (int)event.getY(); 
		switch (eventaction) { 
		
		case MotionEvent.ACTION_DOWN:
			for (Image im : m_imageList){
				// The hit test uses the unrotated rectangle. The first match in list order wins,
				// which is the earliest added image even when a later one is drawn over it.
				if ((X>im.x) && (X<im.x+im.m_currWidth) && (Y>im.y) && (Y<im.y+im.m_currHeight)){//found it
					m_chosenImage = im;
					m_chosenImageMovable = true;
					m_mainActivity.setDesignButtonsVisibility(View.VISIBLE);
					if (!m_mainActivity.mDesignMode){
						m_mainActivity.switchToDesignMode();
					}
					m_mainActivity.setCurrImage(im.m_bitmap);
					caughtPic = true;
					m_downX = X;
					m_downY = Y;
					break;
				}
				
			}
			// A touch that misses every image records where a possible background swipe began.
			if (!caughtPic){
				m_touchStartPosX = X;
				m_touchStartPosY = Y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging happens only after ACTION_DOWN has grabbed an image. The image moves by the
			// change since the previous event.
			if (!m_chosenImageMovable){
				return true;
			}
			m_chosenImage.x += X - m_downX;
			m_downX = X;
			m_chosenImage.y += Y - m_downY;
			m_downY = Y;

			break;
		case MotionEvent.ACTION_UP:
			// A swipe counts when it travels more than 70% of the width or of the height and ends
			// in a corner region, the outer 30% on both axes. For example, a horizontal swipe that
			// ends top-right turns the background RIGHT, and a vertical swipe that ends top-right
			// turns it LEFT.
			if (m_touchStartPosX != -1){
				if (Math.abs(X-m_touchStartPosX)>(int)(m_viewWidth*0.7))
				{
					if (Y<(float)m_viewHeight * 0.3)
					{
						if (X<(float)m_viewWidth * 0.3)
						{
							// rotate left
							rotateBackground(LEFT);
						}
						else if (X>(float)m_viewWidth*0.7){
							// rotate right
							rotateBackground(RIGHT);
						}
					}
					else if (Y>(float)m_viewHeight * 0.7)
					{
						if (X<(float)m_viewWidth * 0.3)
						{
							// rotate right
							rotateBackground(RIGHT);
						}
						else if (X>(float)m_viewWidth * 0.7)
						{
							// rotate left
							rotateBackground(LEFT);
						}
					}
				}
				else if (Math.abs(Y-m_touchStartPosY)>m_viewHeight*0.7){
					if (Y<(float)m_viewHeight * 0.3)
					{
						if (X<(float)m_viewWidth * 0.3)
						{
							// rotate right
							rotateBackground(RIGHT);
							
						}
						else if (X>(float)m_viewWidth*0.7){
							// rotate left
							rotateBackground(LEFT);
						}
					}
					else if (Y>(float)m_viewHeight * 0.7)
					{
						if (X<(float)m_viewWidth * 0.3)
						{
							// rotate left
							rotateBackground(LEFT);
						}
						else if (X>(float)m_viewWidth * 0.7)
						{
							// rotate right
							rotateBackground(RIGHT);
						}
					}
				}
				// Setting the start back to -1 marks that no swipe is in progress.
				m_touchStartPosX = -1;
				m_touchStartPosY = -1;
			}
			m_chosenImageMovable = false;
			break;
		}
		invalidate();
		return true;
	}
}
