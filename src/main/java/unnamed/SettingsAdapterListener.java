package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.ixvibex.tubi2.ui.SettingActivity;

/**
 * Acts on a tapped settings row. The on/off rows flip their preference; the size row opens a
 * single-choice list whose OK stores the picked size and tells the player to resize.
 */
public class SettingsAdapterListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;
    public SettingsAdapter adapter;
    public ChoiceAdapter choiceAdapter;

    public SettingsAdapterListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(SettingsAdapter adapter, int position) {
        this.adapter = adapter;
        SettingsPreferences settings = activity.settings;
        if (position == SettingsAdapter.ROW_FLOATING_SIZE) {
            choiceAdapter = new ChoiceAdapter(activity, SettingsAdapter.FLOATING_SIZES);
            ListView list = new ListView(activity);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setAdapter(choiceAdapter);
            list.setItemChecked(settings.getFloatingSize(), true);
            list.setOnItemClickListener(new SelectionClickListener(choiceAdapter));
            AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(activity);
            builder.setTitle("Floating player size");
            builder.setView(list);
            builder.setNegativeButton("Cancel", null);
            builder.setPositiveButton("OK", this);
            builder.show();
        } else if (position == SettingsAdapter.ROW_FLOATING) {
            StringHelper.putIntPreference(settings.prefs, "floatEn", settings.getFloatEn() > 0 ? 0 : 1);
            adapter.notifyItemChanged(position);
        } else if (position == SettingsAdapter.ROW_MODE) {
            StringHelper.putIntPreference(settings.prefs, "mode", settings.getMode() == 2 ? 1 : 2);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * OK of the size list: a picked size is stored and the player, if running, resizes its window.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        int size = choiceAdapter.selectedPosition;
        if (size >= 0) {
            StringHelper.putIntPreference(activity.settings.prefs, "floatingSize", size);
            activity.sendBroadcast(new Intent("action.player.ksnisai.INTENT_PLAYER_SIZE_CHANGED"));
            adapter.notifyItemChanged(SettingsAdapter.ROW_FLOATING_SIZE);
        }
    }
}
