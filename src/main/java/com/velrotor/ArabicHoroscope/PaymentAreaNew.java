/*
 * Sells fixed coin packs through Google Play in-app billing and credits the bought coins to the
 * user's Firestore account. A tap on a grid card picks a product and starts the purchase. The
 * billing callback sends the purchase token to the app's server for checking, and a valid answer
 * leads to a read, add and write of the user's "coins" field. The fields num_coins and
 * coins_chooses carry the chosen pack from the tap to every later step, so they must be set before
 * bp.purchase returns a result.
 */
package com.velrotor.ArabicHoroscope;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrotor.ArabicHoroscope.users.Users;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentAreaNew extends AppCompatActivity{

	int whichcoinschoose = 0;
	String mSelectedSubscriptionPeriod = "";
	String choose_payment = "0";
	/**
	 * One map per grid card, built from offers_about by GetListOffers; the adapter holds this same
	 * list, so it is cleared and refilled in place rather than replaced.
	 */
	ArrayList<HashMap<String, String>> offers_list = new ArrayList<HashMap<String, String>>();
	static final String TAG = "payment:";
	/**
	 * Card order matters: index 0 is the intro text, and indexes 1 to 6 are packs of 200, 100,
	 * 400, 300, 1000 and 600 coins, which Prices_2018 matches by position.
	 */
	String[] offers_about = {"اشترك بدون اي التزام\n\nالاشتراك باي عضوية شاملة يمنحك عدد محادثات غير محدود ، بالاضافة الى امكانية اي عضو بالتحدث معك والمزيد . يمكنك ايضا شراء عدد محادثات محدد بدون اي التزام او فترة",
			"شراء 200 نقطة","شراء 100 نقطة","شراء 400 نقطة","شراء 300 نقطة","شراء 1000 نقطة","شراء 600 نقطة"};
	RecyclerView recyclerView;
	static final String NAME = "name";
	static final String ABOUT = "about";
	static final String PHOTO = "photo";
	private LazyPayment adapter;
	GetInformation getinf;
	/**
	 * Play product IDs sent to bp.purchase and, through coins_chooses, to the server as
	 * subscriptionId.
	 */
	static final String ABRAJ_100 = "normal_coins_100";
	static final String ABRAJ_200 = "normal_coins_200";
	static final String ABRAJ_300 = "normal_coins_300";
	static final String ABRAJ_400 = "normal_coins_400";
	static final String ABRAJ_600 = "normal_coins_600";
	static final String ABRAJ_1000 = "normal_coins_1000";
	String upLoadServerUri;
	String myDomain;
	String versionuser;
	private static final String LOG_TAG = "zawaj billing";
	private BillingProcessor bp;
	private boolean readyToPurchase = false;
	static final String LICENSE_KEY = "YOUR_LICENSE_KEY";
	static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
	/**
	 * Set once a pack purchase starts; the purchase callback reads it to decide whether to consume
	 * the product, then clears it.
	 */
	Boolean isCosume = false;
	/**
	 * Product ID of the last chosen pack, read later by consumePurchase and by the request
	 * parameters.
	 */
	String coins_chooses = "";
	/**
	 * Coin count of the last chosen pack, added to the account after server validation.
	 */
	int num_coins = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_payments_new);
		recyclerView = findViewById(R.id.card_recycler_view);
		// define span count for gridviews: the first item spans the full row
		GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				switch (position) {

					case 0:
						return 2;
					default:
						return 1;
				}

			}
		});

		recyclerView.setLayoutManager(layoutManager);
		// The adapter is created before GetListOffers runs, because that method calls
		// adapter.notifyDataSetChanged.
		adapter = new LazyPayment(PaymentAreaNew.this, offers_list);
		recyclerView.setAdapter(adapter);
		GetListOffers();
		// Endpoint for the validation POST, built by joining the website domain and API path
		// string resources.
		upLoadServerUri = getResources().getString(R.string.websitedomain)+getResources().getString(R.string.apilink);
		if (!BillingProcessor.isIabServiceAvailable(this)) {
			showToast("خدمة الدفع غير متاحة في جهازك، عليك ترقية متجر جوجل بلاي الى نسخة أحدث!");
		}


		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("شراء نقاط");

		// Reads the saved "vip_offers" choice, defaulting to "0" when nothing is stored.
		SharedPreferences settings = getSharedPreferences("VIPOFFERS", 0);
		choose_payment = settings.getString("vip_offers","0");

		getinf = new GetInformation(PaymentAreaNew.this);
		versionuser = getinf.GetVersionUser();
		// Billing callbacks arrive asynchronously; readyToPurchase only turns true once
		// onBillingInitialized fires.
		bp = new BillingProcessor(this, LICENSE_KEY, MERCHANT_ID, new BillingProcessor.IBillingHandler() {
			@Override
			public void onProductPurchased(String productId,TransactionDetails details) {
				String purchaseToken = details.purchaseToken.toString();
				// The product is consumed before the token is sent to the server, so the same pack
				// can be bought again.
				if (isCosume) {
					bp.consumePurchase(coins_chooses);
					isCosume = false;
				}
				// Uses the token and the num_coins value saved when the card was tapped.
				PayToMakeCoins(purchaseToken, num_coins);
			}

			@Override
			public void onPurchaseHistoryRestored() {

			}

			@Override
			public void onBillingError(int errorCode, Throwable error) {
				// Any billing error, including a cancelled purchase, opens the help-options
				// dialog.
				GetUserChoosenPayment();
			}

			@Override
			public void onBillingInitialized() {
				readyToPurchase = true;
			}

		});
		// Taps go to Prices_2018 by adapter position; long presses do nothing.
		recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {
			@Override
			public void onClick(View view, final int position) {
				Prices_2018(position);
			}
			@Override
			public void onLongClick(View view, int position) {
			}
		}));

		Log.d(TAG, "Saved data: tank = " + String.valueOf(1));
	}

	public void GetListOffers(){
		offers_list.clear();
		int daix;
		for(daix=0;daix<offers_about.length;daix++){
			HashMap<String, String> todo = new HashMap<String, String>();
			todo.put(NAME, "إشتري الآن");
			todo.put(ABOUT, offers_about[daix]);
			todo.put(PHOTO, String.valueOf(R.drawable.circle_button));
			offers_list.add(todo);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Maps a grid position to a pack, for example position 1 gives num_coins 200 and ABRAJ_200.
	 * Position 0, the intro card, and any position above 6 match no branch, so nothing is bought.
	 */
	public void Prices_2018(int position){
		if(position==2) {
			num_coins = 100;
			coins_chooses = ABRAJ_100;
			bp.purchase(PaymentAreaNew.this, ABRAJ_100);
			isCosume = true;
		}else if(position==1){
			num_coins = 200;
			coins_chooses = ABRAJ_200;
			bp.purchase(PaymentAreaNew.this, ABRAJ_200);
			isCosume = true;
		}else if(position==4){
			num_coins = 300;
			coins_chooses = ABRAJ_300;
			bp.purchase(PaymentAreaNew.this, ABRAJ_300);
			isCosume = true;
		}else if(position==3){
			num_coins = 400;
			coins_chooses = ABRAJ_400;
			bp.purchase(PaymentAreaNew.this, ABRAJ_400);
			isCosume = true;
		}else if(position==6){
			num_coins = 600;
			coins_chooses = ABRAJ_600;
			bp.purchase(PaymentAreaNew.this, ABRAJ_600);
			isCosume = true;
		}else if(position==5){
			num_coins = 1000;
			coins_chooses = ABRAJ_1000;
			bp.purchase(PaymentAreaNew.this, ABRAJ_1000);
			isCosume = true;
		}
	}

	/**
	 * Posts the purchase token to the server and moves on to crediting coins only when the reply's
	 * isValid is not "0" or "false". Network and HTTP errors are only logged, so the user sees no
	 * dialog then.
	 */
	public void PayToMakeCoins(final String iToken, final int numofcoins) {
		VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, upLoadServerUri,new Response.Listener<NetworkResponse>() {
			@Override
			public void onResponse(NetworkResponse response) {
				String resultResponse = new String(response.data);
				// parse success output
				String isValid = "0";
				try {
					JSONObject result = new JSONObject(resultResponse);
					isValid = result.getString("isValid");
				} catch (JSONException e) {
					Log.e(TAG, "Json parsing error: " + e.getMessage());
					e.printStackTrace();
				}
				// Only the exact strings "0" and "false" count as a refusal; any other value, such
				// as "1" or "true", credits the coins.
				if(isValid.equals("0") ||isValid.equals("false") ){
					AlertRefresh("قمت بعمل شئ غير قانوني او محاولة شراء ليس بالطريقة الصحيحة !", true);
				}else{
					GetCoinsOldFirst(numofcoins);
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// With no HTTP response, the message depends on the error class; with a response,
				// the server's "message" is joined to a status hint, for example 401 and "expired"
				// give "expired Please login again".
				NetworkResponse networkResponse = error.networkResponse;
				String errorMessage = "Unknown error";
				if (networkResponse == null) {
					if (error.getClass().equals(TimeoutError.class)) {
						errorMessage = "Request timeout";
					} else if (error.getClass().equals(NoConnectionError.class)) {
						errorMessage = "Failed to connect server";
					}
				} else {
					String result = new String(networkResponse.data);
					try {
						JSONObject response = new JSONObject(result);
						String status = response.getString("status");
						String message = response.getString("message");

						Log.e("Error Status", status);
						Log.e("Error Message", message);

						if (networkResponse.statusCode == 404) {
							errorMessage = "Resource not found";
						} else if (networkResponse.statusCode == 401) {
							errorMessage = message+" Please login again";
						} else if (networkResponse.statusCode == 400) {
							errorMessage = message+" Check your inputs";
						} else if (networkResponse.statusCode == 500) {
							errorMessage = message+" Something is getting wrong";
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Log.i("Error", errorMessage);
				error.printStackTrace();
			}
		}) {

			// Volley calls this when the request body is built, so it reads coins_chooses at that
			// moment.
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				new Users(PaymentAreaNew.this);
				params.put("cmd", "validateAndroidProduct");
				params.put("app-version-android", versionuser);
				params.put("packageName", "com.velrotor.ArabicHoroscope");
				params.put("subscriptionId", coins_chooses);
				params.put("token", iToken);
				return params;
			}
		};

		//adding the request to volley
		VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(multipartRequest);

	}

	/**
	 * Reads the current coin balance from the user's Firestore document, then passes it to
	 * AddNewCoinsToAccount; nothing happens if the document does not exist.
	 */
	public void GetCoinsOldFirst(final int new_coins){
		final Users set_data = new Users(PaymentAreaNew.this);
		FirebaseFirestore db;
		db = FirebaseFirestore.getInstance();// get from firebase
		db.collection("users").document(set_data.GetUserFirebase())
				.get()
				.addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
					@Override
					public void onSuccess(DocumentSnapshot documentSnapshot) {
						if (documentSnapshot.exists()) {
							String coins = documentSnapshot.get("coins").toString();
							AddNewCoinsToAccount(coins, new_coins);
						}
					}
					// Not an OnSuccessListener method, so Firestore never calls it.
					public void onFailed(DocumentSnapshot documentSnapshot) {
						AlertRefresh("هناك مشكلة بتسجيل النقاط في حسابك ، تواصل مع الدعم الفني فورا !", true);
					}
				});

	}

	/**
	 * Adds the new coins to the balance read earlier and writes the total back to Firestore. On
	 * success it also stores the total locally and shows a confirming dialog that closes the
	 * screen.
	 */
	public void AddNewCoinsToAccount(String coins ,int new_coins){
		// For example, a stored "150" plus 200 gives 350; a value that is not an integer makes
		// parseInt throw NumberFormatException.
		final int all_coins = Integer.parseInt(coins)+ new_coins;
		final Users set_data = new Users(PaymentAreaNew.this);
		FirebaseFirestore db;
		db = FirebaseFirestore.getInstance();// get from firebase
		db.collection("users").document(set_data.GetUserFirebase())
				.update("coins", all_coins)
				.addOnSuccessListener(new OnSuccessListener<Void>() {
					@Override
					public void onSuccess(Void aVoid) {
						Log.d(TAG, "DocumentSnapshot successfully updated!");
						// The local copy is updated only after Firestore confirms the write, so
						// both hold the same total.
						set_data.AddUserCoins(all_coins);
						AlertRefresh("تم الدفع بنجاح ، تم اضافة "+ new_coins+" نقاط الى حسابك", true);
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						Log.w(TAG, "Error updating document", e);
						AlertRefresh("هناك مشكلة بتسجيل النقاط في حسابك ، تواصل مع الدعم الفني فورا !", true);
					}
				});
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_payment, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.aboutpayment:
				Intent about = new Intent(getApplicationContext(),Help.class);
				about.putExtra("gethelp", "help_payment");
				startActivity(about);
				return true;
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing library gets the first chance to handle the result of the purchase flow;
		// other results go to the default handling.
		if (!bp.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		// Releases the billing connection before the activity is destroyed; the null check covers
		// bp never having been created.
		if (bp != null) {
			bp.release();
		}

		super.onDestroy();
	}

	/**
	 * Shows a dialog that cannot be cancelled; its one button closes the activity when FinishOrNot
	 * is true.
	 */
	public void AlertRefresh(String massage, final Boolean FinishOrNot){
		new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
				.setTitle(R.string.app_name)
				.setMessage(massage)
				.setIcon(R.mipmap.ic_launcher)
				.setCancelable(false)
				.setPositiveButton("حسنا", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (FinishOrNot) {
							finish();
						}
					}
				})
				.show();
	}

	/**
	 * Offers help choices after a billing error: open the payment help screen, send an email
	 * request through SendMail, or just close the dialog.
	 */
	public void GetUserChoosenPayment() {
		final Users getin = new Users(PaymentAreaNew.this);
		final SendMail mailer = new SendMail(PaymentAreaNew.this, getin.GetUserEmail());
		final CharSequence[] items = {"لا افهم الاسعار والطريقة", "اعلمني عن امكانية دفع اخرى", "ساعود لاحقا"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
		builder.setTitle("هل لديك مشكلة بالدفع عبر التطبيق ؟");
		builder.setIcon(R.mipmap.ic_launcher);
		builder.setCancelable(false);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The tapped choice is found by comparing its text with the same literals as the
				// items array, so both must be changed together.
				if (items[which].equals("لا افهم الاسعار والطريقة")) {
					Intent about = new Intent(getApplicationContext(), Help.class);
					about.putExtra("gethelp", "help_payment");
					startActivity(about);
				} else if (items[which].equals("اعلمني عن امكانية دفع اخرى")) {
					mailer.StartSend("اعلمني عن امكانية دفع اخرى", 3, true);
				} else if (items[which].equals("ساعود لاحقا")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}


	private void showToast(String message) {
		Toasty.normal(this, message).show();
	}
}
