/*
 * Downloads the image whose url is stored in an ImageView's tag and shows it in that view, with a
 * ProgressBar visible meanwhile. execute must receive the ImageView first and the ProgressBar
 * second. Both are kept in fields so onPostExecute can update them later on the main thread. The
 * background step posts the progress bar change to the main looper, because views are changed only
 * from the main thread.
 */
package be.landeto.commons.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadImageTask extends AsyncTask<View, Void, Bitmap> {


	private ImageView imageView;

	private Context context;

	ProgressBar progressBar;


	@Override
	protected Bitmap doInBackground(View... params) {

		return loadImageIntoViews(params);
	}


	/**
	 * 
	 * @param context the context
	 */
	public DownloadImageTask(Context context)
	{
		this.context = context;
	}


	/**
	 * 
	 * @param params the views: the ImageView whose tag holds the image url, then the ProgressBar
	 * 
	 * @return the bitmap
	 */
	protected Bitmap loadImageIntoViews(View... params){ 

		imageView = (ImageView) params[0];
		progressBar = (ProgressBar) params[1];

		// This posted runnable may run after the download has already started.
		new Handler(context.getMainLooper()).post(new Runnable() {
			public void run() {
				progressBar.setVisibility(View.VISIBLE);
			}
		});

		// The tag must hold the url before execute is called, and a null tag throws here.
		return downloadBitmap(imageView.getTag().toString());

	}


	/**
	 * 
	 * @param url the url
	 * 
	 * @return the bitmap
	 */
	private Bitmap downloadBitmap(String url) {

		Bitmap bitmap = null;

		try {
			URL imageUrl = new URL(url);
			URLConnection conn = imageUrl.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);


			// decodeStream returns null for data it cannot decode, and the view then shows no
			// image.
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();


		} catch (IOException e) {
			Log.e("Hub", "Error getting the image from server : " + e.getMessage().toString());
		}
		// On an IOException this stays null and is handled the same way as undecodable data.
		return bitmap;
	}




	@Override
	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}


	/**
	 * 
	 * @param bitmap the bitmap
	 */
	protected void showBitmap(Bitmap bitmap){

		super.onPostExecute(bitmap);

		imageView.setImageBitmap(bitmap);
		// The bar is hidden whether or not a bitmap came back.
		progressBar.setVisibility(View.GONE);

	}
	
	
	

}
