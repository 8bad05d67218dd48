/*
 * Holds map pins in a list. When one is tapped, it opens a dialog with the pin's title, its
 * snippet and a thumbnail from the app assets, plus a button leading to the borgo's tabbed detail
 * screen. addOverlay appends a pin and calls populate, after which the framework reads items
 * through size and createItem. onTap resolves the pin title back to an ID with
 * DataBaseHelper.getID and keeps it in a static field that the button's listener reads when
 * clicked.
 */
package net.beltavik.borghi_italia_free;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class HelloItemizedOverlay extends ItemizedOverlay {
	
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private Context mContext;
	/**
	 * Static, so it is shared by every instance and holds the ID from the latest tap on any
	 * overlay; the dialog button sends whatever value it holds at click time.
	 */
	private static String ID;

	public HelloItemizedOverlay(Drawable defaultMarker) {
		super(boundCenterBottom(defaultMarker));
	}
	
	/**
	 * Only this constructor sets mContext, which onTap and getBitmapFromAsset both use.
	 */
	public HelloItemizedOverlay(Drawable defaultMarker, Context context) {
		  super(boundCenterBottom(defaultMarker));
		  mContext = context;
		}

	public void addOverlay(OverlayItem overlay) {
                mOverlays.add(overlay);
                // populate has to follow each change so that the overlay re-reads size and
                // createItem.
                populate();
    }

    @Override
    protected OverlayItem createItem(int i) {
      return mOverlays.get(i);
    }

    @Override
    public int size() {
      return mOverlays.size();
    }

    /**
     * Here is how to handle the event when user taps on an icon on the map:
     * Display a dialog with the title, image and description of the place where the icon is.
     */
    @Override
    protected boolean onTap(int index) {
      final OverlayItem item = mOverlays.get(index);
      
      DataBaseHelper myDbHelper= new DataBaseHelper(mContext);
      String Titolo= item.getTitle();
      ID= myDbHelper.getID(Titolo);
      
      Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setCancelable(true);
		
		TextView Title = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
		ImageView image = (ImageView) dialog.findViewById(R.id.imageViewDialogDescription);
		TextView Description = (TextView) dialog.findViewById(R.id.textViewDialogDescription);
		ImageButton Button = (ImageButton) dialog.findViewById(R.id.imageButtonCustomDialog);
		
		Title.setText(Titolo);
		Description.setText(item.getSnippet());
		
		// The thumbnail asset is named <ID>_s.jpg; if opening it throws, default_s.jpg is tried
		// instead.
		try {
			image.setImageBitmap(getBitmapFromAsset(ID+"_s.jpg"));
		} catch (IOException e) {
			try {
				image.setImageBitmap(getBitmapFromAsset("default_s.jpg"));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		
		Button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent LDintent = new Intent(mContext, DettagliSpiaggiaHome.class);
				String pkg= mContext.getPackageName();		
				LDintent.putExtra(pkg+".ID", ID);	
				mContext.startActivity(LDintent);
				
			}
		});
		
		dialog.show();
      
      return true;
    }
    
    private Bitmap getBitmapFromAsset(String strName) throws IOException
    {
    	     AssetManager assetManager = mContext.getAssets();
    	     
    	     // The asset stream is handed to the decoder and closed once it is decoded.
    	     InputStream istr = assetManager.open(strName);
    	     Bitmap bitmap = BitmapFactory.decodeStream(istr);
    	     istr.close();
    	     return bitmap;
    	  }
    }
