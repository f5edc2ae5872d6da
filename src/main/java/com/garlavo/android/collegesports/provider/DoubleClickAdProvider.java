/*
 * Loads an advertisement off the main thread and shows it in a given view. loadAdvertisement
 * starts an AdTask for any non-blank URL. doInBackground parses the ad description, downloads its
 * image and attaches it to the ad. onPostExecute, back on the UI thread, shows the image, makes
 * the view visible and sets a tap to open the click URL. Any failure yields no ad and leaves the
 * view untouched.
 */
package com.garlavo.android.collegesports.provider;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.garlavo.android.collegesports.parser.DoubleClickAdParser;
import com.garlavo.android.common.exception.ConnectionException;
import com.garlavo.android.common.exception.NotFoundException;
import com.garlavo.android.common.exception.ParserException;
import com.garlavo.android.common.util.StringUtil;
import com.garlavo.android.framework.bean.Ad;
import com.garlavo.android.framework.image.ImageFetch;
import com.garlavo.android.framework.providers.IAdProvider;

public class DoubleClickAdProvider implements IAdProvider
{
    @Override
    public void loadAdvertisement( String url, View view )
    {
        // A blank URL starts no task, so the view keeps whatever state it already had.
        if ( !StringUtil.isBlankSpace( url ) ) {
            AdTask task = new AdTask( url, view );
            task.execute();
        }
    }

    private class AdTask extends AsyncTask<Void, Void, Ad>
    {
        private String mUrl;
        private View mView;

        private AdTask( String url, View view )
        {
            super();
            this.mUrl = url;
            this.mView = view;
        }

        /**
         * The ad is still returned when it has no image URL or the download returns null, but
         * onPostExecute then shows nothing unless getImage gives a bitmap. A thrown download
         * discards the whole ad, and connection, parse or not-found errors from the parser also
         * return null.
         */
        @Override
        protected Ad doInBackground( Void... params )
        {
            try {
                DoubleClickAdParser parser = new DoubleClickAdParser();
                Ad ad = parser.parse( mUrl );
                if ( ad != null ) {
                    String imageUrl = ad.getImageUrl();
                    if ( imageUrl != null ) {
                        Bitmap bitmap = null;
                        try {
                            bitmap = ImageFetch.getImageFromUrl( imageUrl );
                        } catch ( Exception e ) {
                            return null;
                        }
                        if ( bitmap != null ) {
                            ad.setImage( bitmap );
                        }
                    }
                }
                return ad;
            } catch ( ConnectionException e ) {

            } catch ( ParserException e ) {

            } catch ( NotFoundException e ) {

            }
            return null;
        }

        @Override
        protected void onPostExecute( Ad ad )
        {
            if ( ad != null ) {
                Bitmap image = ad.getImage();
                if ( image != null ) {
                    // An ImageView shows the bitmap as its content; any other kind of view gets it
                    // as a background drawable.
                    if ( mView instanceof ImageView ) {
                        ( (ImageView) mView ).setImageBitmap( image );
                    } else {
                        BitmapDrawable drawable = new BitmapDrawable( image );
                        mView.setBackgroundDrawable( drawable );
                    }
                    // The view is made visible only after an image is in place, so a view hidden
                    // in its layout stays hidden when the ad fails.
                    mView.setVisibility( View.VISIBLE );
                    // A tap opens the ad's click URL.
                    final String clickUrl = ad.getClickUrl();
                    mView.setOnClickListener( new View.OnClickListener()
                    {
                        @Override
                        public void onClick( View v )
                        {
                            v.getContext().startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( clickUrl ) ) );
                        }
                    } );
                }
            }
        }

    }
}
