/*
 * Offers five donation products, one per button, through the billing library's BillingProcessor.
 * Each click goes to purchase, which first tries to consume an existing purchase of that SKU. If
 * one was consumed, Utils.setCacheA is set to true at once; if not, the Play purchase flow starts.
 * The flow's result comes back through onActivityResult to the processor, which then calls
 * onProductPurchased, where the same flag is set. The processor is created in onCreate and
 * released in onDestroy.
 */
package com.bravolin.placesmap.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.bravolin.placesmap.Constants;
import com.bravolin.placesmap.R;
import com.bravolin.placesmap.Utils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RemoveAdsActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    /**
     * Product ids sent to billing; each button below maps to exactly one of them.
     */
    final String ITEM_SKU_1 = "donate_1d";
    final String ITEM_SKU_10 = "donate_10d";
    final String ITEM_SKU_50 = "donate_50d";
    final String ITEM_SKU_100 = "donate_100d";
    final String ITEM_SKU_200 = "donate_200d";

    BillingProcessor bp ;

    private Button removeButton_1, removeButton_10, removeButton_50, removeButton_100, removeButton_200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ads);
        // The app's billing public key, which BillingProcessor requires.
        String base64EncodedPublicKey = Constants.getKeyProduct();
        // This activity is both the context and the IBillingHandler that receives the billing
        // callbacks.
        bp = new BillingProcessor(this, base64EncodedPublicKey, this);
        initReference();
        initData();
    }

    private void initData() {
        // show function with back button
        ActionBar actionBar = getSupportActionBar();
        actionBar.setLogo(R.drawable.remove_ads_small);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle("  " + getString(R.string.remove_ads));
    }


    private void initReference() {
        removeButton_1 = (Button) findViewById(R.id.donate_1);
        removeButton_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchase(ITEM_SKU_1);
            }
        });

        removeButton_10 = (Button) findViewById(R.id.donate_10);
        removeButton_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchase(ITEM_SKU_10);
            }
        });

        removeButton_50 = (Button) findViewById(R.id.donate_50);
        removeButton_50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchase(ITEM_SKU_50);
            }
        });

        removeButton_100 = (Button) findViewById(R.id.donate_100);
        removeButton_100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchase(ITEM_SKU_100);
            }
        });

        removeButton_200 = (Button) findViewById(R.id.donate_200);
        removeButton_200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchase(ITEM_SKU_200);
            }
        });

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context lets Calligraphy apply the font set up in Application to this
        // screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    private void purchase(String ITEM_SKU) {

        boolean isAvailable = BillingProcessor.isIabServiceAvailable(this);
        // Without the billing service no purchase is tried, and the user only sees a toast.
        if (isAvailable == true) {

            // Consuming an owned SKU makes it purchasable again, so a repeat donation of the same
            // amount can go through; consumePurchase returns false when there is nothing to
            // consume.
            if (!bp.consumePurchase(ITEM_SKU)) {

                // if not purchase, call purchase
                bp.purchase(this, ITEM_SKU);


            } else {
                Utils.setCacheA(this, true);
            }


        } else {

            Toast.makeText(this, "Please update GOOGLE PLAY SERVICE", Toast.LENGTH_LONG)
                    .show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase flow's result must reach the processor first, or onProductPurchased would
        // never fire; only results it does not handle go to the superclass.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // bp is null only if onCreate did not get as far as creating it.
        if (bp != null)
            bp.release();
        super.onDestroy();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

        // All billing callbacks log under the tag "onBillingError", whatever the event.
        Log.d("onBillingError", "onProductPurchased");
        Utils.setCacheA(this, true);
    }


    @Override
    public void onPurchaseHistoryRestored() {
        Log.d("onBillingError", "onPurchaseHistoryRestored");
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.d("onBillingError", "onBillingError " + errorCode);
    }

    @Override
    public void onBillingInitialized() {
        Log.d("onBillingError", "onBillingInitialized");
    }
}
