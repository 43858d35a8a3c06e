/*
 * Shows a full-screen level-picking screen with three difficulty buttons and an ad banner. Each
 * button passes its difficulty number (1, 2 or 3) to show_popup, which opens a centered modal
 * popup sized from the display. The popup's continue button closes it and starts GameActivity with
 * that number stored under the "dificultad" extra. Its other button closes it and opens a store
 * page through ACTION_VIEW. The banner is built in code and appended to the layout after the
 * buttons are wired.
 */
package com.telbetra;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class LevelSelection extends Activity {
	/** The view to show the ad. */
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_level_selection);

		// The full-screen flag is applied to this activity's window after the content is set,
		// hiding the status bar while this screen is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Button easybutt = findViewById(R.id.buttoneasy);
		easybutt.setOnClickListener(myButtonListenerEasy);

		Button mediumbutt = findViewById(R.id.buttonmedium);
		mediumbutt.setOnClickListener(myButtonListenerMedium);

		Button hardbutt = findViewById(R.id.buttonhard);
		hardbutt.setOnClickListener(myButtonListenerHard);

		//Configuracion del anuncio
		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		// The banner is added at runtime, so levellayout must be a RelativeLayout or this
		// assignment throws.
		RelativeLayout layout = findViewById(R.id.levellayout);
		layout.addView(adView);
		// Initiate a generic request to load it with an ad
		AdRequest request = new AdRequest();
		// The keywords travel with the ad request as targeting hints.
		Set<String> keywords = new HashSet<String>(Arrays.asList("game", "naruto", "sasuke", "app"));
		request.setKeywords(keywords);
		adView.loadAd(request);

	}

	/**
	 * The three listeners differ only in the difficulty number, which passes unchanged through the
	 * popup into the game intent.
	 */
	private View.OnClickListener myButtonListenerEasy = new View.OnClickListener() {
		public void onClick(View v) {
			show_popup(1);
		}
	};
	private View.OnClickListener myButtonListenerMedium = new View.OnClickListener() {
		public void onClick(View v) {
			show_popup(2);
		}
	};
	private View.OnClickListener myButtonListenerHard = new View.OnClickListener() {
		public void onClick(View v) {
			show_popup(3);
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_level_selection, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	/**
	 * dificultad is captured by the continue-button listener, so it must never be reassigned in
	 * this method.
	 */
	private void show_popup(int dificultad){

		// Inflate the popup layout
		LayoutInflater layoutInflater 
		= (LayoutInflater)getBaseContext()
		.getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflating with a null root drops the XML root's layout params; the popup's size comes
		// from the PopupWindow constructor instead.
		final View popupView = layoutInflater.inflate(R.layout.activity_pop_up, null);  


		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;


		// On a 1080x1920 display this gives 972x1728 pixels, with the int cast truncating any
		// fraction; the true argument makes the popup focusable.
		final PopupWindow popupWindow = new PopupWindow(
				popupView,  
				(int) (0.90*width),  
				(int) (0.90*height),
				true);  


		Button btnDismiss = popupView.findViewById(R.id.ButtonContinueNoAdd);
		btnDismiss.setOnClickListener(new Button.OnClickListener(){

			public void onClick(View v) {
				// The popup is closed first so it is not still showing when the user returns to
				// this screen.
				popupWindow.dismiss();
				Intent intent = new Intent(LevelSelection.this, GameActivity.class);
				Bundle b = new Bundle();
				b.putInt("dificultad", dificultad);
				intent.putExtras(b);
				startActivity(intent);
			}});

		Button btnVisit = popupView.findViewById(R.id.ButtonVisitWeb);
		btnVisit.setOnClickListener(new Button.OnClickListener(){

			public void onClick(View v) {
				popupWindow.dismiss();
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"));
				startActivity(browserIntent);
			}});

		popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

	}


}
