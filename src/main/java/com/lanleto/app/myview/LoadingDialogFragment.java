package com.lanleto.app.myview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanleto.R;

@SuppressLint("ValidFragment")
public class LoadingDialogFragment extends DialogFragment{
	String mess = "加载中..";
	/** The amount of time (in milliseconds) to wait before automatically dismissing the dialog. */
    private static final long DISMISSING_TIMEOUT = 2000;
    
    /** The runnable that closes the dialog after the timeout. */
    private CloseDialogRunnable runnable = null;
    private final Handler handler = new Handler();
    

	public LoadingDialogFragment() {
	}

	@SuppressLint("ValidFragment")
	public LoadingDialogFragment(String mess) {
		this.mess = mess;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.fragment_loading_dialog, null);
		TextView textView = (TextView) view.findViewById(R.id.progressText);
		textView.setText(mess);
		builder.setView(view);	
		// Arms the 2000 ms auto-dismiss each time the dialog is built, so a recreated dialog gets
		// a fresh timeout.
		dismissAfterTimeout();
		return builder.create();
	}
	
	 /**
     * Automatically dismisses the dialog if it is still open after a pre-set amount of time.
     */
    private void dismissAfterTimeout() {
        runnable = new CloseDialogRunnable(this);
        handler.postDelayed(runnable, DISMISSING_TIMEOUT);
    }

    /**
     * Nothing is saved to the state bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {}
    
    /**
     * When the dialog is dismissed we need to cancel the close dialog runnable
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (runnable != null) {
            // The flag is set as well as removing the callback, so a run already dequeued still
            // does nothing.
            runnable.killRunnable();
            handler.removeCallbacks(runnable);
        }
        super.onDismiss(dialogInterface);
    }

	public static class CloseDialogRunnable implements Runnable {
		final LoadingDialogFragment fragment;
		private boolean killCloseActivityRunnable;

		public CloseDialogRunnable(LoadingDialogFragment fragment) {
			this.fragment = fragment;
			this.killCloseActivityRunnable = false;
		}

		public void killRunnable() {
			this.killCloseActivityRunnable = true;
		}

		@Override
		public void run() {
			if (!this.killCloseActivityRunnable) {
				// Dismissing only while showing and resumed avoids acting on a detached or stopped
				// fragment.
				if (this.fragment.getDialog() != null
						&& this.fragment.getDialog().isShowing()
						&& this.fragment.isResumed()) {
					// An IllegalArgumentException from dismissing an already-detached dialog is
					// ignored on purpose.
					try {
						this.fragment.dismiss();
					} catch (IllegalArgumentException e) {
					}
				}
			}
		}
	}
}
