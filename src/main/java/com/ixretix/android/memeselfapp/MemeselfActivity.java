/*
 * Runs a meme editor. The start screen offers four routes: a camera shot, a gallery pick, a grid
 * of bundled backgrounds, or a tips page. The first three all end in changeToPicView, which sets
 * up the picture layout with the shared SimView and loads the chosen bitmap into it. On that
 * screen, three thumbnails from the current ThumbnailMenu page add overlays to SimView, and arrows
 * page through the menu. The same four tool buttons do transforms in design mode and set text
 * styles in editor mode, while an EditText sits over the picture. Save and share crop SimView's
 * drawing cache into a PNG on external storage, and every button image is sized from
 * dstWidth/dstHeight, about one centimeter in pixels.
 */
package com.ixretix.android.memeselfapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixretix.android.imageadapter.ImageAdapter;
import com.ixretix.android.simview.SimView;
import com.ixretix.android.thumbnailMenu.MenuElement;
import com.ixretix.android.thumbnailMenu.ThumbnailMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MemeselfActivity extends Activity {
	
	/**
	 * Created once in onCreate and reused. changeToPicView adds it to each freshly inflated
	 * mainLayout, and the back-to-menu confirmation removes it again after clean(), so it has no
	 * parent when it is next added.
	 */
	private SimView 		 		m_simView;    
  
    /**
     * Filled by createThumbnailMenu with twenty pages of three drawable ids; the order of the
     * addMenu calls is the paging order.
     */
    private ThumbnailMenu m_thumbnailMenu;
    
    /**
     * The page whose three drawables are shown in thumbnail0..2. changeToPicView resets it to the
     * first page and the arrow listeners move it. The thumbnail listeners read it at click time,
     * so they never need rebinding.
     */
    private MenuElement m_currMenu;

    /**
     * Holds either the file URI the camera was told to write to, or the content URI returned by
     * the picker. It is saved with the instance state so a camera result can still be read after
     * the activity is recreated.
     */
    private Uri mImageUri;
    
	/**
	 * The three request codes are distinct, so onActivityResult can tell the share, gallery and
	 * camera results apart.
	 */
	private static final int SHARE_REQUEST = 2;
    private static final int SELECT_PICTURE = 1;
    private static final int CAMERA_PIC_REQUEST = 1337;
    
    private EditText mEditText;	
    /**
     * Alias of the activity, used inside anonymous listeners where this would name the listener.
     */
    final Context context = this;
    
    public static final String TAG = "FACEBOOK CONNECT";
    public static final String APP_ID = "YOUR_FACEBOOK_APP_ID"; 
    private static final String[] PERMS = {"user_events"};
    private static final String FACEBOOK_PERMISSION = "publish_stream";

    /**
     * True only while mEditText is attached to mainLayout. mAddTextListener uses it to decide
     * between starting and finishing text, and the back-to-menu confirmation clears it.
     */
    private boolean mCurrentlyEditing = false;
    /**
     * Set by changeToTemplateView and cleared by changeToMainView. When true, new text is bold,
     * all caps and has a wider shadow (radius 3 instead of 1).
     */
    private boolean mTemplateMode = false;
    private TextView mManualText;
    
    // screen properties
    public  DisplayMetrics mMetrics;
    private float 		   mXDpi;
    private float 		   mYDpi;
    /**
     * Pixels per meter: dpi divided by 0.0254, the number of meters in an inch.
     */
    private float 		   mMetersToPixelsX;
    private float 		   mMetersToPixelsY;
    /**
     * dstWidth/dstHeight are roughly one centimeter in pixels and are the unit from which every
     * icon and thumbnail size below is scaled.
     */
    public  int   		   dstWidth;
    public  int   		   dstHeight;
    
    /**
     * Non-null while a shared PNG is waiting for the share result; mShareListener uses it as a
     * busy flag.
     */
    private File mShareFile = null;
    
    /**
     * True when the four tool buttons trigger SimView transforms, false when they restyle the text
     * being typed.
     */
    public boolean mDesignMode = true;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	mMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
		
		mXDpi = mMetrics.xdpi;
		mYDpi = mMetrics.ydpi;
		// Worked example: with xdpi 320, 320 / 0.0254 ≈ 12598 pixels per meter.
		mMetersToPixelsX = mXDpi / 0.0254f;
		mMetersToPixelsY = mYDpi / 0.0254f;
		// Dividing by 100 gives pixels per centimeter, and the cast truncates: 12598 / 100 =
		// 125.98, so dstWidth is 125.
		dstWidth = (int)(mMetersToPixelsX/100);
		dstHeight = (int)(mMetersToPixelsY/100);
        // The menu has to exist before any switch to the picture view reads its first page.
        // changeToMainView puts up the start screen.
        createThumbnailMenu();
        changeToMainView();     
        // These single instances survive every later setContentView, so overlays and text settings
        // live in them, not in the layouts.
        m_simView = new SimView(this);
        mEditText = new EditText(this);
        // The camera and the share app may return to a new instance, after a rotation.
        if (savedInstanceState != null) {
        	mImageUri = savedInstanceState.getParcelable("mImageUri");
        	mShareFile = (File)savedInstanceState.getSerializable("mShareFile");
        }

    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
    	 // The shared PNG is deleted whether the share was cancelled or not. Clearing mShareFile
    	 // is what lets mShareListener start the next share.
    	 if (requestCode == SHARE_REQUEST) {
    		 if (resultCode == RESULT_CANCELED) {
    			 // The share result always carries requestCode SHARE_REQUEST, so mShareFile was
    			 // set by mShareListener before the chooser started.
    			 mShareFile.delete();
    			 mShareFile = null;
    			 return;
    		 }
    		 mShareFile.delete();
			 mShareFile = null;
    	 }
    	 
    	// Camera result: the photo was written to the file named by mImageUri before the camera
    	// was launched.
    	if (requestCode == CAMERA_PIC_REQUEST) {
    		 if (resultCode == RESULT_CANCELED)
    			 return;
    		
    		 changeToPicView();    		
			 // Tells observers of the URI that its content changed, then reads the new photo
			 // through the content resolver.
			 this.getContentResolver().notifyChange(mImageUri, null);
    		 ContentResolver cr = this.getContentResolver();
      	   	 Bitmap bitmap;
      	   	 BitmapFactory.Options bitmapOptions;
    		
      	   	try {
      	   		bitmapOptions = new BitmapFactory.Options();
      	   		// The first decode at a quarter of each dimension both loads a usable bitmap and
      	   		// measures the image, so the pixel count below is of that quarter-scale bitmap.
      	   		bitmapOptions.inSampleSize = 4;
      	   		InputStream input = cr.openInputStream(mImageUri);
      	    
      	   		bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
      	   		// re-decode with a sample size fitting the image resolution
      	   		int resolution = bitmap.getHeight() * bitmap.getWidth();
  		   		if (resolution < 497000 || resolution > (2000*1000)) {
  		   			if (resolution < 120000) {
  		   				bitmapOptions.inSampleSize = 1;
  		   			}
  		   			else if (resolution >= 120000 && resolution < 497000) {
  		   				bitmapOptions.inSampleSize = 2;
  		   			}
  		   			else if (resolution > (2000*1000))
  		   				bitmapOptions.inSampleSize=8;
  	   		
  		   			// The first decode consumed the stream, so it is closed and reopened. The
  		   			// first bitmap is recycled before the second decode so both never occupy
  		   			// memory together.
  		   			input.close();
  		   			input = cr.openInputStream(mImageUri);    	       
  		   			bitmap.recycle();
  		   			bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
  		   		}
      	       
      	   		input.close();
      	    
      	   		// Gives the decoded photo to SimView as its background. The tool frame stays
      	   		// hidden until an overlay is added, because there is nothing yet to transform.
      	   		m_simView.initializeView(bitmap);
      	   		setDesignButtonsVisibility(View.INVISIBLE);
      	   	} 
      	   	catch (Exception e) {
      	   		// A failed decode returns null, so getHeight throws and lands here along with open
      	   		// and close errors.
      	   		Toast.makeText(context, "could not open the picture", Toast.LENGTH_LONG).show();
      	   	}
    	 }

    	 // Gallery result: data carries the picked content URI, which goes through the same
    	 // sample-size ladder as the camera photo.
    	 if (requestCode == SELECT_PICTURE && resultCode != RESULT_CANCELED) {
    		 mImageUri = data.getData();

    		 try {
    			 changeToPicView();
    			 
    			 BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
    			 bitmapOptions.inSampleSize = 4;
    			 InputStream  input  = this.getContentResolver().openInputStream(mImageUri);
    			 Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
            
    			 int resolution = bitmap.getHeight() * bitmap.getWidth();
    			 if (resolution < 497000 || resolution > (2000*1000)) {
    				 if (resolution < 120000)
    					 bitmapOptions.inSampleSize = 1;
    				 else if (resolution >= 120000 && resolution < 497000)
    					 bitmapOptions.inSampleSize = 2;
    				 else if (resolution > (2000*1000))
    					 bitmapOptions.inSampleSize=8;
        		   
    				 input.close();
    				 input  = this.getContentResolver().openInputStream(mImageUri); 
    				 bitmap.recycle();
    				 bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
    			 }
       		         		               		 
    			 input.close();

    			 m_simView.initializeView(bitmap);
    			 setDesignButtonsVisibility(View.INVISIBLE);
    		 } 
    		 catch (Exception e) {
    			 e.printStackTrace();
    			 Toast.makeText(context, "could not open the picture", Toast.LENGTH_LONG).show();
    		 }
    	 }
     }


	/**
	 * Twenty pages of three drawable ids each. Every page must have exactly three entries, because
	 * the thumbnail code always reads indexes 0, 1 and 2.
	 */
	private void createThumbnailMenu() {
		m_thumbnailMenu = new ThumbnailMenu();
		m_thumbnailMenu.addMenu(R.drawable.hat, R.drawable.jesusdog, R.drawable.holefacepalm);
		m_thumbnailMenu.addMenu(R.drawable.areyoufuckingkiddingme, R.drawable.areyouserious, R.drawable.youdontsay);
		m_thumbnailMenu.addMenu(R.drawable.badass, R.drawable.yaoscared, R.drawable.bitchplease);
		m_thumbnailMenu.addMenu(R.drawable.cerealguy, R.drawable.cerealspit, R.drawable.deskflip);
		m_thumbnailMenu.addMenu(R.drawable.foreveraloneexcited, R.drawable.feellikeasir,R.drawable.foreceralone);
		m_thumbnailMenu.addMenu(R.drawable.challengeaccepted, R.drawable.fuckyeah, R.drawable.challenge);
		m_thumbnailMenu.addMenu(R.drawable.megusta, R.drawable.nothingtodohere,R.drawable.obamanotbad);
		m_thumbnailMenu.addMenu(R.drawable.ohcrap, R.drawable.ohgodwhy,R.drawable.okayguy);
		m_thumbnailMenu.addMenu(R.drawable.pirate, R.drawable.pokerface,R.drawable.allthethings);
		m_thumbnailMenu.addMenu(R.drawable.yuno, R.drawable.trollface,R.drawable.truestory);
		m_thumbnailMenu.addMenu(R.drawable.rageguy, R.drawable.derp,R.drawable.happythumbs);
		m_thumbnailMenu.addMenu(R.drawable.facepalm, R.drawable.derpinaangry,R.drawable.derina);
		m_thumbnailMenu.addMenu(R.drawable.i_lied, R.drawable.no,R.drawable.ragecomic);			
		m_thumbnailMenu.addMenu(R.drawable.trolldad, R.drawable.biggrin,R.drawable.yesyoucan);
		m_thumbnailMenu.addMenu(R.drawable.genius, R.drawable.icwudt,R.drawable.gtfo);
		m_thumbnailMenu.addMenu(R.drawable.stopityou, R.drawable.milkguy,R.drawable.jackiechan);
		m_thumbnailMenu.addMenu(R.drawable.gayseal, R.drawable.everythinwentbetterthanexpected,R.drawable.fap);
		m_thumbnailMenu.addMenu(R.drawable.freddymercury, R.drawable.conflicting,R.drawable.sweetjesus);
		m_thumbnailMenu.addMenu(R.drawable.lolguy, R.drawable.imwatchingu,R.drawable.runguy);
		m_thumbnailMenu.addMenu(R.drawable.disgustedmotherofgod, R.drawable.pffffft,R.drawable.knowwhatimean);
	}

	/*************************************************************************************
	 * 										unbindDrawables
	 * 						 detaches drawables and removes child views recursively
	 ************************************************************************************/
	private void unbindDrawables(View view) {
	    // Clearing the callback stops the background drawable from referring back to its view once
	    // the layout is discarded.
	    if (view.getBackground() != null) {
	        view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) {
	        // Children are visited before removeAllViews, so the loop still sees all of them. Only
	        // backgrounds are released, not ImageView contents.
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}
	
	/**
	 * Bound to the start screen's back view, which shows the info icon, and opens the tips page.
	 */
	OnClickListener mBackListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			changeToManualView();
		}
	};

	/**
	 * Returns from the tips page by rebuilding the start screen.
	 */
	OnClickListener mBackFromManualListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			changeToMainView();
		}
	};
	
	/**
	 * Editor-mode style bound to the shrink button. The layout drawable replaces the plain white
	 * background, and padding is set last because assigning a background drawable can reset the
	 * view's padding.
	 */
	OnClickListener mBlackOnWhiteListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			   mEditText.setTextColor(Color.BLACK);
			   mEditText.setBackgroundColor(Color.WHITE);
			   mEditText.setBackgroundResource(R.layout.editor_black_on_white);
			   mEditText.setPadding(10, 10, 10, 10);	
		}
	};
	
	/**
	 * Editor-mode style bound to the enlarge button: white text on a dark framed background.
	 */
	OnClickListener mWhiteOnBlackListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			   mEditText.setTextColor(Color.WHITE);
			   mEditText.setBackgroundColor(Color.BLACK);
			   mEditText.setBackgroundResource(R.layout.editor_white_on_black);
			   mEditText.setPadding(10, 10, 10, 10);
		}
	};

	/**
	 * Editor-mode style bound to rotate_left. With no background, a white shadow outlines the
	 * black text so it stays readable on the photo; template mode widens the shadow to radius 3.
	 */
	OnClickListener mBlackOnClearListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			   mEditText.setTextColor(Color.BLACK);
		       if (mTemplateMode) {
		    	   mEditText.setShadowLayer(3f, 0, 0,Color.WHITE);		    	   
		       }
		       else
		    	   mEditText.setShadowLayer(1f, 0, 0,Color.WHITE);
		       
			   mEditText.setBackgroundColor(Color.TRANSPARENT);
			   mEditText.setPadding(10, 10, 10, 10);
		}
	};
	
	/**
	 * Editor-mode style bound to rotate_right: white text with a black outline shadow, again wider
	 * in template mode.
	 */
	OnClickListener mWhiteOnClearListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			   mEditText.setTextColor(Color.WHITE);
		       if (mTemplateMode)
		    	   mEditText.setShadowLayer(3f, 0, 0,Color.BLACK);		    	   
		       else
		    	   mEditText.setShadowLayer(1f, 0, 0,Color.BLACK);

			   mEditText.setBackgroundColor(Color.TRANSPARENT);
			   mEditText.setPadding(10, 10, 10, 10);
		}
	};
	
	
	/**
	 * Tapping the text while the tools show transforms (after an overlay was picked mid-edit)
	 * switches them back to the text styles.
	 */
	OnClickListener mEditTextListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mDesignMode)
				switchToEditorMode();
		}
	};
	
	/**
	 * Toggles text entry. The first press switches the tools to text styles, swaps the button icon
	 * to the finish image, attaches the styled EditText and opens the keyboard. The second press
	 * calls finishEditing, which turns the text into a SimView bitmap.
	 */
	OnClickListener mAddTextListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!mCurrentlyEditing) { 
				switchToEditorMode();

				// shape the image
				BitmapFactory.Options opts = new BitmapFactory.Options();
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.finish_write_text,opts);
				// The finish icon is 1.2 cm by 1 cm; with a 125-pixel unit that is 150 x 125.
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(dstWidth*1.2), dstHeight, true);
				((ImageView)findViewById(R.id.addText)).setImageBitmap(scaledBitmap);
				
				mCurrentlyEditing = true;
								
				bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.tapscreen,opts);
				
				// Template backgrounds get bold, all-caps text with a radius-3 shadow. Photos get
				// normal weight and a radius-1 shadow.
				if (mTemplateMode) {
					mEditText.setShadowLayer(3f, 0, 0,Color.BLACK);
					mEditText.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
					mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);						
				}
				else {
					mEditText.setShadowLayer(1f, 0, 0,Color.BLACK);
					mEditText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
					mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);										
				}
				
				mEditText.getText();
				mEditText.setHint("enter text here");
				mEditText.setDrawingCacheEnabled(false);
				mEditText.setCursorVisible(true);
				mEditText.setOnClickListener(mEditTextListener);
			    mEditText.setTextColor(Color.WHITE);

			    mEditText.setBackgroundColor(Color.TRANSPARENT);
				mEditText.setPadding(10, 10, 10, 10);
				mEditText.setGravity(Gravity.CENTER);
				// Full width and wrapped height, centered in mainLayout, so the text sits in the
				// middle over the picture. The same EditText is reused, so it has to be removed
				// from the layout before it is added again.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
				((FrameLayout)findViewById(R.id.mainLayout)).addView(mEditText, params);
	
				InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				// SHOW_FORCED opens the keyboard even though no touch focused the field;
				// requestFocus then points typing at mEditText.
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);	
				mEditText.requestFocus();
			}
			else
				finishEditing();		
		}
	};
	
	
	/**
	 * The six transform listeners forward fixed action names to SimView.designAction through
	 * buttonPress; the strings must match what SimView accepts.
	 */
	OnClickListener mFlipListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			buttonPress("flip", v);			
		}
	};

	OnClickListener mShrinkListener =  new OnClickListener() {
		@Override
		public void onClick(View v) {
			buttonPress("shrink", v);
		}
	};

	OnClickListener mEnlargeListener = new OnClickListener() {		
		@Override
		public void onClick(View v) {
			buttonPress("enlarge", v);
		}
	};

	OnClickListener mRotateLeftListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			buttonPress("rotateLeft", v);
		}
	};

	OnClickListener mRotateRightListener =  new OnClickListener() {
		@Override
		public void onClick(View v) {
			buttonPress("rotateRight", v);
		}
	};
	
	OnClickListener mRemoveListener =  new OnClickListener() {
		@Override
		public void onClick(View v) {
			buttonPress("remove", v);
		}
	};
	
	/**
	 * Adds the first drawable of the current page as an overlay. If editor mode was active, flip
	 * and remove (hidden there) are shown again and the tools go back to transforms. The resource
	 * is decoded at full size, unlike the scaled thumbnail.
	 */
	OnClickListener mImageListener0 = new OnClickListener() {		
		@Override
		public void onClick(View v) {
			setDesignButtonsVisibility(View.VISIBLE);
			if(!mDesignMode) {
				findViewById(R.id.flip).setVisibility(View.VISIBLE);
				findViewById(R.id.remove).setVisibility(View.VISIBLE);
				switchToDesignMode();
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),m_currMenu.returnBitmap(0),opts);
			m_simView.addNewBitmap(bitmap);
		}
	};

	/**
	 * Same as the first thumbnail listener, for index 1 of the current page.
	 */
	OnClickListener mImageListener1 = new OnClickListener() {		
		@Override
		public void onClick(View v) {
			setDesignButtonsVisibility(View.VISIBLE);
			if(!mDesignMode) {
				findViewById(R.id.flip).setVisibility(View.VISIBLE);
				findViewById(R.id.remove).setVisibility(View.VISIBLE);
				switchToDesignMode();
				
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),m_currMenu.returnBitmap(1),opts);
			m_simView.addNewBitmap(bitmap);
		}
	};

	/**
	 * Same as the first thumbnail listener, for index 2 of the current page.
	 */
	OnClickListener mImageListener2 = new OnClickListener() {		
		@Override
		public void onClick(View v) {
			setDesignButtonsVisibility(View.VISIBLE);
			if(!mDesignMode) {
				findViewById(R.id.flip).setVisibility(View.VISIBLE);
				findViewById(R.id.remove).setVisibility(View.VISIBLE);
				switchToDesignMode();
				
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),m_currMenu.returnBitmap(2),opts);
			m_simView.addNewBitmap(bitmap);
		}
	};

	
	/**
	 * Opens the grid of bundled backgrounds.
	 */
	OnClickListener mOpenTemplateListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			changeToTemplateView();
		}
	};
	
	OnClickListener mTakePictureListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File photo = null;
			try {
				// createTempFile reserves a unique name in the .temp folder and creates an empty
				// file. The file is then deleted so only its path is kept, and the camera is told
				// to write there through EXTRA_OUTPUT.
				photo = createTemporaryFile("picture", ".jpg");
				photo.delete();
			}
			catch(Exception e) {
				Toast.makeText(context, "could not create a file for the photo", Toast.LENGTH_LONG).show();
				return;
			}
			
			// Stored in the field, and saved with the instance state, so onActivityResult can open
			// the photo even in a new instance.
			mImageUri = Uri.fromFile(photo);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
			startActivityForResult(intent, CAMERA_PIC_REQUEST);
		}
	};

	
	
	/**
	 * Lets the user pick any image through a chooser; the URI comes back under SELECT_PICTURE.
	 */
	OnClickListener mOpenFileListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
		   	Intent intent = new Intent();
		   	intent.setType("image/*");
		   	intent.setAction(Intent.ACTION_GET_CONTENT);
	   	   	startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);			
		}
	};
	
	/**
	 * Asks before leaving the picture. On Yes, any text being typed is discarded rather than
	 * converted, SimView is cleared and detached so changeToPicView can add it again, and the
	 * start screen is rebuilt. No only closes the dialog; the dialog cannot be dismissed any other
	 * way.
	 */
	OnClickListener mBackToMenuListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("Are you sure? Unsaved changes will be lost")
			       .setCancelable(false)
			       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			              if (mCurrentlyEditing) {
			            	  mCurrentlyEditing = false;
			            	  mEditText.setText("");	            	  
			            	  ((FrameLayout)findViewById(R.id.mainLayout)).removeView(mEditText);
			              }
			              m_simView.clean();
			              ((FrameLayout)findViewById(R.id.mainLayout)).removeView(m_simView);
			              changeToMainView();
			           }
			       })
			       .setNegativeButton("No", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	};
	
	OnClickListener mSaveListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			m_simView.setDrawingCacheEnabled(true);
			m_simView.buildDrawingCache();
			Bitmap b = m_simView.getDrawingCache();
			// Crops the rendered view to the background: it starts m_backgroundX from the left,
			// removes that margin from both sides and keeps m_backgroundY rows from the top. With
			// a 720-wide view and a margin of 60, the crop is 600 wide starting at x = 60.
			b = Bitmap.createBitmap(b,m_simView.m_backgroundX,0,m_simView.m_viewWidth-2*m_simView.m_backgroundX,m_simView.m_backgroundY);
			
			File storageDir = Environment.getExternalStorageDirectory();
			File memeselfDir = new File (storageDir.getAbsolutePath() + "/memeself/"); 
			
			if (!memeselfDir.exists())
				memeselfDir.mkdir();
			String filePath = memeselfDir.getAbsolutePath();

			// System.nanoTime gives each save its own file name in the memeself folder.
			filePath = filePath + "/" + System.nanoTime();
			filePath = filePath + ".png";
			File file = new File(filePath);

			try {
				// If the folder could not be made, opening the stream throws an IOException, which
				// shows the toast and stops before the confirmation dialog.
				FileOutputStream out = new FileOutputStream(file);
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} 
			catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(context, "could not save " + filePath, Toast.LENGTH_LONG).show();
					return;
			}
			// Passes the written file to SingleMediaScanner before telling the user where it was
			// saved.
			new SingleMediaScanner(context, file);

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("file saved under " + filePath)
			       .setCancelable(false)
			       .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			AlertDialog dialog = builder.create();
			dialog.show();

		}
	};

	OnClickListener mShareListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// mShareFile is cleared only in onActivityResult for SHARE_REQUEST, so a tap made
			// before the previous share has returned is ignored.
			if (mShareFile != null)
				return;
			
			m_simView.setDrawingCacheEnabled(true);
			m_simView.buildDrawingCache();
			Bitmap b = m_simView.getDrawingCache();
			b = Bitmap.createBitmap(b,m_simView.m_backgroundX,0,m_simView.m_viewWidth-2*m_simView.m_backgroundX,m_simView.m_backgroundY);

			File storageDir = Environment.getExternalStorageDirectory();
			File memeselfDir = new File (storageDir.getAbsolutePath() + "/memeself/"); 

			if (!memeselfDir.exists())
				memeselfDir.mkdir();
			String filePath = memeselfDir.getAbsolutePath();

			filePath = filePath + "/" + System.nanoTime();
			filePath = filePath + ".png";
			mShareFile = new File(filePath);

			try {
				FileOutputStream out = new FileOutputStream(mShareFile);
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} 
			catch (IOException e) {
				e.printStackTrace();
				// A failed write removes the partial file and clears mShareFile so the next tap
				// can try again.
				mShareFile.delete();
				mShareFile = null;
				Toast.makeText(context, "could not share the image", Toast.LENGTH_LONG).show();
				return;
			}

			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			Uri screenshotUri = Uri.fromFile(mShareFile);
			// Grants read access on the file URI to the app picked in the chooser; the result
			// returns under SHARE_REQUEST, where the file is deleted.
			sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			sharingIntent.setType("image/*");
			sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, screenshotUri);	
			sharingIntent.putExtra(android.content.Intent.EXTRA_TITLE, "uploaded via MeMeSelF");
			startActivityForResult(Intent.createChooser(sharingIntent, "Share image using"),SHARE_REQUEST);
		}
	};
	
	/**
	 * Moves to the previous menu page and redraws all three thumbnails scaled to the
	 * one-centimeter unit. The thumbnail listeners read m_currMenu when clicked, so they
	 * automatically add from the new page.
	 */
	OnClickListener mLeftListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			m_currMenu = m_thumbnailMenu.getPrevMenu(m_currMenu);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),m_currMenu.returnBitmap(0),opts);
			bitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
			((ImageView)findViewById(R.id.thumbnail0)).setImageBitmap(bitmap);
			bitmap = BitmapFactory.decodeResource(getResources(),m_currMenu.returnBitmap(1),opts);
			bitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
			((ImageView)findViewById(R.id.thumbnail1)).setImageBitmap(bitmap);
			bitmap = BitmapFactory.decodeResource(getResources(),m_currMenu.returnBitmap(2),opts);
			bitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
			((ImageView)findViewById(R.id.thumbnail2)).setImageBitmap(bitmap);
		}
	};

	/**
	 * Same as the left arrow but moves to the next page.
	 */
	OnClickListener mRightListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			m_currMenu = m_thumbnailMenu.getNextMenu(m_currMenu);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),m_currMenu.returnBitmap(0),opts);
			bitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
			((ImageView)findViewById(R.id.thumbnail0)).setImageBitmap(bitmap);
			bitmap = BitmapFactory.decodeResource(getResources(),m_currMenu.returnBitmap(1),opts);		
			bitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
			((ImageView)findViewById(R.id.thumbnail1)).setImageBitmap(bitmap);
			bitmap = BitmapFactory.decodeResource(getResources(),m_currMenu.returnBitmap(2),opts);
			bitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
			((ImageView)findViewById(R.id.thumbnail2)).setImageBitmap(bitmap);
		}
	};
	/**
	 * Id of the single options-menu item, handled in onOptionsItemSelected.
	 */
	private static final int BACK_ID = Menu.FIRST; 

	/*************************************************************************************
	 * 										changeToMainView
	 * 						 changes the content view to initial full screen view
	 ************************************************************************************/
	private void changeToMainView() {
		// Inflating a new layout replaces every view, so the icons and listeners below are set
		// again on each call.
		mTemplateMode = false;
		setContentView(R.layout.memeself_activity);

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Icons are decoded at half size and then scaled to 2.2 x 2 units. With a 125-pixel unit
		// that is 275 x 250 pixels.
		opts.inSampleSize = 2;

		/*
		 * taking picture 
		 */
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.take_picture,opts);
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(dstWidth*2.2), dstHeight*2, true);		
		((ImageView)findViewById(R.id.take_picture)).setImageBitmap(scaledBitmap);

		/*
		 * Browse Files
		 */
		bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.open_file,opts);
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(dstWidth*2.2), dstHeight*2, true);		
		((ImageView)findViewById(R.id.open_file)).setImageBitmap(scaledBitmap);

		
		/*
		 * opening picture from background
		 */
		bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.open_background,opts);
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(dstWidth*2.2), dstHeight*2, true);		
		((ImageView)findViewById(R.id.open_template)).setImageBitmap(scaledBitmap);
		
		/*
		 * back 
		 */
		bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.info,opts);
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(dstWidth*2.2), dstHeight*2, true);
		((ImageView)findViewById(R.id.back)).setImageBitmap(scaledBitmap);
		
		findViewById(R.id.open_template).setOnClickListener(mOpenTemplateListener);
	    findViewById(R.id.back).setOnClickListener(mBackListener);
	    
	    findViewById(R.id.take_picture).setOnClickListener(mTakePictureListener);
	    findViewById(R.id.open_file).setOnClickListener(mOpenFileListener);

	}
	
    /**
     * Shows a null bitmap as the logo. The image is scaled to 0.9 of the unit in each direction,
     * so 125 gives 112.
     */
    public void setCurrImage(Bitmap bitmap) {
    	if (bitmap == null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.logo,opts);
    	}
		bitmap = Bitmap.createScaledBitmap(bitmap, (int)(dstWidth*0.9), (int)(dstHeight*0.9), true);		
		((ImageView)findViewById(R.id.curr_image)).setImageBitmap(bitmap);

    }

	/**
	 * Must be called while the start screen is showing, because it looks up RootView there to
	 * release its backgrounds. It then inflates the grid and asks for a garbage collection before
	 * building the template thumbnails at 1.4 units each.
	 */
	private void changeToTemplateView() {
		mTemplateMode = true;
		unbindDrawables(findViewById(R.id.RootView));
		setContentView(R.layout.templates);
	    System.gc();

			
		GridView gridview = findViewById(R.id.gridview);
	    gridview.setAdapter(new ImageAdapter(context,
	    		(int)(dstWidth*1.4),(int)(dstHeight*1.4)));

	    gridview.setOnItemClickListener(new OnItemClickListener() {
	        // The adapter's item id is a drawable resource id, so it is cast back to int for
	        // decoding. The picked template then follows the same path as a photo: picture view,
	        // SimView background, hidden tools.
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
   			 	Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
   			 			(int)parent.getItemIdAtPosition(position),opts);

				changeToPicView();

		   			m_simView.initializeView(bitmap);
		   			setDesignButtonsVisibility(View.INVISIBLE);
	       }
	    });
	}
	
	/**
	 * The pic layout must be set first, because adding SimView, switchToDesignMode and every
	 * findViewById below look up views inside it. SimView gets the full screen width and half its
	 * height.
	 */
	private void changeToPicView() {
		setContentView(R.layout.pic);
		((FrameLayout)findViewById(R.id.mainLayout)).addView(m_simView,mMetrics.widthPixels,mMetrics.heightPixels/2);
		switchToDesignMode();
		
		BitmapFactory.Options opts = new BitmapFactory.Options();

		setCurrImage(null);
		
		
		// Every entry to the picture screen starts again at the first menu page.
		m_currMenu = m_thumbnailMenu.getFirstMenu();
		
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),m_currMenu.returnBitmap(0),opts);
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);		
		((ImageView)findViewById(R.id.thumbnail0)).setImageBitmap(scaledBitmap);

		bitmap = BitmapFactory.decodeResource(getResources(),m_currMenu.returnBitmap(1),opts);
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);		
		((ImageView)findViewById(R.id.thumbnail1)).setImageBitmap(scaledBitmap);
		
		bitmap = BitmapFactory.decodeResource(getResources(),m_currMenu.returnBitmap(2),opts);
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);		
		((ImageView)findViewById(R.id.thumbnail2)).setImageBitmap(scaledBitmap);
		
		findViewById(R.id.thumbnail0).setOnClickListener(mImageListener0);
		findViewById(R.id.thumbnail1).setOnClickListener(mImageListener1);
		findViewById(R.id.thumbnail2).setOnClickListener(mImageListener2);

		// The options object is reused, so the thumbnails above decode at full size while the
		// arrows and buttons below decode at half size before scaling.
		opts.inSampleSize = 2;

		bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.scroll_left,opts);
		// The scroll arrows are half a unit wide and one unit tall.
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, dstWidth/2, dstHeight, true);		
		((ImageView)findViewById(R.id.left)).setImageBitmap(scaledBitmap);
		bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.scroll_right,opts);
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, dstWidth/2, dstHeight, true);				
		((ImageView)findViewById(R.id.right)).setImageBitmap(scaledBitmap);

		findViewById(R.id.left).setOnClickListener(mLeftListener);
		findViewById(R.id.right).setOnClickListener(mRightListener);

		bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.save_image,opts);
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(dstWidth*1.2), dstHeight, true);	
    	((ImageView)findViewById(R.id.save)).setImageBitmap(scaledBitmap);

    	bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.share,opts);
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(dstWidth*1.2), dstHeight, true);	
    	((ImageView)findViewById(R.id.share)).setImageBitmap(scaledBitmap);

    	
    	bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.back_to_menu,opts);
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(dstWidth*2.1), dstHeight, true);	
    	((ImageView)findViewById(R.id.backToMenu)).setImageBitmap(scaledBitmap);

    	bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.write_text,opts);
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(dstWidth*1.2), dstHeight, true);	
    	((ImageView)findViewById(R.id.addText)).setImageBitmap(scaledBitmap);

    	findViewById(R.id.backToMenu).setOnClickListener(mBackToMenuListener);
    	findViewById(R.id.addText).setOnClickListener(mAddTextListener);
    	findViewById(R.id.save).setOnClickListener(mSaveListener);
    	findViewById(R.id.share).setOnClickListener(mShareListener);		

	}

	/**
	 * Shows the tips and credits page with white text on black.
	 */
	private void changeToManualView() {
		setContentView(R.layout.manual);
		mManualText = findViewById(R.id.manual);
		
		mManualText.setTextColor(Color.WHITE);
		mManualText.setBackgroundColor(Color.BLACK);
			
		mManualText.setText("Some Tips:\n"+
							"1. Sliding your finger between two corners will cause the image to flip in that direction.\n" +
							"2. To start writing text, press the text button. When you finish, press it again. It will turn " +
							"to an image, and you can move it around, enlarge it, etc.\n" +
							"The rest is pretty straight forward. Honest.\n" +
							"\n\n" +
					"About:\n" +
							"MeMeSelF is a free (and commercial free) app, and is made to repay the rage comic and meme " +
							"community for endless hours of fun. Use it with your own photos, pictures from gallery, or " +
							"pre-made backgrounds, and add any meme that you like, and any text that you want.\n" );
							
		
		// Html.fromHtml turns the anchors into clickable spans; they only respond because the
		// LinkMovementMethod is set below.
		mManualText.append(Html.fromHtml("Like us on facebook: <a href=\"https://www.facebook.com/example.page\">https://www.facebook.com/example.page</a>"));
		mManualText.append("\n\n");
		mManualText.append(Html.fromHtml("Like the app? hate it? <a href=\"https://play.google.com/store/apps/details?id=com.ixretix.android.memeselfapp\">rate it!</a>"));

		mManualText.append("\n\n" +
							"\n" +
							"Made by Dana Example\n" + 
							"Graphic Designer: Lee Sample\n" +
							"Many thanks to Sam Tester, Kim Helper, Pat Friend, Jo Reviewer, Max Checker, Ray Trial and " +
							"all the other generous people who helped me with testing.\n" +
							"For any questions and suggestions, contact me at support@mail.example");
		
		mManualText.setMovementMethod(LinkMovementMethod.getInstance());
		mManualText.setCursorVisible(false);
		// A null key listener makes the text view read-only while links stay clickable.
		mManualText.setKeyListener(null);
		findViewById(R.id.backFromManual).setOnClickListener(mBackFromManualListener);
	}     
    
  @Override
    
  protected void onResume() {
    	
      super.onResume();      
      
  }
    
  @Override
  protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Both values may be null; a File is Serializable, so it fits in the bundle.
      outState.putParcelable("mImageUri", mImageUri);
      outState.putSerializable("mShareFile", mShareFile);
  }

   @Override
    
    protected void onPause() {
         
    	super.onPause();
    }
    
    @Override
    
    protected void onDestroy() {
    	
    	super.onDestroy();
    	finish();
    }
    
    @Override

	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);

		// Adds one Back item with numeric shortcut 0 and letter shortcut b.
		menu.add(0, BACK_ID, 0, R.string.back).setShortcut('0', 'b');

		return true;

	}

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	super.onPrepareOptionsMenu(menu);
    	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// The Back item goes through onBackPressed, so it asks the same exit question as the
    	// hardware key.
    	if (item.getItemId() == BACK_ID) {
    		onBackPressed();
    		return true;
    	}
    	return super.onOptionsItemSelected(item);
    }

    
    /**
     * frame_layout3 holds the tool buttons. It is hidden when a new background loads and shown
     * when an overlay is added or text editing starts.
     */
    public void setDesignButtonsVisibility(int visibility){
    	findViewById(R.id.frame_layout3).setVisibility(visibility);
    }

	/**
	 * Puts transform icons on the four shared tool buttons and rebinds them to the SimView
	 * listeners, showing flip and remove again. The icons are 1/1.4 of the unit: 125 / 1.4 =
	 * 89.28, which truncates to 89 pixels. This only works while the pic layout is showing.
	 */
	public void switchToDesignMode() {
		mDesignMode = true;
		findViewById(R.id.flip).setVisibility(View.VISIBLE);
		findViewById(R.id.remove).setVisibility(View.VISIBLE);
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
    	Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.down,opts);
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(dstWidth/1.4), (int)(dstHeight/1.4), true);		
		((ImageView)findViewById(R.id.shrink)).setImageBitmap(scaledBitmap);
		bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.up,opts);
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(dstWidth/1.4), (int)(dstHeight/1.4), true);		
		((ImageView)findViewById(R.id.enlarge)).setImageBitmap(scaledBitmap);		
		bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.turn_left,opts);
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(dstWidth/1.4), (int)(dstHeight/1.4), true);		
		((ImageView)findViewById(R.id.rotate_left)).setImageBitmap(scaledBitmap);
		bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.turn_right,opts);
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(dstWidth/1.4), (int)(dstHeight/1.4), true);		
		((ImageView)findViewById(R.id.rotate_right)).setImageBitmap(scaledBitmap);
		bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.delete,opts);
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(dstWidth/1.4), (int)(dstHeight/1.4), true);		
		((ImageView)findViewById(R.id.remove)).setImageBitmap(scaledBitmap);
		bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.flip,opts);
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(dstWidth/1.4), (int)(dstHeight/1.4), true);		
		((ImageView)findViewById(R.id.flip)).setImageBitmap(scaledBitmap);
				
		findViewById(R.id.flip).setOnClickListener(mFlipListener);
		findViewById(R.id.shrink).setOnClickListener(mShrinkListener);
		findViewById(R.id.enlarge).setOnClickListener(mEnlargeListener);
		findViewById(R.id.rotate_left).setOnClickListener(mRotateLeftListener);
		findViewById(R.id.rotate_right).setOnClickListener(mRotateRightListener);
		findViewById(R.id.remove).setOnClickListener(mRemoveListener);
	}
	
	/**
	 * Reuses the same four buttons for text styles (shrink for black on white, enlarge for white
	 * on black, the rotate buttons for clear backgrounds). It shows the tool frame and hides flip
	 * and remove, which have no editor role.
	 */
	public void switchToEditorMode() {
		mDesignMode = false;
		BitmapFactory.Options opts = new BitmapFactory.Options();
    	Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.black_on_white,opts);
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(dstWidth/1.4), (int)(dstHeight/1.4), true);		
		((ImageView)findViewById(R.id.shrink)).setImageBitmap(scaledBitmap);
		bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.white_on_black,opts);
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(dstWidth/1.4), (int)(dstHeight/1.4), true);		
		((ImageView)findViewById(R.id.enlarge)).setImageBitmap(scaledBitmap);		
		bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.black_on_clear,opts);
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(dstWidth/1.4), (int)(dstHeight/1.4), true);		
		((ImageView)findViewById(R.id.rotate_left)).setImageBitmap(scaledBitmap);
		bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.white_on_clear,opts);
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(dstWidth/1.4), (int)(dstHeight/1.4), true);		
		((ImageView)findViewById(R.id.rotate_right)).setImageBitmap(scaledBitmap);


		findViewById(R.id.shrink).setOnClickListener(mBlackOnWhiteListener);
		findViewById(R.id.enlarge).setOnClickListener(mWhiteOnBlackListener);
		findViewById(R.id.rotate_left).setOnClickListener(mBlackOnClearListener);
		findViewById(R.id.rotate_right).setOnClickListener(mWhiteOnClearListener);

		setDesignButtonsVisibility(View.VISIBLE);
		
		findViewById(R.id.shrink).setVisibility(View.VISIBLE);
		findViewById(R.id.enlarge).setVisibility(View.VISIBLE);
		findViewById(R.id.rotate_left).setVisibility(View.VISIBLE);
		findViewById(R.id.rotate_right).setVisibility(View.VISIBLE);
		findViewById(R.id.flip).setVisibility(View.INVISIBLE);
		findViewById(R.id.remove).setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Replaces the immediate exit with a confirmation that cannot be dismissed any other way; only
	 * Yes finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("Are you sure you want to exit?")
		       .setCancelable(false)
		       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   MemeselfActivity.this.finish();
		           }
		       })
		       .setNegativeButton("No", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void buttonPress(String action, View v) {
		
		// Passes the action name on to SimView.
		m_simView.designAction(action);
	}

	/**
	 * Ends text entry: the button icon goes back to the write icon and the typed text becomes a
	 * bitmap overlay in SimView.
	 */
	public void finishEditing() {
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
    	Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.write_text,opts);
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(dstWidth*1.2), dstHeight, true);	
    	((ImageView)findViewById(R.id.addText)).setImageBitmap(scaledBitmap);
    	
		mCurrentlyEditing = false;
		// The cursor is hidden before the cache is enabled so the caret is not captured in the
		// snapshot.
		mEditText.setCursorVisible(false);
		mEditText.setDrawingCacheEnabled(true);
		Bitmap cache = mEditText.getDrawingCache();
		// getDrawingCache returns a bitmap the view owns and may rebuild or release, so a mutable
		// copy is taken before the text is cleared and the view removed.
		Bitmap text = cache.copy(cache.getConfig(), true);
		mEditText.setText("");
		mEditText.setHint("enter text here");
		((FrameLayout)findViewById(R.id.mainLayout)).removeView(mEditText);
		
		// The copied text goes to SimView as an overlay, then the tools return to transforms so it
		// can be moved, scaled or rotated.
		m_simView.addTextBitmap(text);
		switchToDesignMode();
		setDesignButtonsVisibility(View.VISIBLE);
	}

	/**
	 * Makes a .temp folder under external storage if it is missing and creates a new empty file
	 * there. createTempFile puts a generated part between the prefix and the suffix, and throws if
	 * the file cannot be created.
	 */
	private File createTemporaryFile(String part, String ext) throws Exception
	{
	    File storageDir = Environment.getExternalStorageDirectory();
	    File tempDir = new File (storageDir.getAbsolutePath() + "/.temp/"); 

		if (!tempDir.exists())
			tempDir.mkdir();

	    return File.createTempFile(part, ext, tempDir);
	}

	/**
	 * Reports whether text entry is in progress.
	 */
	public boolean isCurrentlyEditing() {
		return mCurrentlyEditing;
	}

	/**
	 * Returns the single shared EditText used for text entry.
	 */
	public EditText getTextView() {
		return mEditText;
	}
}/* End of Class MemeselfActivity */
