package it.htg.autobollettazione.activity;

import app.callbacks.BaseActivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import app.barcode.BarcodeEvent;

import it.htg.autobollettazione.R;

public class ViewFotoActivity extends BaseActivity {
	
	@Override
	public final void onPermissionDenied(int reason) {
	}
	
	@Override
	public final void onPermissionGranted() {
	}

	@Override
	public final void onBarcodeEvent(BarcodeEvent event) {
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_foto_layout);
		
		String path = getIntent().getStringExtra("Uri");
		
		BitmapFactory.Options options = new BitmapFactory.Options();

		// First decode with inJustDecodeBounds=true to check dimensions
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		// Calculate inSampleSize
		final int pixels = 700;
        int inSampleSize = 1;

        // Only images wider or taller than 700 px are sampled down; smaller ones keep inSampleSize
        // 1.
        if (options.outHeight > pixels || options.outWidth > pixels) {

            final int halfHeight = options.outHeight / 2;
            final int halfWidth = options.outWidth / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > pixels && (halfWidth / inSampleSize) > pixels) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
		
		options.inJustDecodeBounds = false;
		
		// Decodes with the inSampleSize worked out above, so a large image is not read at full size.
		Bitmap resizedBitmap = BitmapFactory.decodeFile(path, options);
		
		if(resizedBitmap != null && resizedBitmap.getWidth() >= 1024 && resizedBitmap.getHeight() >= 1024){
			
			BitmapFactory.Options check = new BitmapFactory.Options();
			check.inSampleSize = 1;
			
			// Grows the sample size by one on each pass until either side drops under 1024 px; a
			// 3000x2000 image stops at 2 (1500x1000).
			while(resizedBitmap.getWidth() >= 1024 && resizedBitmap.getHeight() >= 1024){
				check.inSampleSize += 1;
				resizedBitmap = BitmapFactory.decodeFile(path, check);
			}

			Log.d("ViewFotoActivity", "Resize: " + check.inSampleSize);
			
			int imageQ = 104;
			int imageSize = 204800;
			
			// Lowers JPEG quality by 5 from 99 until the encoded size is under 200 KB; the first
			// pass already uses 99, not 104.
			while(imageSize >= 204800){  // 200 KB
        		ByteArrayOutputStream baos = new ByteArrayOutputStream();
        		
        		imageQ-=5;
        		Log.d("ViewFotoActivity", "Quality: " + imageQ);
        		
        		resizedBitmap.compress(Bitmap.CompressFormat.JPEG, imageQ, baos);
        		imageSize = baos.toByteArray().length;
        		
        		Log.d("ViewFotoActivity", "Size: " + imageSize);
        	}
			
			// Overwrites the original file at path with the shrunk JPEG, so the later decode reads
			// the smaller image.
			try (FileOutputStream out = new FileOutputStream(path)) {
               resizedBitmap.compress(Bitmap.CompressFormat.JPEG, imageQ, out);
               out.flush();
               // The file is now the shrunk image, so it is shown without sampling it down again.
               options.inSampleSize = 1;
			} catch (Exception e) {
               Log.e("ViewFotoActivity", "decodeSampledBitmapFromFile Error on saving file");
			}
		}
        
        // Reuses the sample size from the bounds pass for the final decode shown in the view (1 once
        // the file was shrunk).
        BitmapFactory.Options displayOptions = new BitmapFactory.Options();
        displayOptions.inSampleSize = options.inSampleSize;
		
		Bitmap bm = null;
        // When the first decode fails, bm stays null and the ImageView is cleared.
        if(resizedBitmap != null){
        	bm = BitmapFactory.decodeFile(path, displayOptions);
        }
        
		ImageView view = (ImageView) findViewById(R.id.image);
		view.setImageBitmap(bm);
	}
}
