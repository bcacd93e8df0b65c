/*
 * Click handler that closes the MaterialDialog it was given when constructed.
 */
package ua.com.taltetra.battery;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

class DismissDialogListener implements View.OnClickListener {
    final BatteryActivity activity;
    final MaterialDialog dialog;

    DismissDialogListener(BatteryActivity paramBatteryActivity, MaterialDialog paramMaterialDialog) {
        this.activity = paramBatteryActivity;
        this.dialog = paramMaterialDialog;
    }

    public void onClick(View paramView) {
        // The view argument is not consulted, so the same instance can be attached to several
        // buttons on one dialog.
        this.dialog.dismiss();
    }
}
