/*
 * Shows an about screen with the app's version label, a tappable image and an animated web view.
 * The version is read from the package manager and shown as "V" plus the version name, then the
 * version code in parentheses. The web view renders inline HTML whose script draws a
 * falling-character animation on a full-window canvas.
 */
package com.zenlator.easyurdu;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class AboutScreen extends Activity{

	
	private ImageView aboutImage;
	String  versionCode;
	 String versionName;
	 private TextView versionText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
 
		setContentView(R.layout.about_screen);
		aboutImage=findViewById(R.id.aboutImage);
		versionText=findViewById(R.id.textView);
		 // If the package lookup fails, both fields stay null and the label reads "Vnull (null)".
		 try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			 versionCode = Integer.toString(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
			
	         
		} catch (PackageManager.NameNotFoundException e) {
		}
		 versionText.setText("V"+versionName+" ("+versionCode+")");
		 // Raises the label above overlapping siblings, such as the web view, in the layout's
		 // drawing order.
		 versionText.bringToFront();
		aboutImage.setOnClickListener(new AboutImageClickListener(this));
		WebView wv = findViewById(R.id.webView);
		wv.setBackgroundColor(Color.TRANSPARENT);
		// Needed because the animation is driven entirely by the inline script.
		wv.getSettings().setJavaScriptEnabled(true);
		
				// The asset base URL lets the relative jquery.min.js reference load from the app's
				// assets. The script redraws every 33 ms, painting a translucent black layer and
				// then random characters from a fixed code-point range, one column every 30 px.
				// Each column moves down 30 px per frame and restarts at the top once it passes a
				// random depth.
				wv
						.loadDataWithBaseURL(
								"file:///android_asset/",
								"<html><head> <meta charset='utf-8'> <title>Easy Urdu</title></head> <body> <div align='center'> <h3></h3> <canvas id='q' width='100%' height='100%'>Easy Urdu</canvas><br/><br/> </div> <style>body {margin:0;padding:0;overflow: hidden;background-color: black;}</style><script src='jquery.min.js' type='text/javascript'></script><script>$(document).ready(function(){var s=window.screen;var width = (window.innerWidth > 0) ? window.innerWidth : screen.width;var height = window.innerHeight;var yPositions = Array(300).join(0).split('');var ctx=q.getContext('2d');ctx.canvas.width = window.innerWidth;ctx.canvas.height = window.innerHeight;var draw = function () { ctx.fillStyle='rgba(0,0,0,.1)'; ctx.fillRect(0,0,width,height); ctx.fillStyle='#0F0'; ctx.font = '30pt Tahoma'; yPositions.map(function(y, index){ text = String.fromCharCode(1566+Math.random()*33); x = (index * 30)+10; q.getContext('2d').fillText(text, x, y); if(y > 300 + Math.random()*1568) { yPositions[index]=0; } else { yPositions[index] = y + 30; } });};RunMatrix();function RunMatrix(){if(typeof Game_Interval != 'undefined') clearInterval(Game_Interval); Game_Interval = setInterval(draw, 33);}function StopMatrix(){clearInterval(Game_Interval);}})</script></body></html>",
								"text/html", "utf-8", null);
	
	}
	
}
