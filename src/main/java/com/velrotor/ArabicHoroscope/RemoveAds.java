/*
 * Creates a BillingProcessor with PaymentAreaNew's keys, and the button starts the purchase of
 * remove_ads. When a purchase completes, ads=true is written to the signed-in user's Firestore
 * document, and the local Users flag is set only if that write succeeds. Either outcome shows a
 * dialog that cannot be cancelled, and its OK button finishes the activity. Billing results must
 * pass through onActivityResult, and the processor is released in onDestroy.
 */
package com.velrotor.ArabicHoroscope;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.velrotor.ArabicHoroscope.users.Users;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;

import es.dmoral.toasty.Toasty;

/**
 * Buys the remove-ads product as PaymentAreaNew buys coins; a purchase sets users/{uid}.ads and
 * the local flag.
 */
public class RemoveAds extends AppCompatActivity {

	static final String TAG = "RemoveAds";
	static final String REMOVE_ADS = "remove_ads";
	private BillingProcessor bp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remove_ads);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("إزالة الإعلانات");
		// This is only a warning; the setup below still runs when the service is missing.
		if (!BillingProcessor.isIabServiceAvailable(this)) {
			Toasty.normal(this, "خدمة الدفع غير متاحة في جهازك، عليك ترقية متجر جوجل بلاي الى نسخة أحدث!").show();
		}
		bp = new BillingProcessor(this, PaymentAreaNew.LICENSE_KEY, PaymentAreaNew.MERCHANT_ID, new BillingProcessor.IBillingHandler() {
			@Override
			public void onProductPurchased(String productId, TransactionDetails details) {
				// productId is not checked here; the only product this screen buys is REMOVE_ADS.
				RemoveAdsFireStore();
			}

			@Override
			public void onPurchaseHistoryRestored() {
			}

			@Override
			public void onBillingError(int errorCode, Throwable error) {
				// Errors are only logged; no dialog appears and the screen stays open.
				Log.w(TAG, "Billing error " + errorCode, error);
			}

			@Override
			public void onBillingInitialized() {
			}
		});
		findViewById(R.id.btn_removeads).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bp.purchase(RemoveAds.this, REMOVE_ADS);
			}
		});
	}

	public void RemoveAdsFireStore() {
		// GetUserFirebase supplies the document id; the same Users object later sets the local
		// flag.
		final Users set_data = new Users(RemoveAds.this);
		FirebaseFirestore.getInstance().collection("users").document(set_data.GetUserFirebase())
				.update("ads", true)
				.addOnSuccessListener(new OnSuccessListener<Void>() {
					@Override
					public void onSuccess(Void aVoid) {
						// The local flag is set only after the server accepts the update, so after
						// a successful write the two agree.
						set_data.RemoveAds(true);
						AlertRefresh("تم الدفع بنجاح ، تمت إزالة الإعلانات من حسابك");
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						Log.w(TAG, "Error updating document", e);
						// The local flag is left as it was, so ads keep showing until the account
						// is updated.
						AlertRefresh("هناك مشكلة بإزالة الإعلانات من حسابك ، تواصل مع الدعم الفني فورا !");
					}
				});
	}

	// OK closes the screen.
	public void AlertRefresh(String massage) {
		// Because the dialog cannot be cancelled, OK is the only way out, and it finishes the
		// activity.
		new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
				.setTitle(R.string.app_name)
				.setMessage(massage)
				.setIcon(R.mipmap.ic_launcher)
				.setCancelable(false)
				.setPositiveButton("حسنا", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// handleActivityResult returns true when the result belongs to the billing flow; only
		// other results reach the superclass.
		if (!bp.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		// bp is null only if onCreate never got as far as building it.
		if (bp != null) {
			bp.release();
		}
		super.onDestroy();
	}
}
