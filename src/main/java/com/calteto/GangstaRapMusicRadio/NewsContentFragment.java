/*
 * Shows one web page inside the fragment. onCreateView reads the "url" argument, inflates the
 * layout and attaches a JavaScript-enabled WebView to the client that initClient builds. onResume
 * loads the stored address. The client shows the progress bar when a page starts and hides it when
 * a page finishes, so the bar follows the latest load.
 */
package com.calteto.GangstaRapMusicRadio;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockFragment;

public class NewsContentFragment extends SherlockFragment{
	
	
	/**
	 * Set only from the "url" argument, so it stays null when the fragment is created without
	 * arguments.
	 */
	private String channelUrl;
	private WebView mWebView;
	private WebViewClient mWebViewClient;
	private ProgressBar prgBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Bundle bundle = this.getArguments();
		if(bundle!=null){
			channelUrl = bundle.getString("url");
		}
		
		View view = inflater.inflate(R.layout.news_content_layout, container,false);
		mWebView = (WebView)view.findViewById(R.id.webview);
		prgBar = (ProgressBar)view.findViewById(R.id.progressBar);
		// Must run before setWebViewClient, because it assigns the mWebViewClient field that is
		// passed there.
		initClient();
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(mWebViewClient);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this fragment loads the page again from the
		// start.
		mWebView.loadUrl(channelUrl);
	}
	
	private void initClient() {
		mWebViewClient = new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.d(NewsContentFragment.class.getSimpleName(), "Finish loading");
				prgBar.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				prgBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Only the default handling runs here, and the progress bar is not touched.
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		};
	}

}
