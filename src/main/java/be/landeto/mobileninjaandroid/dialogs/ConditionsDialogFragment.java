/*
 * Shows the terms from the bundled asset ua.html in a web view, inside a title-less dialog that
 * its OK button dismisses.
 */
package be.landeto.mobileninjaandroid.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import be.landeto.mobileninjaandroid.nl.R;

public class ConditionsDialogFragment extends DialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_conditions, container, false);

		WebView webView = (WebView) v.findViewById(R.id.webView);
		webView.loadUrl("file:///android_asset/ua.html");
		// getDialog() already returns the dialog here because DialogFragment creates it before
		// onCreateView, and the request comes before the view is set as the dialog's content.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		v.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
		return v;
	}
}
