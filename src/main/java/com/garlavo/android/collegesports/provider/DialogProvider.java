/*
 * Shows an upgrade prompt whose title, message and target link all come from the ConfigManager.
 * The positive button reads the link only when tapped and opens it through the activity when it is
 * not blank. The negative button has an empty handler, so tapping it only dismisses the dialog, as
 * AlertDialog buttons do by default.
 */
package com.garlavo.android.collegesports.provider;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.common.util.StringUtil;
import com.garlavo.android.framework.activity.BaseActivity;
import com.garlavo.android.framework.config.ConfigManager;
import com.garlavo.android.framework.providers.IDialogProvider;

public class DialogProvider implements IDialogProvider
{

    @Override
    public void showUpgradeDialog( final BaseActivity baseActivity, final ConfigManager configManager )
    {
        AlertDialog.Builder builder = new AlertDialog.Builder( baseActivity );

        builder.setTitle( configManager.getValue( "upgradeTitle", true ) );
        builder.setMessage( configManager.getValue( "upgradeMessage", true ) );
        builder.setPositiveButton( baseActivity.getString( R.string.UPGRADE_POSITIVE_TEXT ), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick( DialogInterface dialog, int which )
            {
                // The link is fetched at click time rather than when the dialog is built; when
                // isBlankSpace reports it blank, nothing opens and the dialog just closes.
                String upgradeLink = configManager.getValue( "upgradeLink", true );
                if ( !StringUtil.isBlankSpace( upgradeLink ) ) {
                    baseActivity.openLink( upgradeLink );
                }
            }
        } );
        builder.setNegativeButton( baseActivity.getString( R.string.UPGRADE_NEGATIVE_TEXT ), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick( DialogInterface dialog, int which )
            {

            }
        } );
        builder.show();
    }
}
