/*
 * When the dialog opens, prepares the owner activity's shared code input. It makes the input
 * focusable by touch, focuses it and attaches the given text watcher. It also installs an
 * editor-action listener that carries the log tag. The watcher is added on each show, so showing
 * the dialog again registers it once more.
 */
package app.callbacks;

import android.content.DialogInterface;

/**
 * Listener di dialog che all'apertura focalizza l'input e installa il text watcher.
 */
public class CodeDialogShowListener implements DialogInterface.OnShowListener {

    public final TextChangeWatcher textChangeWatcher;
    public final String logtag;
    public final BaseActivity baseActivity;

    public CodeDialogShowListener(BaseActivity baseActivity, TextChangeWatcher textChangeWatcher, String logtag) {
        this.baseActivity = baseActivity;
        this.textChangeWatcher = textChangeWatcher;
        this.logtag = logtag;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        baseActivity.codeInput.setFocusableInTouchMode(true);
        baseActivity.codeInput.requestFocus();
        baseActivity.codeInput.addTextChangedListener(textChangeWatcher);

        baseActivity.codeInput.setOnEditorActionListener(new CodeEditorActionListener(baseActivity, logtag));
    }
}
