/*
 * Shows an about screen with no title bar. A WebView runs a JavaScript canvas animation from an
 * inline HTML string, a text view shows the installed version name and code, and an image closes
 * the screen. Two more text views are filled only on debug devices. The first is gated by matching
 * the device ANDROID_ID against AdConfig's debug id list and shows stored preference flags. The
 * second is gated by AdConfig.isDebugDevice and shows ad timing settings. On other devices both
 * views are removed from the layout.
 */
package com.android.inputmethodcommon;

import app.common.AdConfig;
import app.common.Logger;
import app.common.Preferences;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.inputmethod.latin.LatinIME;

public class Aboutus extends Activity {
    private ImageView bctn;
    private TextView txtv;
    private TextView debugV;
    private TextView adInfo;
    String versionName
            ,verionCode;
    Preferences appH;
    String androidId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.abtus);
        // ANDROID_ID is read before the first debug check, which compares it with the configured
        // debug device ids.
        androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        appH = new Preferences(this);
        WebView wv1;
        wv1 = (WebView) findViewById(R.id.webview1);
        // JavaScript must be enabled, or the page script never runs and the canvas stays blank.
        wv1.getSettings().setJavaScriptEnabled(true);
        WebView.setWebContentsDebuggingEnabled(false);
        // The page loads jQuery from the Google CDN, so the animation starts only once that script
        // arrives over the network. A draw function then repaints the canvas every 33 ms through
        // setInterval.
        String data =
                "<html>" +
                        "<head> " +
                        "<meta charset='utf-8'>" +
                        " <title>Easy Urdu</title></head>" +
                        " <body>" +
                        " <div align='center'>" +
                        " <h3></h3> " +
                        "<canvas id='q' width='100%' height='100%'>" +
                        "Easy Urdu" +
                        "</canvas><br/>" +
                        "<br/>" +
                        " </div> " +
                        "<style>" +
                        "body {margin:0;padding:0;overflow: hidden;background-color: black;}" +
                        "</style><script src='https://ajax.googleapis.com/ajax/libs/jquery/3.4.1/jquery.min.js' type='text/javascript'></script>" +
                        "<script>$(document).ready(function(){var s=window.screen;var width = (window.innerWidth > 0) ? window.innerWidth : screen.width;var height = window.innerHeight;var yPositions = Array(300).join(0).split('');var ctx=q.getContext('2d');ctx.canvas.width = window.innerWidth;ctx.canvas.height = window.innerHeight;var draw = function () { ctx.fillStyle='rgba(0,0,0,.1)'; ctx.fillRect(0,0,width,height); ctx.fillStyle='#0F0'; ctx.font = '30pt Tahoma'; yPositions.map(function(y, index){ text = String.fromCharCode(1566+Math.random()*33); x = (index * 30)+10; q.getContext('2d').fillText(text, x, y); if(y > 300 + Math.random()*1568) { yPositions[index]=0; } else { yPositions[index] = y + 30; } });};RunMatrix();function RunMatrix(){if(typeof Game_Interval != 'undefined') clearInterval(Game_Interval); Game_Interval = setInterval(draw, 33);}function StopMatrix(){clearInterval(Game_Interval);}})" +
                        "</script></body></html>";
        // The HTML string is loaded directly as UTF-8 rather than fetched, with a file base URL as
        // its origin.
        wv1.loadDataWithBaseURL("file://android_asset/", data, "text/html", "utf-8", null);
        bctn = (ImageView) findViewById(R.id.bctn1);
        txtv = (TextView) findViewById(R.id.versionNumber);
        adInfo = (TextView) findViewById(R.id.adInfo);
        debugV = (TextView) findViewById(R.id.debugV);
        // Shows the full-version flag, ad removal, restart bit, cached transliteration limit and
        // rewarded-period flag, all read through the Preferences instance created above.
        if (Logger.listContains(AdConfig.getInstance().getDebugDeviceIds(),androidId)) {
            String debugVals ="IsFullVersion: "+ LatinIME.isFullVersion +"\n"+"getRemoveAdsKey: " + appH.isAdsRemoved() + "\n" + "getRestartBit: " + appH.getRestartBit() + "\n" + "TransliterationWordsCount: " + appH.getCachedLimit()+"\n"+"IsInRewardedPeriod: "+appH.getFlagY();
            debugV.setText(debugVals);

        }
        else {
            // GONE, unlike INVISIBLE, frees the view's space so the layout closes up.
            debugV.setVisibility(View.GONE);
        }
        // Both values come from this package's own PackageInfo. A NameNotFoundException is
        // swallowed, and the fields then keep whatever they held before.
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            verionCode = Integer.toString(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        }catch (PackageManager.NameNotFoundException e){}
        // For example, version name 2.1 and code 21 display as "V2.1 (21)".
        txtv.setText("V"+versionName+" ("+verionCode+")");
        // Raises the version text in its parent's z-order so sibling views do not draw over it.
        txtv.bringToFront();
        bctn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This check uses AdConfig.isDebugDevice, not the id list above, so on one device the two
        // debug views can differ.
        if(AdConfig.isDebugDevice(this)) {
            adInfo.setText("keyStrokesCountInterstitialAd " +  AdConfig.getInstance().getKeystrokesCountInterstitialAd() + "\n" + "ads_interstitialAfterDays "+ AdConfig.getInstance().getInterstitialAfterDays());
        }else{
            adInfo.setVisibility(View.GONE);
        }
    }
}
