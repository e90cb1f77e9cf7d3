/*
 * Shows a language picker dialog when its view is clicked and applies the chosen language. onClick
 * builds the dialog from the language_dialog layout and wires four buttons. Each button sets the
 * language through LangUtils using the lowercase code of its LANG value, dismisses the dialog and
 * clears the reference, then starts IntroActivity with CLEAR_TOP and NEW_TASK. The dialog field is
 * shared between the outer click handler and the four inner ones.
 */
package pl.dormeren.szklarskaporeba.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import java.util.Locale;

import pl.norririo.library.utils.LangUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.IntroActivity;

public class ChangeLangOnClickListener implements View.OnClickListener{
    /**
     * Used to build the dialog, store the language and start IntroActivity.
     */
    Context context;
    /**
     * Starts as whatever the caller passed, possibly null. onClick replaces it with each new
     * dialog and a language choice sets it back to null, so the caller's own reference is never
     * updated.
     */
    Dialog languageDialog;

    public ChangeLangOnClickListener(Context context, Dialog languageDialog){
        this.context = context;
        this.languageDialog = languageDialog;
    }
    @Override
    public void onClick(View view) {
        // The dialog is built and shown only when none is showing, so a click while one is still
        // open does nothing; one closed with back or an outside tap is built anew.
        if (languageDialog == null || !languageDialog.isShowing()) {
            languageDialog = new Dialog(context);
            languageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            languageDialog.setContentView(R.layout.language_dialog);
            languageDialog.findViewById(R.id.pl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LangUtils.LANG lang = LangUtils.LANG.POLISH;
                    LangUtils.setLang(context, lang.getLang().toLowerCase(Locale.US));
                    languageDialog.dismiss();
                    // Clearing the field after dismissing makes the next click build a fresh
                    // dialog.
                    languageDialog = null;
                    Intent intent = new Intent(context, IntroActivity.class);
                    // CLEAR_TOP removes activities above an existing IntroActivity in the task.
                    // NEW_TASK lets startActivity work when context is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            languageDialog.findViewById(R.id.en).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same sequence as the Polish button, with the English code.
                    LangUtils.LANG lang = LangUtils.LANG.ENGLISH;
                    LangUtils.setLang(context, lang.getLang().toLowerCase(Locale.US));
                    languageDialog.dismiss();
                    languageDialog = null;
                    Intent intent = new Intent(context, IntroActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            languageDialog.findViewById(R.id.de).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same sequence as the Polish button, with the German code.
                    LangUtils.LANG lang = LangUtils.LANG.GERMAN;
                    LangUtils.setLang(context, lang.getLang().toLowerCase(Locale.US));
                    languageDialog.dismiss();
                    languageDialog = null;
                    Intent intent = new Intent(context, IntroActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            languageDialog.findViewById(R.id.cz).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same sequence as the Polish button, with the Czech code.
                    LangUtils.LANG lang = LangUtils.LANG.CZECH;
                    LangUtils.setLang(context, lang.getLang().toLowerCase(Locale.US));
                    languageDialog.dismiss();
                    languageDialog = null;
                    Intent intent = new Intent(context, IntroActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            // Shown only after all four buttons have their listeners.
            languageDialog.show();
        }
    }
}
