/*
 * Routes a view click to one of several targets chosen by opt, casting the shared target field to
 * the type that opt expects: 0 a DetailTask, 1 a MaterialCalendar, 2 an AlertController, 3 an
 * ActionMode, and any other value a Toolbar. A target of the wrong type for its opt throws
 * ClassCastException when clicked.
 */
package app.viper.ui;

import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.datepicker.MaterialCalendar;
import com.tortavo.viper.Notification;

import dialogs.AlertController;
import util.DialogHelper;

public final class ClickDispatcher implements View.OnClickListener {
	public final Object target;
	public final int opt;

	public ClickDispatcher(int opt, Object target){
		this.target=target;
		this.opt=opt;
	}

	@Override
	public final void onClick(View v)
	{
		switch(opt){
			case 0:
			{
				DetailTask task = (DetailTask) target;
				// Without a connection, show an alert instead of the context menu
				if (task.notification.networkChecker.isNetworkConnected()) {
					v.showContextMenu();
				} else {
					Notification notification = task.notification;
					String title = notification.getString(2131820624);
					String message = notification.getString(2131820602);
					DialogHelper.showDialog(notification, title, message, Boolean.FALSE);
				}
				break;
			}
			case 3:
				((ActionMode)target).finish();
				break;
			case 1:
				// Swaps calendarSelector between 2 and 1 through setSelector. Any other value does nothing.
				int i = ((MaterialCalendar)target).calendarSelector;
				if (i == 2) {
					((MaterialCalendar)target).setSelector(1);
				}
				else if (i == 1) {
					((MaterialCalendar)target).setSelector(2);
				}
				break;
			case 2:
			{
				AlertController controller = (AlertController) target;
				// Sends message 1 with the controller's dialog to its handler, so it is handled
				// later on the handler's thread rather than inside this click.
				controller.mHandler.obtainMessage(1, controller.mDialog).sendToTarget();
				break;
			}
			default:
			{
				((Toolbar) target).collapseActionView();
				break;
			}
		}
	}
}
