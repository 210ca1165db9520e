/*
 * Wraps Dialog so that a caller's own layout makes up the whole dialog, with its text set through
 * the usual title and message calls.
 */
package adpters;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * Dialog built from a given layout, with no title bar and a transparent window background. setTitle and
 * setMessage fill the layout's views with the ids android.R.id.title and android.R.id.message.
 */
public class CustomizedDialog extends Dialog{

	Context mContext;
	Button okButton;
	TextView mTitle = null;
	TextView mMessage = null;
	View decorView = null;
	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);
		// Logs the new height at debug level each time the window attributes change.
		Log.d("cmd", "onWindowAttributesChanged Height= " + params.height);
	}

	public CustomizedDialog(Context context, int Layout) {
		super(context);

		mContext = context;
		// Must come before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Layout);

		// Transparent background
		decorView = getWindow().getDecorView();
		decorView.setBackgroundResource(android.R.color.transparent);
		// Null when the layout lacks this id; setTitle and setMessage then throw.
		mTitle = findViewById(android.R.id.title);
		mMessage = findViewById(android.R.id.message);

	}
	@Override
	public void setTitle(CharSequence title) {
		// super also sets the window's own title; the layout's view is then filled separately.
		super.setTitle(title);
		mTitle.setText(title);
	}
	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
		mTitle.setText(mContext.getResources().getString(titleId));
	}


	public void setMessage(CharSequence message) {
		mMessage.setText(message);
		// Lets the message scroll inside its view when the text is longer than the space the
		// layout gives it.
		mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	public void setMessage(int messageId) {

		mMessage.setText(mContext.getResources().getString(messageId));
		mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
	}
}
