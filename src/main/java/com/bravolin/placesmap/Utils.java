/*
 * Static helpers for Picasso image loading from drawable names, URLs and assets, banner ad
 * loading, and small persisted settings. The ad-free flag under keyA is stored DES-encrypted and
 * Base64-encoded with a key taken from Constants.UNK. encryptString writes it, decryptString reads
 * it, and getCacheA turns a missing or undecryptable entry into false. The database-version and
 * copy-db entries share the private preferences file named by temp. Radius and traffic live in the
 * default shared preferences instead.
 */
package com.bravolin.placesmap;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Utils {


    private static InterstitialAd mInterstitialAd;

    /**
     * Name of the private preferences file used by the A, db-version and copy-db getters and
     * setters.
     */
    private static String temp  = "temp$1??_autogenerate";
    /**
     * Key for the encrypted ad-free flag.
     */
    private static String keyA  = "A";
    private static String keyCopyDb  = "keyCopyDb";

    /**
     * Strips ".png" so the name matches a drawable resource, e.g. "logo.png" becomes "logo".
     * getIdentifier gives 0 for an unknown name, and any exception from the load is printed and
     * swallowed.
     */
    public static void setPicassoImage(Context context, String path, ImageView image) {
        try {
            path = path.replace(".png", "");
            if (path != null && path.length() > 0) {
                Picasso.with(context).load(Utils.getResId(context, path)).into(image);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passes the path to Picasso as given. A null or empty path does nothing.
     */
    public static void setPicassoImageUrl(Context context, String path, ImageView image) {
        try {
            if (path != null && path.length() > 0) {
                Picasso.with(context).load(path).into(image);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * If the load fails, the given drawable is shown instead.
     */
    public static void setPicassoImageUrl(Context context, String path, ImageView image, int resErrorDrawable) {
        try {
            if (path != null && path.length() > 0) {
                Picasso.with(context).load(path).error(ResourcesCompat.getDrawable(context.getResources(), resErrorDrawable, null)).
                        into(image);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The callback gets Picasso's success or error notice. It is never called for a null or empty
     * path.
     */
    public static void setPicassoImageCallback(Context context, String path, ImageView image, Callback callback) {
        try {
            if (path != null && path.length() > 0) {
                Picasso.with(context).load(path).into(image, callback);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * When resize is true, the image is scaled to 320x240 pixels before display.
     */
    public static void setPicassoImage(Context context, String path, ImageView image, boolean resize) {
        try {
            if (path != null && path.length() > 0) {
                if (resize) {
                    Picasso.with(context).load(path).resize(320, 240).into(image);
                } else {
                    Picasso.with(context).load(path).into(image);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same body as setPicassoImage with resize; no extra setting is applied here.
     */
    public static void setPicassoImageOffline(Context context, String path, ImageView image, boolean resize) {
        try {
            if (path != null && path.length() > 0) {

                if (resize) {
                    Picasso.with(context).load(path).resize(320, 240).into(image);
                } else {
                    Picasso.with(context).load(path).into(image);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Resolves a drawable by name within this app's package. Returns 0 when no resource matches,
     * and -1 only if the lookup itself throws.
     */
    public static int getResId(Context context, String drawable) {
        int drawableResourceId = -1;
        try {
            drawableResourceId = context.getResources().getIdentifier(drawable, "drawable", context.getPackageName());
            Log.d("resID", "" + drawableResourceId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return drawableResourceId;
    }



    public static String getPathLogoAsset(String file) {
        return "file:///android_asset/mall_logo/" + file;
    }

    public static String getPathMallAsset(String file) {
        return "file:///android_asset/mall_images/" + file;
    }

    public static Bitmap getBitmapFromAssets(Context context, String file) {
        AssetManager am = null;
        InputStream isr = null;

        Bitmap bitmap = null;
        try {
            am = context.getAssets();
            String fileFullPath;
            fileFullPath = "mall_images/" + file;
            isr = am.open(fileFullPath);
            bitmap = BitmapFactory.decodeStream(isr);
            isr.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * If the ad-free flag is set and the parent still contains the view, the view is removed.
     * Otherwise a banner is requested, becoming visible once loaded and GONE on failure. Errors,
     * such as a view with no parent, are printed.
     */
    public static void loadAds(Context context, final AdView mAdView){
        try{
            ViewGroup parentView = (ViewGroup) mAdView.getParent();
            // findViewById on the parent confirms the view is still attached, so a second call
            // doesn't try to remove it again.
            if(getCacheA(context) && parentView.findViewById(mAdView.getId()) != null){
                parentView.removeView(mAdView);
            }
            else{
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        mAdView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        mAdView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }



    /**
     * mInterstitialAd must be set first, or loadAd throws NullPointerException.
     */
    private static void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Stores the text form of status encrypted, e.g. true is saved as Base64 of DES-encrypted
     * "true". commit writes synchronously before returning.
     */
    public static void setCacheA(Context context, boolean status) {

        SharedPreferences myPrefs = context.getSharedPreferences(temp,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor myPrefsEdit = myPrefs.edit();
        myPrefsEdit.putString(keyA, encryptString(String.valueOf(status)));
        myPrefsEdit.commit();

    }

    /**
     * A missing entry yields the default "false" and returns false without decrypting. Any other
     * value is decrypted, and Boolean.valueOf is true only for "true" (case ignored). So data that
     * fails to decrypt, which comes back as "false", reads as false.
     */
    public static boolean getCacheA(Context context) {
        SharedPreferences preferences
                =context. getSharedPreferences(temp,
                Context.MODE_PRIVATE);

        String data = preferences.getString(keyA, "false");
        if(!data.equals("false")){
            return Boolean.valueOf(decryptString(data));
        }else{
            return false;
        }
    }

    /**
     * Always stores the current Constants.DB_VERSION, not a caller-supplied value.
     */
    public static void setCacheDbVersion(Context context){
        SharedPreferences myPrefs = context.getSharedPreferences(temp,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor myPrefsEdit = myPrefs.edit();
        myPrefsEdit.putInt(Constants.DB_VERSION_TXT, Constants.DB_VERSION);
        myPrefsEdit.commit();
    }

    /**
     * Returns 0 when no version has ever been stored.
     */
    public static int getCacheDbVersion(Context context){
        SharedPreferences preferences
                =context. getSharedPreferences(temp,
                Context.MODE_PRIVATE);

        int dvVersion = preferences.getInt(Constants.DB_VERSION_TXT, 0);



        return dvVersion;
    }

    /**
     * Plain boolean, not encrypted, unlike the A flag.
     */
    public static void setCacheCopyDb(Context context, boolean status) {

        SharedPreferences myPrefs = context.getSharedPreferences(temp,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor myPrefsEdit = myPrefs.edit();
        myPrefsEdit.putBoolean(keyCopyDb, status);
        myPrefsEdit.commit();

    }

    /**
     * False until setCacheCopyDb stores true.
     */
    public static boolean getCacheCopyDb(Context context) {
        SharedPreferences preferences
                =context. getSharedPreferences(temp,
                Context.MODE_PRIVATE);

        return preferences.getBoolean(keyCopyDb, false);

    }


    /**
     * DESKeySpec uses the first 8 bytes of UNK's UTF-8 form and throws InvalidKeyException if
     * there are fewer. The cipher uses the provider's default DES mode and padding. Base64.DEFAULT
     * output ends with a newline, which Base64.decode accepts. On any caught failure the input
     * string is returned unchanged.
     */
    public static String encryptString(String str) {
        String encrypedPwd = str;
        try {
            DESKeySpec keySpec = new DESKeySpec(Constants.UNK.getBytes("UTF8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(keySpec);

            byte[] clearText = str.getBytes("UTF8");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            encrypedPwd = Base64.encodeToString(cipher.doFinal(clearText),
                    Base64.DEFAULT);

        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        return encrypedPwd;
    }

    /**
     * Reverses encryptString with the same key derivation. Nearly every failure returns "false",
     * but InvalidKeySpecException returns the input unchanged. new String uses the platform
     * default charset, UTF-8 on Android.
     */
    public static String decryptString(String str) {
        String decrypedValue = "false";
        try {
            DESKeySpec keySpec = new DESKeySpec(Constants.UNK.getBytes("UTF8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(keySpec);
            byte[] encrypedPwdBytes = Base64.decode(str, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decrypedValueBytes = (cipher.doFinal(encrypedPwdBytes));
            decrypedValue = new String(decrypedValueBytes);

        } catch (InvalidKeyException e) {
            decrypedValue = "false";
            e.printStackTrace();

        } catch (UnsupportedEncodingException e) {
            decrypedValue = "false";
            e.printStackTrace();

        } catch (InvalidKeySpecException e) {
            decrypedValue = str;
            e.printStackTrace();

        } catch (NoSuchAlgorithmException e) {
            decrypedValue = "false";
            e.printStackTrace();

        } catch (BadPaddingException e) {
            decrypedValue = "false";
            e.printStackTrace();

        } catch (NoSuchPaddingException e) {
            decrypedValue = "false";
            e.printStackTrace();

        } catch (IllegalBlockSizeException e) {
            decrypedValue = "false";
            e.printStackTrace();

        }catch (Exception ex){
            decrypedValue = "false";
            ex.printStackTrace();
        }

        return decrypedValue;
    }

    /**
     * Both calls only ask the runtime to collect garbage; neither forces it.
     */
    public  static void clearMem(){
        Runtime.getRuntime().gc();
        System.gc();

    }
    /**
     * Drops each URL's cached image from Picasso's memory cache, so the next load fetches it
     * again. A null list is ignored.
     */
    public static void invalidatePicasso(Context context, ArrayList<String> imgViewList){
        if(imgViewList!=null) {
            for (String url : imgViewList) {
                Picasso.with(context).invalidate(url);
            }
        }
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The result is in
     * pixels.
     */
    public static int getScreenHeight(Context context) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        return outMetrics.heightPixels;
    }

    /**
     * Scales by display density and truncates, e.g. 15 dp at density 1.5 gives 22.5, returned as
     * 22.
     */
    public static int dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return  px;
    }


    /**
     * Saved under "radius" in the default preferences, not the temp file.
     */
    public static void setRadius(Context context, int value){

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("radius", value);
        editor.commit();
    }
    /**
     * Defaults to 15 when never set.
     */
    public static int getRadius(Context context){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        int radius = sharedPref.getInt("radius", 15);
        return radius;
    }

    /**
     * The Boolean is unboxed for putBoolean, so a null value throws NullPointerException.
     */
    public static void setTraffic(Context context, Boolean value){

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("traffic", value);
        editor.commit();
    }
    /**
     * Defaults to false when never set.
     */
    public static boolean getTraffic(Context context){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        boolean traffic = sharedPref.getBoolean("traffic", false);
        return traffic;
    }

}
