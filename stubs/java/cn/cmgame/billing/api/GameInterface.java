package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashMap;

/**
 * Stand-in for the billing SDK, which can't be had here. It sells nothing: every purchase answers
 * unpaid (2) unless a test sets result itself. There are no more games to show.
 */
public class GameInterface {
	/** The answer doBilling gives; only a test's own call sets it. */
	public static int result = 2;
	private static final HashMap<String, Boolean> activateFlags = new HashMap<String, Boolean>();

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void initializeApp(Activity activity) {
	}

	public static void viewMoreGames(Context context) {
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("Exit?")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}

	public static void exitApp() {
	}

	/** Answers on the UI thread, as the SDK's own screen would. */
	public static void doBilling(Activity activity, boolean useSms, boolean isRepeated, final String index,
			String orderId, final IPayCallback callback) {
		// This stub shows no payment screen, ignores useSms, isRepeated and orderId, and always
		// answers with result; the real SDK's answer comes from the user's purchase.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callback.onResult(result, index, null);
			}
		});
	}

	public static void setActivateFlag(String index, boolean flag) {
		activateFlags.put(index, flag);
	}

	public static boolean getActivateFlag(String index) {
		return Boolean.TRUE.equals(activateFlags.get(index));
	}

	/** The stand-in has no screen to ask on, so sound is on. */
	public static boolean isMusicEnabled() {
		return true;
	}
}
