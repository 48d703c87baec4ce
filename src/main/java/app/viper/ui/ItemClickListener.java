/*
 * Handles list-item clicks. The action number given with a target object decides both the
 * behaviour and the type target must have: 0 a DeployList, 1 a MainActivity, 2 a DropdownPopup,
 * and any other number a MaterialAutoCompleteTextView; a mismatched target throws
 * ClassCastException. Actions 0 and 1 read ids and titles from TextViews in the clicked row and
 * open Notification or DeployList with an extra built from them. The remaining actions copy a
 * popup list's selection into the spinner or text field that owns it and then dismiss the popup.
 */
package app.viper.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.tortavo.viper.DeployList;
import com.tortavo.viper.MainActivity;
import com.tortavo.viper.Notification;
import com.tortavo.viper.R;

import model.ChannelDto;
import model.DetailResult;
import popup.DropdownPopup;
import popup.ListPopupWindow;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int  action;
    public final Object target;

    public ItemClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (action) {
            case 0:
                Log.d("LogTrace","trace11");
                DetailResult detailResult = new DetailResult(0);
                Log.d("LogTrace","trace12");
                DeployList deployList = (DeployList) target;
                Intent detailNotification = new Intent(deployList.getApplicationContext(), Notification.class);
                Log.d("LogTrace","trace13");
                // The row must hold a ViewNotificationId text that parses as an int; for example
                // "42" gives detailResult.id 42, while any other text throws
                // NumberFormatException.
                TextView notificationIdView = view.findViewById(R.id.ViewNotificationId);
                String notificationId = notificationIdView.getText().toString();
                detailResult.id = Integer.parseInt(notificationId);
                // The list id comes from the DeployList's current channel, not from the clicked
                // row.
                detailResult.listId = deployList.channelDto.id;
                detailNotification.putExtra("notificationDTO", detailResult);
                deployList.startActivity(detailNotification);
                break;
            case 1:
                changingList(view);
                break;
            case 2:
                DropdownPopup dropdown = (DropdownPopup) target;
                // Selects the position, forwards the click only when the spinner has a listener, then always
                // dismisses.
                dropdown.spinner.setSelection(position);
                if (dropdown.spinner.getOnItemClickListener() != null)
                    dropdown.spinner.performItemClick(view, position, dropdown.mAdapter.getItemId(position));
                dropdown.dismiss();
                break;
            default:
                MaterialAutoCompleteTextView autoComplete = (MaterialAutoCompleteTextView) target;
                Object selectedItem;
                // A negative position carries no row, so the item comes from the popup's current
                // selection, or is null when mPopup is not showing.
                if (position < 0) {
                    ListPopupWindow popup = autoComplete.modalListPopup;
                    selectedItem = !popup.mPopup.isShowing() ? null : popup.mDropDownList.getSelectedItem();
                } else {
                    selectedItem = autoComplete.getAdapter().getItem(position);
                }
                MaterialAutoCompleteTextView.updateText(autoComplete, selectedItem);
                AdapterView.OnItemClickListener listener = autoComplete.getOnItemClickListener();
                ListPopupWindow popupWindow = autoComplete.modalListPopup;
                if (listener != null) {
                    // With no row view or a negative position, all three arguments come from the
                    // popup's current selection, or become null, -1 and Long.MIN_VALUE when mPopup
                    // is not showing; the listener always gets mDropDownList as its parent.
                    if (view == null || position < 0) {
                        view = popupWindow.mPopup.isShowing() ? popupWindow.mDropDownList.getSelectedView() : null;
                        position = !popupWindow.mPopup.isShowing() ? -1 : popupWindow.mDropDownList.getSelectedItemPosition();
                        id = !popupWindow.mPopup.isShowing() ? Long.MIN_VALUE : popupWindow.mDropDownList.getSelectedItemId();
                    }
                    listener.onItemClick(popupWindow.mDropDownList, view, position, id);
                }
                // The popup is dismissed whether or not a listener ran.
                popupWindow.dismiss();
                break;

        }
    }

    /**
     * Builds a ChannelDto from the row's ViewListId and ViewListTitle texts, so the row must
     * contain both views, and opens DeployList with it under channelDTO; target must be the
     * MainActivity.
     */
    private void changingList(View view) {
        TextView channelIdView = view.findViewById(R.id.ViewListId);
        String channelId = channelIdView.getText().toString();
        String channelNameList = ((TextView) view.findViewById(R.id.ViewListTitle)).getText().toString();
        Log.d("ViperApp_MainActivity", "Channel selected: ID=" + channelId + ", Name=" + channelNameList);

        ChannelDto channelDto = new ChannelDto(0);
        channelDto.id = channelId;
        channelDto.name = channelNameList;

        MainActivity activity = (MainActivity) target;
        activity.startActivity(new Intent(activity.getApplicationContext(), DeployList.class).putExtra("channelDTO", channelDto));
    }

}
