/*
 * Zero-argument action that shares a connection profile's text through an Android send chooser. It
 * prefers the profile's raw import text and falls back to its config text when that is null. It
 * attaches the text as plain-text EXTRA_TEXT and starts a chooser titled with the
 * tunnel_profiles_export string from the stored Context. The kind 0 and default branches are
 * identical.
 */
package app.profiles;

import android.content.Context;
import android.content.Intent;

import app.model.profile.ConnectionProfile;

import kotlin.Unit;

import site.elrivan.marktunnel.R;

public final class ShareConfigAction implements kotlin.jvm.functions.Function0 {

    public final int kind;
    public final ConnectionProfile tunnelProfile;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                String rawImportText = this.tunnelProfile.getRawImportText();

                // Only null triggers the fallback; an empty raw import text is shared as it is.
                if (rawImportText == null) {
                    rawImportText = this.tunnelProfile.getConfigText();
                }
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", rawImportText);
                // createChooser makes the system show a target picker instead of a default app,
                // and startActivity is called on the held Context.
                this.context.startActivity(Intent.createChooser(intent, this.context.getString(R.string.tunnel_profiles_export)));
                break;
            }
            default: {
                String rawImportText = this.tunnelProfile.getRawImportText();

                if (rawImportText == null) {
                    rawImportText = this.tunnelProfile.getConfigText();
                }
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", rawImportText);
                this.context.startActivity(Intent.createChooser(intent, this.context.getString(R.string.tunnel_profiles_export)));
                break;
            }
        }
        return Unit.INSTANCE;
    }

    public final Context context;

    public ShareConfigAction(ConnectionProfile profile, Context context, int kind) {
        this.kind = kind;
        this.tunnelProfile = profile;
        this.context = context;
    }
}
