/*
 * Shows a web page in a WebView with JavaScript enabled and sets the given title on the host
 * activity. newInstance packs the URL and the title into one string array in the fragment
 * arguments. onCreate unpacks them, and onCreateView keeps the progress bar up until the page
 * loads its first resource.
 */
package br.com.beltebex.project.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.beltebex.project.R;

public class WebFragment extends MainFragment {
	private String mUrl;
	private String mTitle;

	private View rootView;
	private WebView mWebView;
	private static final String ARG_URL = "URL";

	public static WebFragment newInstance(String urlToLoad, String title) {
		WebFragment fragment = new WebFragment();

		Bundle arguments = new Bundle();
		// Index 0 holds the URL and index 1 the title; onCreate reads them back in the same order.
		arguments.putStringArray(ARG_URL, new String[]{urlToLoad, title});
		fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// Without arguments, mUrl and mTitle stay null.
		if (getArguments() != null) {
			mUrl = getArguments().getStringArray(ARG_URL)[0];
			mTitle = getArguments().getStringArray(ARG_URL)[1];
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_web, container, false);
		ShowProgressBar();

		getActivity().setTitle(mTitle);

		mWebView = rootView.findViewById(R.id.web_view);

		//ativa o JavaScript
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.setWebChromeClient( new WebChromeClient(){
		});

		mWebView.setWebViewClient( new WebViewClient(){
			@Override
			public void onLoadResource(WebView view, String url) {
				// Runs for every resource the page loads, so the progress bar is hidden when the
				// first resource arrives, not when the page finishes.
				HiddenProgressBar();

				mWebView.setVisibility(View.VISIBLE);
			}
		});

		//Coloca a URL
		mWebView.loadUrl(mUrl);

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		setDefaultBackground();
	}
}
