/*
 * Function2 that captures a ContentBlock, a VpnSession, a ComposableLambda and changed bits, and
 * on invoke passes them to one of two render methods. The same captured fields go to
 * ConnectionMapper.render when variant is 0 and to ConsentScreens.render otherwise.
 */
package app.theme;

import app.consent.ConsentScreens;

import kotlin.Unit;

import app.vpn.VpnSession;

import app.connection.ConnectionMapper;

import app.content.ContentBlock;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.internal.ComposableLambda;

// Restart lambda shared by two composables; variant selects which one is re-invoked.
public final class SwitchableContentLambda implements Function2 {
    public final int variant;
    public final ContentBlock content;
    public final VpnSession onAction;
    public final ComposableLambda style;
    public final int changedBits;

    /**
     * The constructor order differs from the field order: variant comes last here, and vpnSession
     * is stored as onAction.
     */
    public SwitchableContentLambda(ContentBlock content, VpnSession vpnSession, ComposableLambda style, int changedBits, int variant) {
        this.variant = variant;
        this.content = content;
        this.onAction = vpnSession;
        this.style = style;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                ContentBlock contentBlock = this.content;
                VpnSession vpnSession = this.onAction;
                ComposableLambda style = this.style;
                // The stored bits get their lowest bit set before going through the helper, so a
                // changedBits of 4 becomes 5.
                int updateChangedFlags = q0.d_2.U(this.changedBits | 1);
                ConnectionMapper.render(contentBlock, vpnSession, style, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // Any variant other than 0, negative values included, takes this branch and calls
            // ConsentScreens.render.
            default: {
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                ContentBlock modifier = this.content;
                VpnSession vpnSession2 = this.onAction;
                ComposableLambda textStyle = this.style;
                int updateChangedFlags2 = q0.d_2.U(this.changedBits | 1);
                ConsentScreens.render(modifier, vpnSession2, textStyle, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
            }
        }
    }
}
